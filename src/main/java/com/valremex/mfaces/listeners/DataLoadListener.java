/*
 * Single-method callback receiving true on success, false on failure.
 */
package com.valremex.mfaces.listeners;

/**
 * Told by ImageLoadTask whether the designs download succeeded.
 */
public interface DataLoadListener {
    void onLoadFinished(boolean success);
}
