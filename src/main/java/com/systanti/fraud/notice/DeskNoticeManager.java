/*
 * Fans a system broadcast out to listeners that screens add and remove at runtime. The one
 * receiver and the add and remove calls share a copy-on-write listener list.
 */
package com.systanti.fraud.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the desk notice listeners and hands them the system events they listen to. Only
 * connectivity changes are dispatched, through networkChange.
 */
public class DeskNoticeManager {

    /**
     * The loop iterates a snapshot, so a listener may remove itself inside networkChange without a
     * ConcurrentModificationException and still gets the current event.
     */
    private final List<DeskNoticeListener> mListeners = new CopyOnWriteArrayList<>();

    public DeskNoticeManager(Context context) {
        // Registered on the application context, so the receiver is tied to no activity.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (DeskNoticeListener listener : mListeners) {
                    // The broadcast intent is passed on unchanged; listeners read its extras
                    // themselves.
                    listener.networkChange(intent);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(DeskNoticeListener listener) {
        // A listener added twice is kept once, so it is called once per event; matching uses
        // equals.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DeskNoticeListener listener) {
        mListeners.remove(listener);
    }

    public interface DeskNoticeListener {
        void packageChange(Intent intent);

        void screenChange(Intent intent);

        void timeChange();

        void networkChange(Intent intent);

        void batteryChange(Intent intent);

        void bluetoothHeadsetChange(boolean connected);
    }
}
