package com.valremex.mfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.D;
import com.squareup.picasso.Q;

/**
 * Passes the loaded bitmap to performProcessing. Load failures and placeholders are ignored here.
 */
class PicassoImageTarget implements Q {
    final MainActivity activity;

    PicassoImageTarget(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final Bitmap bitmap, D.d_2 from) {
        activity.performProcessing(bitmap);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void a(Drawable placeHolderDrawable) {

    }
}
