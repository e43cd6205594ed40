/*
 * Connects a Picasso image request to MainActivity so a fully loaded bitmap can be shared.
 */
package com.valremex.mfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Passes the loaded bitmap to shareBitmap. Load failures and placeholders are ignored here.
 */
class PicassoImageTarget implements Target {
    final MainActivity activity;

    PicassoImageTarget(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        // Picasso holds targets only through weak references, so the caller must keep this object
        // referenced until the load finishes, or this callback may never run.
        activity.shareBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
