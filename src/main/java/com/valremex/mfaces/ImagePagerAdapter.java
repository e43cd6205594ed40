/*
 * Feeds the full-screen pager. Each page inflates custom_pager, uses Picasso to load the URL plus
 * ".jpg" into its zoomable TouchImageView, and is added to the container. The page view itself is
 * returned as the page key, so isViewFromObject compares by identity and destroyItem removes that
 * key directly.
 */
package com.valremex.mfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.valremex.mfaces.Utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import simple.mehndi.designs.R;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Static and overwritten on every instantiateItem call, so it holds the image view of the page
     * built most recently.
     */
    public static TouchImageView currentImage;
    Context context;
    List<String> urls;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<String> urls)
    {
        this.context = context;
        this.urls = urls;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return urls.size();
    }

    // Overriden method causes object creation
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = inflater.inflate(R.layout.custom_pager,container,false);
        currentImage = (TouchImageView)view.findViewById(R.id.imageView);

        try {
            Picasso.get().load(urls.get(position) + ".jpg")
                    .placeholder(R.drawable.progress)
                    .error(R.drawable.no_net)
                    .into(currentImage);
        }
        catch (Exception e)
        {
            // A failure while setting up the load is shown as a toast with the exception text; the
            // page is still added.
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
        }

        container.addView(view);

        return view;
    }

    //Overriden method causes object destruction
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The cast requires custom_pager's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
