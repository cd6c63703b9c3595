package com.weldalix.kbnuts.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The no-network check that every screen makes before it calls the service, and the dialog it
 * shows instead.
 */
public class ConnectivityCheck {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkDialog(Context context) {
        DialogCalling.openDialog(context, "Please check your internet connection and try again.", "No Internet Connection", android.R.drawable.ic_dialog_alert);
    }
}
