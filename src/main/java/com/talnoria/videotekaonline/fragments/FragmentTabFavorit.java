package com.talnoria.videotekaonline.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nex3z.notificationbadge.NotificationBadge;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.AdapterFragmentViewPager;
import com.talnoria.videotekaonline.tools.EventsBus;
import com.talnoria.videotekaonline.tools.GlobalBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites screen: two tabs, films (0) and serials (1), each a FragmentVideo in favourites mode.
 * Each tab shows the count its FragmentVideo posts as EventsBus.Badges. A logged-out user gets the
 * login message from FragmentVideo itself.
 */
public class FragmentTabFavorit extends Fragment {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final NotificationBadge[] badges = new NotificationBadge[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_favorit, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPagerFavorit);
        TabLayout tabLayout = view.findViewById(R.id.tabLayoutFavorit);

        AdapterFragmentViewPager adapter = new AdapterFragmentViewPager(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList, viewPager);
        adapter.addFragmentForSearch(FragmentVideo.newInstance(FragmentVideo.FAVORIT, false), getString(R.string.bottom_nav_films));
        adapter.addFragmentForSearch(FragmentVideo.newInstance(FragmentVideo.FAVORIT, true), getString(R.string.bottom_nav_serials));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // each tab gets a title and a badge for its count
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_favorit);
            View tabView = tab.getCustomView();
            TextView textViewTitle = tabView.findViewById(R.id.textViewTabTitle);
            textViewTitle.setText(adapter.getPageTitle(i));
            badges[i] = tabView.findViewById(R.id.badgeTab);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * The count arrives on the thread that posted it; the badge is set on the UI thread.
     */
    @Subscribe
    public void setBadge(EventsBus.Badges badge) {
        NotificationBadge notificationBadge = badges[badge.tabIndex];
        notificationBadge.post(new Runnable() {
            @Override
            public void run() {
                notificationBadge.setNumber(badge.number);
            }
        });
    }
}
