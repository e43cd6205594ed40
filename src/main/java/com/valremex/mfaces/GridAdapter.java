/*
 * Backs the image grid with one cell per URL, each showing an image that Picasso loads from the
 * URL plus ".jpeg" and a favourite icon. For every cell it rereads the saved favourites JSON from
 * AppPrefs into the favourites field and marks the icon when the cell's URL appears there. The
 * icon's FavouriteToggleListener then works on this adapter's urls, favourites, favIcon and
 * context fields.
 */
package com.valremex.mfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valremex.mfaces.Utils.AppPrefs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;

import simple.mehndi.designs.R;

public class GridAdapter extends BaseAdapter {

    public ImageView imageView;
    public ImageView favIcon;
    Context context;
    ArrayList<String> urls;
    LayoutInflater inflater;
    /**
     * Refilled from AppPrefs on each getView call, and set to an empty array if reading or parsing
     * fails.
     */
    JSONArray favourites;

    public GridAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid = inflater.inflate(R.layout.custom_grid, parent, false);
        imageView = (ImageView) grid.findViewById(R.id.imageView2);
        favIcon = (ImageView)grid.findViewById(R.id.fav);

        try {
            favourites = new JSONArray(AppPrefs.getInstance(context).getFavourites());
            for(int i=0;i<favourites.length();i++) {
            if(favourites.getJSONObject(i).getString("url").equals(urls.get(position)))
            {
                favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_yes));
            }}

        }
        catch (Exception e)
        {
            favourites = new JSONArray();
        }

        favIcon.setOnClickListener(new FavouriteToggleListener(this,position));


        // For example, the URL "u" loads "u.jpeg", showing the progress drawable while loading and
        // no_net if the load fails.
        Picasso.get().load(urls.get(position) + ".jpeg")
                .placeholder(R.drawable.progress)
                .error(R.drawable.no_net)
                .into(imageView);

        return grid;
    }
}
