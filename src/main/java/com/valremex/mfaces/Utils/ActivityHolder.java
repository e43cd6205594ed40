/*
 * A mutable holder for one Activity reference, with no behaviour.
 */
package com.valremex.mfaces.Utils;

import android.app.Activity;

/**
 * Holds the grid screen that created it.
 */
public class ActivityHolder {
    public Activity activity;
}
