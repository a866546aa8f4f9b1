/*
 * Turns a deep-link string into an ACTION_VIEW intent and starts it from the given context.
 */
package com.systanti.fraud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkUtils {

    /**
     * Sends the link out as a VIEW intent, for the page of the app that handles it.
     */
    public static void open(Context context, String deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity; from an activity, the page joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
