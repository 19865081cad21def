/*
 * Provides two entry animations of 1000 ms each, started directly on the given view.
 */
package com.jalvotra.hotel.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class animationView {

    // fades the view in
    public void animationFade(View view) {
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(1000);
        view.startAnimation(fade);
    }

    // slides the view in from above its place
    public void animationDown(View view) {
        // RELATIVE_TO_SELF -1 starts the view one of its own heights above its place, so an 80 px
        // view begins 80 px up and moves down to 0.
        Animation down = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        down.setDuration(1000);
        view.startAnimation(down);
    }
}
