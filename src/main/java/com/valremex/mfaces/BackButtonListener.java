/*
 * Click handler that sends a view tap to MainActivity.onBackPressed, so the tap runs the
 * activity's Back handling.
 */
package com.valremex.mfaces;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final MainActivity activity;

    BackButtonListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
