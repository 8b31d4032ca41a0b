package com.melnodex.xgplayer.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the real TabActivity run instead of Robolectric's fake. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealParentActivity {
}
