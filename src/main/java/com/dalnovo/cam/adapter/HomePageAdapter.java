package com.dalnovo.cam.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalnovo.cam.ui.frag.HomeDevFrag;
import com.dalnovo.cam.ui.frag.HomeEvntFrag;
import com.dalnovo.cam.ui.frag.HomeVidFrag;

/**
 * The three pages of the home screen, in the order of TabMainActivity's tabs: TAB_CAMERA (0) the
 * device list, TAB_ALBUM (1) the album, TAB_ALARM (2) the alarm events. With the one-argument
 * FragmentPagerAdapter constructor every kept page is resumed and the pager sets the user-visible
 * hint of the current one.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 3;

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new HomeVidFrag();
            case 2:
                return new HomeEvntFrag();
            case 0:
            default:
                return new HomeDevFrag();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
