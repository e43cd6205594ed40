/*
 * Callback receiving an error flag once loading ends.
 */
package com.valremex.mfaces.listener;

/**
 * Told by ImageLoadTask when the designs download has ended.
 */
public interface ClickListener {
    void onTaskFinished(boolean error);
}
