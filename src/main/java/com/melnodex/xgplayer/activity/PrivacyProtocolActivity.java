/*
 * Shows the privacy policy through ProtocolActivity's layout and show method.
 */
package com.melnodex.xgplayer.activity;

import com.melnodex.xgplayer.R;

public class PrivacyProtocolActivity extends ProtocolActivity {

    @Override
    protected void initView() {
        show("隐私政策", R.string.privacy_protocol);
    }
}
