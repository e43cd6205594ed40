/*
 * Switches GridActivity's grid to show only saved favourites: it parses the JSON string from
 * AppPrefs, refills the activity's items with each entry's "url", rebuilds the adapter over them
 * and closes the navigation drawer.
 */
package com.valremex.mfaces;

import android.view.View;
import android.widget.Toast;

import com.valremex.mfaces.Utils.AppPrefs;

import org.json.JSONArray;

class FavouritesClickListener implements View.OnClickListener {
    final GridActivity activity;

    FavouritesClickListener(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        try {
            JSONArray favourites = new JSONArray(AppPrefs.getInstance(activity.getApplicationContext()).getFavourites());
            // An empty favourites list leaves the current grid in place and only shows a toast.
            if(favourites.length()!=0) {

                activity.items.clear();
                for (int i = 0; i < favourites.length(); i++) {
                    activity.items.add(favourites.getJSONObject(i).getString("url"));
                }
                // The old adapter is detached first, then a new GridAdapter over the refilled
                // items list is attached.
                activity.gridView.setAdapter(null);
                activity.adapter = new GridAdapter(activity.getApplicationContext(), activity.items);
                activity.gridView.setAdapter(activity.adapter);
            }
            else
            {
                Toast.makeText(activity.getApplicationContext(),"No Favourites",Toast.LENGTH_LONG).show();
            }
            activity.drawerLayout.closeDrawers();
        }
        catch (Exception e)
        {
            // A read or parse failure shows the same toast, but because closeDrawers is skipped
            // the drawer stays open.
            Toast.makeText(activity.getApplicationContext(),"No Favourites",Toast.LENGTH_LONG).show();
        }
    }
}
