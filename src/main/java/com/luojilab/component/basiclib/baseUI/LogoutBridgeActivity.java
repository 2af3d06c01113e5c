package com.luojilab.component.basiclib.baseUI;

import android.app.Activity;
import android.os.Bundle;

import net.sytavex.aroutenavigate.Navigate;

/**
 * Started in a cleared task after logout: opens the login screen and finishes, so the task holds
 * only the login screen.
 */
public class LogoutBridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Navigate.Companion.gotoLoginActivity();
        finish();
    }
}
