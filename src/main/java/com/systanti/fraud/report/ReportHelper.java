/*
 * Logs "report: " plus the event at info level under the tag "ReportHelper".
 */
package com.systanti.fraud.report;

import android.util.Log;

/**
 * The analytics service is no part of this app: an event is only written to the log.
 */
public class ReportHelper {

    private static final String TAG = ReportHelper.class.getSimpleName();

    public static void report(String event) {
        Log.i(TAG, "report: " + event);
    }
}
