/*
 * Static helpers for toasts, the network check, email format and density scaling; each takes the
 * Context it needs and keeps no state.
 */
package com.pririnia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

public class AppUtils {

    public static void toast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network at all counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Scales by screen density and rounds, e.g. 3 dp at density 1.5 gives 4.5, which rounds to 5
     * px.
     */
    public static int dpToPixcel(Context mContext, int dp) {
        return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }
}
