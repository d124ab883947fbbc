/*
 * Clears a view's grow-animation flag, stored under R.id.scale_animator_id, when the animation
 * ends.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.p2elite.brtv2.R;

/**
 * Marks the end of a view's grow animation.
 */
public class ScaleAnimatorListener extends AnimatorListenerAdapter {
    public final View view;

    public ScaleAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the flag is cleared either way.
        view.setTag(R.id.scale_animator_id, Boolean.FALSE);
    }
}
