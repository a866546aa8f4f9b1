/*
 * Stores the application in a static field during onCreate so static helpers can reach a Context.
 * It then initializes utilcode and creates the single DeskNoticeManager, which screens join and
 * leave through the two delegating methods.
 */
package com.systanti.fraud;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.systanti.fraud.notice.DeskNoticeManager;

/**
 * The application: keeps its instance for static access, starts utilcode (PermissionUtils needs
 * it) and the desk notice manager that screens listen to.
 */
public class InitApp extends Application {

    private static InitApp sInstance;
    private DeskNoticeManager mDeskNoticeManager;

    public static InitApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        // sInstance is set only in onCreate, so a call before the application is created throws
        // NullPointerException.
        return sInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        // Created once per process. Its constructor registers the connectivity receiver, so a
        // listener added later gets every change from then on.
        mDeskNoticeManager = new DeskNoticeManager(this);
    }

    public void addDeskNoticeListener(DeskNoticeManager.DeskNoticeListener listener) {
        mDeskNoticeManager.addListener(listener);
    }

    public void removeDeskNoticeListener(DeskNoticeManager.DeskNoticeListener listener) {
        mDeskNoticeManager.removeListener(listener);
    }
}
