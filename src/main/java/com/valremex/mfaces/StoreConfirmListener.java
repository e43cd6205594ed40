/*
 * Dialog button listener that opens a view intent for the store details page of the package in the
 * activity's pendingPackage.
 */
package com.valremex.mfaces;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the app that the "not installed" dialog asked about.
 */
class StoreConfirmListener implements DialogInterface.OnClickListener {
    final GridActivity activity;

    StoreConfirmListener(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingPackage is read when the button is pressed, so it must already be set when the
        // dialog shows.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.pendingPackage)));
    }
}
