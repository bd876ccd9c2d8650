// Stand-in for Umeng's WXCallbackActivity (Umeng share and sign-in is not served here): the screen
// WeChat answers to; sign-in and share answer at once here, so it has nothing to pass on and
// closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
