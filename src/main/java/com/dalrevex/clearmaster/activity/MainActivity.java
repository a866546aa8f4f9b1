/*
 * Adds one WifiFragment to the window's content view when the activity is first created, and
 * leaves later restores to the fragment manager.
 */
package com.dalrevex.clearmaster.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevex.clearmaster.fragment.WifiFragment;

/**
 * The launcher activity: its content is the Wi-Fi screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a configuration change or process restore the fragment manager re-adds the saved
        // fragment itself, so adding here again would stack a second Wi-Fi screen on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WifiFragment())
                    .commit();
        }
    }
}
