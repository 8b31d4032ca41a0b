/*
 * Falls back to the real Activity's mParent field, read by reflection, whenever the inherited
 * shadow getParent returns null. Child activities hosted by an ActivityGroup or TabActivity shadow
 * therefore see their actual parent.
 */
package com.melnodex.xgplayer.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Gives child activities of a tab host their real parent. */
@Implements(Activity.class)
public class RealParentActivity extends ShadowActivity {
    @RealObject
    private Activity realActivity;

    @Implementation
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
    }
}
