/*
 * Builds a ViewPager whose adapter creates one NurseNewsFragment for each title in
 * R.array.news_types and passes the page index plus one as the news type. The titles are read in
 * onCreate, before initView needs them for the page count and the labels.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.BaseFragment;

/**
 * The news tab: one NurseNewsFragment page per news type (type = page + 1), titled from
 * R.array.news_types. A page loads when it becomes the shown page.
 */
public class NurseNewsTabFragment extends BaseFragment {

    private String[] titles;

    public static NurseNewsTabFragment getInstance() {
        return new NurseNewsTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = R.layout.fragment_news_tab;
        // Read here because the adapter in initView uses it for getCount and getPageTitle.
        titles = getResources().getStringArray(R.array.news_types);
    }

    @Override
    protected void initView(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 asks for type 1, page 1 for type 2, and so on.
                return NurseNewsFragment.getInstance(position + 1);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
