package com.melnodex.xgplayer.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets the real ActivityGroup run instead of Robolectric's fake. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealParentActivity {
}
