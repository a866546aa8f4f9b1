/*
 * A FrameLayout whose first child is used as its label. startAnim runs a view animation that
 * scales the whole button, and stopAnim clears it.
 */
package com.systanti.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button that holds one TextView (given in the layout) and can pulse.
 */
public class AnimButton extends FrameLayout {

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        // Child 0 is cast to TextView, so the label must come first in the layout; with no child
        // the result is null.
        return (TextView) getChildAt(0);
    }

    /**
     * Pulses the button with Animation's repeatMode and repeatCount.
     */
    public void startAnim(int repeatMode, int repeatCount) {
        // Scales from 100% to 110% about the centre, so the button grows evenly on every side
        // without moving.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setRepeatMode(repeatMode);
        // With Animation.INFINITE (-1) it pulses until stopAnim; with REVERSE each 600 ms grow is
        // followed by a 600 ms shrink.
        animation.setRepeatCount(repeatCount);
        startAnimation(animation);
    }

    /**
     * Ends the pulse; the button is drawn at its own size again.
     */
    public void stopAnim() {
        clearAnimation();
    }
}
