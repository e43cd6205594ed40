/*
 * Recolours the intro screen's chrome as the user swipes between its pages. For positions 0 to 3
 * it paints the skip button and the indicator with one colour per page, and on Lollipop or later
 * the status and navigation bars too. These are the same colours OnboardFragment gives pages 0 to
 * 3, so page and chrome agree. It also relabels IntroScreen's static skipButton, which must
 * already be assigned before any page is selected.
 */
package com.valremex.mfaces;

import android.graphics.Color;
import android.os.Build;

import androidx.viewpager.widget.ViewPager;

import simple.mehndi.designs.R;

class IntroPageListener implements ViewPager.OnPageChangeListener {
    final IntroScreen screen;

    IntroPageListener(final IntroScreen screen) {
        this.screen = screen;
    }

    /**
     * Scroll progress and scroll state are ignored; only the final selected page matters here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    // Recolours the intro screen for the page at the given position
    @Override
    public void onPageSelected(int position) {

        // Positions outside 0 to 3 change no colours, though they still get the "NEXT >" label.
        if (position == 0) {
            /* the first page */
            screen.findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#712bd1"));
            screen.findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#712bd1"));
            // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                screen.getWindow().setNavigationBarColor(Color.parseColor("#712bd1"));
                screen.getWindow().setStatusBarColor(Color.parseColor("#712bd1"));
            }
        }
        if (position == 1) {
            /* the second page */
            screen.findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#2866cc"));
            screen.findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#2866cc"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                screen.getWindow().setNavigationBarColor(Color.parseColor("#2866cc"));
                screen.getWindow().setStatusBarColor(Color.parseColor("#2866cc"));
            }
        }
        if (position == 2) {
            /* the third page */
            screen.findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#cc6d28"));
            screen.findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#cc6d28"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                screen.getWindow().setNavigationBarColor(Color.parseColor("#cc6d28"));
                screen.getWindow().setStatusBarColor(Color.parseColor("#cc6d28"));
            }
        }
        // The else below pairs only with this check, so pages 0, 1 and 2 all fall through to it
        // and show "NEXT >".
        if (position == 3) {
            /* the fourth page */
            screen.findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#CD2862"));
            screen.findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#CD2862"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                screen.getWindow().setNavigationBarColor(Color.parseColor("#CD2862"));
                screen.getWindow().setStatusBarColor(Color.parseColor("#CD2862"));
            }
            /* the last page */
            IntroScreen.skipButton.setText("Done");
        } else {
            IntroScreen.skipButton.setText("NEXT >");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
