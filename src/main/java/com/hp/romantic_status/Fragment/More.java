/*
 * Builds the More page's view from fragment_more and wires its two buttons so that each starts one
 * screen from the hosting activity: favouriteButton starts Favourite and offlineButton starts
 * Offline.
 */
package com.hp.romantic_status.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.romantic_status.Activity.Favourite;
import com.hp.romantic_status.Activity.Offline;
import com.hp.romantic_status.R;

/**
 * Fourth page of MainActivity: opens the Favourite and Offline screens.
 */
public class More extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        view.findViewById(R.id.favouriteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Favourite.class));
            }
        });
        view.findViewById(R.id.offlineButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Offline.class));
            }
        });
        return view;
    }
}
