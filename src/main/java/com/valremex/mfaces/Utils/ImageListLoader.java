/*
 * Turns the cached designs text into the url list of one section, chosen by index.
 */
package com.valremex.mfaces.Utils;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Reads the designs document: a JSON array holding one array of image urls (without extension)
 * per section, 0 home, 1 arabic, 2 original.
 */
public class ImageListLoader {

    public ImageListLoader(Context context) {
    }

    /**
     * An unreadable document or a missing section gives an empty list.
     */
    public ArrayList<String> extractUrls(String document, int section) {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            // A negative or too-large section index, or a non-array entry, throws and lands in the
            // catch.
            JSONArray list = new JSONArray(document).getJSONArray(section);
            for (int i = 0; i < list.length(); i++) {
                urls.add(list.getString(i));
            }
        } catch (Exception e) {
            // Clearing drops any urls added before a later entry failed, so the caller gets all or
            // nothing.
            urls.clear();
        }
        return urls;
    }
}
