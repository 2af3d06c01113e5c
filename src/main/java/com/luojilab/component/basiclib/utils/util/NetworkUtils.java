/*
 * Checks Ethernet connection state through the system ConnectivityManager.
 */
package com.luojilab.component.basiclib.utils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when an Ethernet connection is up.
     */
    public static boolean isEthernet() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service available, this reports no connection.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        // getNetworkInfo returns null when the device has no Ethernet network type.
        return info != null && info.isConnected();
    }
}
