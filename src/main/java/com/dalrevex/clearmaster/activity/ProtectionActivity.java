/*
 * Only inflates activity_protection as its content; it keeps no state and reads nothing from the
 * intent that starts it.
 */
package com.dalrevex.clearmaster.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevex.clearmaster.R;

/**
 * The protection screen that the notice icon opens.
 */
public class ProtectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection);
    }
}
