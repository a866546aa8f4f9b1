/*
 * Template for screens: onCreateView inflates the getLayoutId layout without attaching it and
 * passes the root to initViews before returning it. onHiddenChanged forwards the inverted hidden
 * flag to onVisibleChanged.
 */
package com.systanti.fraud.feed.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates the layout a screen names and hands the view to initViews; reports hide and show as
 * visibility changes.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void onVisibleChanged(boolean visible);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called only on hide and show transactions, so a screen gets no visibility call when it
        // is first created or resumed.
        onVisibleChanged(!hidden);
    }
}
