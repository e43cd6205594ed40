/*
 * On a background thread, runs one HTTP GET of the designs_url string and stores the whole body as
 * the cached document. onPostExecute then reports the outcome to whichever of the two public
 * listener fields were set before execute().
 */
package com.valremex.mfaces.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.valremex.mfaces.listener.ClickListener;
import com.valremex.mfaces.listeners.DataLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import simple.mehndi.designs.R;

/**
 * Downloads the designs document, which holds every section, and caches it in AppPrefs. The
 * listeners are told on the main thread; a failed download leaves the cache as it was.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Boolean> {
    public ClickListener activity;
    public DataLoadListener listener;
    private final Context context;

    public ImageLoadTask(Context context, int section) {
        // The application context is kept because the task can outlive the activity that started
        // it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.designs_url)).openConnection();
            try {
                // Any status other than 200 counts as failure and leaves the cache untouched.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The cache is written only after the body has been read completely, so a read
                // error partway through keeps the old document.
                AppPrefs.getInstance(context).setCachedData(out.toString("UTF-8"));
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (activity != null) {
            // This listener gets an error flag, the inverse of success: a failed download passes
            // true.
            activity.onTaskFinished(!success);
        }
        if (listener != null) {
            listener.onLoadFinished(success);
        }
    }
}
