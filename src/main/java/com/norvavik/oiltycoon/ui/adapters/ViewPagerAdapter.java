package com.norvavik.oiltycoon.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.ui.fragments.GemsFragment;
import com.norvavik.oiltycoon.ui.fragments.HomeFragment;
import com.norvavik.oiltycoon.ui.fragments.SettingsFragment;
import com.norvavik.oiltycoon.ui.fragments.UpgradeFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//just a regular viewpager

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<WeakReference<Fragment>> weakFragmentReferences = new ArrayList<>();

    private Fragment fragment;

    public ViewPagerAdapter(FragmentManager fm) {

        super(fm);
        // Fills one null slot per page so the list holds 4 entries before getItem runs.
        for (int i = 0; i < 4; i++) {
            weakFragmentReferences.add(null);
        }

    }



    /**
     * Returns null after the fragment is collected. Each page is recorded when the pager
     * instantiates it, also when the fragment manager restores it without calling getItem.
     */
    public Fragment getCurrentFragment(final int position){
        return weakFragmentReferences.get(position).get();
    }

    @Override
    public Fragment getItem(int position) {//creates the fragment for a page and keeps a weak reference to it

        switch (position) {
            case 0:
                weakFragmentReferences.set(position, new WeakReference<Fragment>(fragment = new HomeFragment()));
                return fragment;
            case 1:
                weakFragmentReferences.set(position, new WeakReference<Fragment>(fragment = new UpgradeFragment()));
                return fragment;
            case 2:
                weakFragmentReferences.set(position, new WeakReference<Fragment>(fragment = new SettingsFragment()));
                return fragment;
            case 3:
                weakFragmentReferences.set(position, new WeakReference<Fragment>(fragment = new GemsFragment()));
                return fragment;
        }
        // Positions outside 0 to 3 fall back to a HomeFragment.
        weakFragmentReferences.add(0, new WeakReference<Fragment>(fragment = new HomeFragment()));
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        weakFragmentReferences.set(position, new WeakReference<>(page));
        return page;
    }

    @Override
    public int getCount() {
        //return a constant of number of fragments
        return 4;
    }
}
