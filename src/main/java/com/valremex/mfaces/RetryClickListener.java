/*
 * Retry button handler: a tap asks GridActivity to reload its content through refreshContent.
 */
package com.valremex.mfaces;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GridActivity activity;

    RetryClickListener(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshContent();
    }
}
