// Stand-in for the maker's base library (com.baiju.bjlib): bottom tab bar switching between fragments.
package com.baiju.bjlib.widget.tabviewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabViewPager {
    private final FrameLayout container;
    private final FragmentManager fm;
    private final List<TextView> tabs = new ArrayList<>();
    private List<Fragment> fragments;
    private int[] normalIcons;
    private int[] activeIcons;

    public TabViewPager(FrameLayout container, FragmentManager fm) {
        this.container = container;
        this.fm = fm;
    }

    public void setupTabs(List<Fragment> fragments, String[] titles, int[] normalIcons, int[] activeIcons,
                          Integer normalTextColor, Integer activeTextColor, Integer tabBackgroundColor) {
        this.fragments = fragments;
        this.normalIcons = normalIcons;
        this.activeIcons = activeIcons;
        Context context = container.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(context);
        int contentId = View.generateViewId();
        for (Fragment f : fragments) {
            // restored fragments come back into the frame id they were added to
            if (f.isAdded() && f.getId() != 0) contentId = f.getId();
        }
        content.setId(contentId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFFFFFFF);
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> select(index));
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (!f.isAdded()) ft.add(contentId, f);
        }
        show(ft, 0);
    }

    private void select(int index) {
        show(fm.beginTransaction(), index);
    }

    private void show(FragmentTransaction ft, int index) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) ft.show(fragments.get(i));
            else ft.hide(fragments.get(i));
        }
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            boolean active = i == index;
            TextView tab = tabs.get(i);
            tab.setTextColor(active ? 0xFF333333 : 0xFF888888);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, active ? activeIcons[i] : normalIcons[i], 0, 0);
        }
    }
}
