/*
 * Toggles whether the URL at this grid position is a favourite when its favourite icon is tapped.
 * It scans the adapter's favourites JSON array for an entry whose "url" matches and removes it, or
 * appends a new {"url": ...} entry if none matched, then swaps the icon drawable to match. The
 * updated array is saved through AppPrefs as a string, and GridActivity's label shows the new
 * count.
 */
package com.valremex.mfaces;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valremex.mfaces.Utils.AppPrefs;

import org.json.JSONObject;

import simple.mehndi.designs.R;

class FavouriteToggleListener implements View.OnClickListener {

    final GridAdapter adapter;
    final int position;

    FavouriteToggleListener(final GridAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.e("Click","Click");
        boolean exists = false;
        try {
            // For example, with favourites [{"url":"a"},{"url":"b"}] and tapped item "b", index 1
            // is removed, [{"url":"a"}] is saved and the label reads "Favourites (1)".
            for(int i=0;i<adapter.favourites.length();i++) {
                if(adapter.favourites.getJSONObject(i).getString("url").equals(adapter.urls.get(position)))
                {
                    exists =true;
                    // JSONArray.remove exists only from API 19, so older devices keep the entry
                    // and only see a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        adapter.favourites.remove(i);
                        adapter.favIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.fav_no));
                    } else {
                        Toast.makeText(adapter.context, "Removal of favourites not supported before Android 4.4 KitKat", Toast.LENGTH_LONG).show();
                    }
                }
            }

            if(!exists) {
                JSONObject obj = new JSONObject();
                obj.put("url", adapter.urls.get(position));
                adapter.favourites.put(obj);
                adapter.favIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.fav_yes));
            }
            AppPrefs.getInstance(adapter.context).setFavourites(adapter.favourites.toString());
            GridActivity.favoritesLabel.setText("Favourites ("+adapter.favourites.length()+")");
        }
        catch (Exception e)
        {

        }
        // Runs even when the try block threw, so the grid redraws and getView rereads the saved
        // favourites.
        adapter.notifyDataSetChanged();
    }
}
