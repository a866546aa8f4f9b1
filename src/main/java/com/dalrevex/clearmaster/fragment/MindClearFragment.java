/*
 * Reads a per-task boolean through PreferenceUtils under a fixed prefix plus the task id.
 */
package com.dalrevex.clearmaster.fragment;

import com.systanti.fraud.InitApp;
import com.systanti.fraud.utils.PreferenceUtils;

/**
 * The task screens of the larger app store a flag per task once it has run; only the read of
 * that flag is part of this app.
 */
public class MindClearFragment {

    private static final String TASK_EXECUTED_KEY = "task_executed_";

    /**
     * Task 118 reads "task_executed_118"; a key never written gives false. InitApp must already be
     * created, or getAppContext throws.
     */
    public static boolean isTaskExecuted(int taskId) {
        return (boolean) PreferenceUtils.get(InitApp.getAppContext(), TASK_EXECUTED_KEY + taskId, false);
    }
}
