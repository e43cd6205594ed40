/*
 * Pull-to-refresh handler: a swipe on the SwipeRefreshLayout calls GridActivity.refreshContent,
 * the same reload the retry button runs.
 */
package com.valremex.mfaces;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GridActivity activity;

    SwipeRefreshListener(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshContent();
    }
}
