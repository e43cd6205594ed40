/*
 * On each page change in the image viewer, updates the first menu item's icon to show whether that
 * page's URL is a saved favourite. It also records the selected index and drives a static page
 * counter that paces interstitial ads.
 */
package com.valremex.mfaces;

import androidx.viewpager.widget.ViewPager;

import com.valremex.mfaces.Utils.AppPrefs;

import org.json.JSONArray;

import simple.mehndi.designs.R;

class MainPageListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    // Updates the favourite icon and page counters for the page at the given position
    @Override
    public void onPageSelected(int position) {
        // Reset to not-favourite first, so a page missing from the list never keeps the previous
        // page's icon.
        activity.optionsMenu.getItem(0).setIcon(activity.getResources().getDrawable(R.drawable.fav_no));
        try {
            activity.favorites = new JSONArray(AppPrefs.getInstance(activity.getApplicationContext()).getFavourites());
            for(int i=0;i<activity.favorites.length();i++) {
                if(activity.favorites.getJSONObject(i).getString("url").equals(activity.originalData.get(position)))
                {
                    activity.optionsMenu.getItem(0).setIcon(activity.getResources().getDrawable(R.drawable.fav_yes));
                }
            }
        }
        catch (Exception e)
        {
            activity.favorites = new JSONArray();
        }

        activity.selectedIndex = position;
        // Traced with paused false, the 4th selection sets initialized and resets the counter, and
        // 15 more show the first ad and set loading. Then 30 more clear loading, and 15 after that
        // show the next ad, so ads come 45 selections apart.
        MainActivity.pageCounter++;

        if(MainActivity.pageCounter == 4 && !MainActivity.initialized)
        {
            MainActivity.initialized = true;
            MainActivity.pageCounter = 0;

        }
        else if(MainActivity.pageCounter == 15 && !MainActivity.loading)
        {
            MainActivity.pageCounter = 0;
            activity.showInterstitialOrExit();
            MainActivity.loading = true;
        }

        if(MainActivity.pageCounter == 30 && !MainActivity.paused)
        {
            MainActivity.pageCounter = 0;
            MainActivity.loading = false;
            MainActivity.paused = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
