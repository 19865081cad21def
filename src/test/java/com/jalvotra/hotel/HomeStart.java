/*
 * Uses the same inline AsyncTask executor and looper idle as HomeActivityTest's launch, so the
 * home screen is fully filled before it is read. It asserts nothing and only prints, so a missing
 * popup ends the run quietly instead of failing.
 */
package com.jalvotra.hotel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// The start (see README): launches HomeActivity against the running booking stub, lets its two
// fetches finish and prints what the home screen then shows.
@RunWith(RobolectricTestRunner.class)
public class HomeStart {

    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        System.out.println("Check in:  " + fields(home, R.id.textView66, R.id.textView67, R.id.textView68, R.id.textView69));
        System.out.println("Check out: " + fields(home, R.id.textView71, R.id.textView72, R.id.textView73, R.id.textView74));
        System.out.println("Guests:    " + fields(home, R.id.textView62));
        Dialog popUp = ShadowDialog.getLatestDialog();
        System.out.println("Promo popup up: " + (popUp != null && popUp.isShowing()));
        // Without a dialog there are no slides to print.
        if (popUp == null) return;
        PagerAdapter slides = ((ViewPager) popUp.findViewById(R.id.vppopup)).getAdapter();
        // instantiateItem needs a container to add each page to. A detached FrameLayout serves
        // that purpose, and its pages are never destroyed.
        FrameLayout pages = new FrameLayout(home);
        for (int i = 0; i < slides.getCount(); i++) {
            System.out.println("  promo: " + ((TextView) ((View) slides.instantiateItem(pages, i)).findViewById(R.id.teks)).getText());
        }
    }

    static String fields(HomeActivity home, int... ids) {
        StringBuilder shown = new StringBuilder();
        // Joins each view's text with a trailing space, for example day, weekday, month and year
        // for one date.
        for (int id : ids) shown.append(((TextView) home.findViewById(id)).getText()).append(' ');
        return shown.toString();
    }
}
