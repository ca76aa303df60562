/*
 * Maps a numeric animation type to a transition. Values 1 to 5 mean slide left, slide right, slide
 * from top, push from bottom and fade. startTransition applies the matching enter and exit
 * animation pair through overridePendingTransition, and getTransitionStyle returns the matching
 * style resource id for the same numbering. Any other value applies no animation, or gives a style
 * of 0.
 */
package com.telvolio.webapp.transition;

import android.app.Activity;

import com.kavoku.kyligxb.R;

public class ActivityTransition {

    /**
     * Values outside 1 to 5 hit no case and leave the default transition in place. It needs to be
     * called right after startActivity or finish, since overridePendingTransition affects the
     * pending switch.
     */
    public void startTransition(int animationType, Activity activity) {

        switch (animationType) {
            case 1:
                applySlideLeftTransition(activity);
                break;
            case 2:
                applySlideRightTransition(activity);
                break;
            case 3:
                applySlideTopTransition(activity);
                break;
            case 4:
                applyPushBottomTransition(activity);
                break;
            case 5:
                applyFadeTransition(activity);
                break;
        }
    }

    public void applyFadeTransition(Activity context) {
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    public void applySlideRightTransition(Activity context) {

        context.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    public void applySlideLeftTransition(Activity context) {

        context.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    public void applySlideTopTransition(Activity context) {

        context.overridePendingTransition(R.anim.pull_in_top, R.anim.push_out_bottom);

    }

    public void applyPushBottomTransition(Activity context) {

        context.overridePendingTransition(R.anim.push_in_bottom, R.anim.push_out_top);
    }

    /**
     * For example, 3 returns pullTopPushBottomAnimation. Any value outside 1 to 5 keeps the
     * initial 0, which is not a valid style resource id.
     */
    public int getTransitionStyle(int animationType) {

        int transitionStyle = 0;

        if (animationType == 1) {
            transitionStyle = R.style.pullLeftPushRightAnimation;
        } else if (animationType == 2) {
            transitionStyle = R.style.pullRightPushLeftAnimation;
        } else if (animationType == 3) {
            transitionStyle = R.style.pullTopPushBottomAnimation;
        } else if (animationType == 4) {
            transitionStyle = R.style.pullBottomPushTopAnimation;
        } else if (animationType == 5) {
            transitionStyle = R.style.fadeAnimation;
        }
        return transitionStyle;
    }
}
