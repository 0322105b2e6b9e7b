/*
 * Presents four cards that each open a separate screen: the gem store, sharing, the hall of fame
 * and community memes. onCreateView inflates the layout, stores the card views, and then registers
 * the fragment itself as the click listener for all four. onClick chooses the activity to start
 * from the clicked view's id.
 */
package com.norvavik.oiltycoon.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.ui.activities.HallOfFameActivity;
import com.norvavik.oiltycoon.ui.activities.MemesActivity;
import com.norvavik.oiltycoon.ui.activities.ShareActivity;
import com.norvavik.oiltycoon.ui.activities.StoreActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GemsFragment#getInstance} factory method to
 * obtain the instance of this fragment.
 */
public class GemsFragment extends Fragment implements View.OnClickListener{
    /**
     * Holds the one instance that getInstance hands out. Nothing in this class ever clears it, so
     * every later call returns the same fragment object.
     */
    private static GemsFragment gemsFragment;
    /**
     * These stay null until initReferences runs from onCreateView.
     */
    private CardView cvGemStore, cvShare, cvHallOfFame, cvCommunityMemes;
    public GemsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the shared instance of this fragment, creating it on first use.
     *
     * @return The GemsFragment instance.
     */
    public static GemsFragment getInstance() {
        // The first call creates the fragment and later calls reuse it, so any state in its fields
        // carries over between uses.
        if(gemsFragment==null){
            gemsFragment=new GemsFragment();
            return gemsFragment;
        }
        else{
            return gemsFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_gems, container, false);
        // Must run before initClick, which sets a listener on each card field and would fail on a
        // null field.
        initReferences(view);
        initClick();
        return view;
    }

    private void initReferences(View view) {
        cvGemStore= view.findViewById(R.id.cv_gem_store);
        cvShare= view.findViewById(R.id.cv_share);
        cvHallOfFame= view.findViewById(R.id.cv_hall_of_fame);
        cvCommunityMemes= view.findViewById(R.id.cv_community_memes);
    }

    public void initClick(){
        cvGemStore.setOnClickListener(this);
        cvShare.setOnClickListener(this);
        cvHallOfFame.setOnClickListener(this);
        cvCommunityMemes.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id that matches none of the cases falls through the switch and does nothing.
        switch(view.getId()){

            case R.id.cv_share:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.cv_gem_store:
                // BUYEXPLORERPATH is passed as the String "0", not as a number, so the store
                // activity has to read it as a String extra.
                startActivity(new Intent(getActivity(), StoreActivity.class).putExtra("BUYEXPLORERPATH","0"));
                break;
            case R.id.cv_hall_of_fame:
                startActivity(new Intent(getActivity(), HallOfFameActivity.class));
                break;
            case R.id.cv_community_memes:
                startActivity(new Intent(getActivity(), MemesActivity.class));
                break;
        }

    }
}
