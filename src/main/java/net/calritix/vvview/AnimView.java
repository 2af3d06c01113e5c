/*
 * Stacks one full-size ImageView per frame resource and loops an alpha animation over them: the
 * frames fade out one after another and then fade back in in reverse order. initialize must run
 * before animate or animateState, since it creates the flag and the image array. animate builds
 * one AnimatorSet per start, and the end listener restarts that same set while the flag stays set,
 * so clearing the flag lets the current pass finish and then stop.
 */
package net.calritix.vvview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnimView extends FrameLayout {

    private ImageView[] images;
    /**
     * Length of each fade step and of the delay between steps, in milliseconds; setDuration only
     * affects sets built after the call.
     */
    private long duration = 120;
    private AtomicBoolean animateFlag;
    private AnimatorSet currentSet;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context) {
        this(context, null);
    }

    public void initialize(int[] frameRess) {
        int i;
        animateFlag = new AtomicBoolean(false);
        images = new ImageView[frameRess.length];
        for (i = 0; i < frameRess.length; i++) {
            ImageView image = new ImageView(getContext());
            image.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            image.setLayoutParams(params);
            image.setImageResource(frameRess[i]);
            images[i] = image;
            addView(image);
        }
    }

    /**
     * false only clears the flag, so the running set finishes its pass and is not restarted unless
     * animate(true) comes first. true while already running is ignored, so only one set loops.
     */
    public void animate(boolean flag) {
        if (!flag) {
            animateFlag.set(false);
            return;
        } else if (flag && animateFlag.get()) {
            return;
        } else {
            animateFlag.set(true);
            // A set still finishing its last pass is reused: with the flag set again, its end
            // listener restarts it instead of a second set being built.
            if (currentSet != null && currentSet.isStarted()) {
                return;
            }
        }

        AnimatorSet as = new AnimatorSet();
        ObjectAnimator animators[] = new ObjectAnimator[images.length * 2];
        int aindex = 0;
        for (int i = images.length - 1; i >= 0; i--) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(images[i], "alpha", 0.1f, 1f);
            alpha.setDuration(duration);
            animators[aindex++] = alpha;
        }
        for (int i = 0; i < images.length; i++) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(images[i], "alpha", 1f, 0.1f);
            alpha.setDuration(duration);
            animators[aindex++] = alpha;
        }
        while (aindex > 1) {
            // --aindex runs before aindex-1 is read, so each step makes animators[k+1] precede
            // animators[k] and adds a delay of duration. With three images the order is indices
            // 5,4,3 (fading out images 2,1,0) then 2,1,0 (fading in images 0,1,2).
            as.play(animators[--aindex]).before(animators[aindex-1]).after(duration);
        }
        as.play(animators[0]);
        as.addListener(new AnimListener());
        currentSet = as;
        as.start();
    }

    public boolean animateState() {
        return animateFlag.get();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    // 动画监听handler
    private class AnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animateFlag.get()) {
                // Restarts the same set, with the durations it was built with.
                animation.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }

    }

}
