/*
 * Onboarding screen: a ViewPager with four OnboardFragment pages, a circle indicator bound to it
 * and a skip button. The button advances one page, or opens GridActivity and finishes once its
 * text reads "Done". Page changes go to an IntroPageListener that receives this activity. The skip
 * button and indicator are public static fields, so other classes can reach them without a
 * reference to the activity.
 */
package com.valremex.mfaces;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import simple.mehndi.designs.R;

public class IntroScreen extends AppCompatActivity implements View.OnClickListener {
    public static Button skipButton;
    ViewPager pager;
    IntroPagerAdapter pagerAdapter;
    public static CircleIndicator indicator;
    private BroadcastReceiver receiver;
    private boolean registered;
    String label = "";

    private void initViews() {
        skipButton = (Button) findViewById(R.id.content_intro_screen_btn_skip);
        pager = (ViewPager) findViewById(R.id.content_intro_screen_viewpager);
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        skipButton.setOnClickListener(this);
        // Bar colour setters exist only from Lollipop, so older devices keep the theme colours.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#712bd1"));
            getWindow().setStatusBarColor(Color.parseColor("#712bd1"));
        }

        // Registered after the adapter and indicator are attached, so page events refer to the
        // populated pager.
        pager.addOnPageChangeListener(new IntroPageListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content_intro_screen_btn_skip) {
            // Compares the button text literally; until something sets it to "Done", every tap
            // only moves forward one page.
            if (skipButton.getText().toString().equals("Done")) {
                Intent intent = new Intent(getApplicationContext(), GridActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Smooth-scrolls to the next page; on the last page the index passes the count,
                // and ViewPager clamps it to the last page.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        initViews();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        registered = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter: Intro Pagers
     */
    private class IntroPagerAdapter extends FragmentStatePagerAdapter {
        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new fragment for each requested page, passing its position (0 to 3) under
         * "key".
         */
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = new OnboardFragment();
            Bundle b = new Bundle();
            b.putInt("key", pos);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
