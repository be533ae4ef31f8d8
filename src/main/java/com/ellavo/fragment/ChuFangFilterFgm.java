/*
 * Hosts two tabs of prescription lists. Each tab is a ChuFangListFgm, the first set to the Local
 * type and the second to My, so the same list fragment reads different stored rows. onCreate sets
 * the layout, finds the tab strip and pager in initViews, then builds and attaches the pager in
 * setupPager; the child fragments load their own data.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import obj.CTabPagerAdapter;
import obj.TabItem;

import view.CSlidingTab;
import view.CViewPager;

public class ChuFangFilterFgm extends BaseFragment {

    private CSlidingTab tabLayout;
    private CViewPager viewPager;
    private CTabPagerAdapter pagerAdapter;

    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {
        setTitle(getString(R.string.str_app_text113));

        tabLayout = (CSlidingTab) findView(R.id.tab_app);
        viewPager = (CViewPager) findView(R.id.pag_app);
    }

    /**
     * 设置页面列表
     */
    private void setupPager() {
        // The pages are nested fragments, so the adapter uses the child fragment manager rather
        // than the activity's.
        pagerAdapter = new CTabPagerAdapter(getChildFragmentManager());

        ChuFangListFgm fgm0 = new ChuFangListFgm();
        fgm0.setType(ChuFangListFgm.ChuFangType.Local);
        TabItem item0 = new TabItem(getString(R.string.str_app_text114), fgm0);
        pagerAdapter.addTab(item0);

        ChuFangListFgm fgm1 = new ChuFangListFgm();
        fgm1.setType(ChuFangListFgm.ChuFangType.My);
        TabItem item1 = new TabItem(getString(R.string.str_app_text115), fgm1);
        pagerAdapter.addTab(item1);

        // The pager receives its adapter before the tab strip is bound to it.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 广播处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);

            switch (entity.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_chufang_filter);
        super.onCreate(savedInstanceState);
        try {
            // initViews must run before setupPager, which uses the viewPager and tabLayout fields
            // it assigns; in the reverse order setupPager would dereference null.
            initViews();
            setupPager();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

}
