/*
 * Builds one page of the onboarding pager, chosen by the int stored under "key" in the fragment's
 * arguments. Keys 0 to 3 each set a background colour, an illustration, a headline and a caption.
 * The colours match those IntroPageListener paints on the screen chrome for the same positions.
 * The arguments bundle must be set before the view is created, because getArguments() is used
 * without a null check.
 */
package com.valremex.mfaces;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import simple.mehndi.designs.R;

public class OnboardFragment extends Fragment {
    /**
     * Holds the inflated page so it can be returned after the key-specific changes.
     */
    View rootView;

    // Builds the onboarding page for the index passed under "key"
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.onboard_frag, container, false);
        // Bundle.getInt returns 0 for a missing key, so a bundle without "key" shows the first
        // page.
        if(this.getArguments().getInt("key") == 0) {
           rootView.findViewById(R.id.linearLayout).setBackgroundColor(Color.parseColor("#712bd1"));
            ((ImageView)rootView.findViewById(R.id.iv)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.welcomescreen1));
            ((TextView)rootView.findViewById(R.id.tv)).setText("");
            ((TextView)rootView.findViewById(R.id.tvtop)).setText("Simple Mehndi Designs");
        }
        if(this.getArguments().getInt("key") == 1) {
            rootView.findViewById(R.id.linearLayout).setBackgroundColor(Color.parseColor("#2866cc"));
            ((ImageView)rootView.findViewById(R.id.iv)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.welcomescreen2));
            ((TextView)rootView.findViewById(R.id.tv)).setText("");
            ((TextView)rootView.findViewById(R.id.tvtop)).setText("Featuring");
        }
        if(this.getArguments().getInt("key") == 2) {
            rootView.findViewById(R.id.linearLayout).setBackgroundColor(Color.parseColor("#cc6d28"));
            ((ImageView)rootView.findViewById(R.id.iv)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.welcomescreen3));
            ((TextView)rootView.findViewById(R.id.tv)).setText("Add images to favourites\nto view them easily later");
            ((TextView)rootView.findViewById(R.id.tvtop)).setText("Favourites");
        }
        // Pages 2 and 3 break their captions onto several lines with explicit newlines.
        if(this.getArguments().getInt("key") == 3) {
            rootView.findViewById(R.id.linearLayout).setBackgroundColor(Color.parseColor("#CD2862"));
            ((ImageView)rootView.findViewById(R.id.iv)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.welcomescreen4));
            ((TextView)rootView.findViewById(R.id.tv)).setText("New designs are updated regularly from internet\n\nA selection of offline images is there\nin case of no internet connection");
            ((TextView)rootView.findViewById(R.id.tvtop)).setText("Offline Images");
        }



        // A key outside 0 to 3 returns the layout exactly as inflated.
        return rootView;
    }
}
