// Stand-in for com.github.florent37.viewanimator.ViewAnimator (ViewAnimator library): builds and runs a view animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** The view grows from under half its size to full size while it fades in. */
    public ViewAnimator zoomIn() {
        animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.45f, 1f));
        animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.45f, 1f));
        animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return this;
    }
}
