/*
 * Dialog button handler that holds a GridActivity; its onClick body is empty, so pressing the
 * button runs no app code.
 */
package com.valremex.mfaces;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final GridActivity activity;

    ConfirmDialogListener(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
