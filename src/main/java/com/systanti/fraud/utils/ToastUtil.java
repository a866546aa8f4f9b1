/*
 * Shows a short toast with the application context, so InitApp must already have been created.
 */
package com.systanti.fraud.utils;

import android.widget.Toast;

import com.systanti.fraud.InitApp;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(InitApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
