/*
 * Hosts the main pager and its bottom tabs. initPager adds pages in a fixed order:
 * QuestionFilterFgm at 0, AcupointSearchFgm at 1, AiLiaoFgm at 2 and DiscoverFgm at 3, plus MyFgm
 * at 4 only for a user logged in at creation. A tab click sets the pager's current item, and the
 * pager's page-change callback then updates which tab is drawn selected. The service tab sends a
 * guest to LoginFgm and adds the fifth page on demand. Page notify tags are answered by clicking
 * the matching tab, so the same checks apply.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserEntity;

import entities.NotifyUpdateEntity;

import obj.CFragmentPagerAdapter;

import view.CViewPager;

public class IndexFgm extends BaseFragment {
    /**
     * 控制器
     */
    private CViewPager pager;

    /**
     * 适配器
     */
    private CFragmentPagerAdapter pagerAdapter;

    /**
     * 底部控件
     */
    private View questionTab;
    private View acupointTab;
    private View discoverTab;
    private View serviceTab;
    private View ailiaoTab;
    private boolean firstCreate = true;
    private boolean firstResume = true;

    /**
     * tab点击监听器
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Tab ids map to page indexes: question 0, acupoint 1, ailiao 2, discover 3,
                // service 4. The selected highlight is left to onPageSelected.
                switch (view.getId()) {
                    // 症状
                    case R.id.lyo_app_bottom_question:
                        pager.setCurrentItem(0);
                        break;
                    // 穴位
                    case R.id.lyo_app_bottom_acupoint:
                        pager.setCurrentItem(1);
                        break;
                    // 发现
                    case R.id.lyo_app_bottom_discover:
                        pager.setCurrentItem(3);
                        break;
                    // 我的
                    case R.id.lyo_app_bottom_service:
                        // A guest gets the login page; a user who logged in after initPager ran
                        // gets page 4 added here.
                        if(!UserEntity.loginUser.isLoad) {
                            // The break leaves the pager on its current page.
                            showFragment(new LoginFgm());
                            break;
                        }
                        // For example, a user who logged in after creation finds a count of 4, so
                        // MyFgm is appended and the count becomes 5, giving index 4 a page before
                        // setCurrentItem. With 5 pages already, this is skipped, so MyFgm is not
                        // added twice.
                        if(pagerAdapter.getCount() == 4) {
                            pagerAdapter.addFragment(new MyFgm());
                            pagerAdapter.notifyDataSetChanged();
                        }

                        pager.setCurrentItem(4);
                        break;
                    case R.id.v_app_bottom_ailiao://爱疗自诊页面
                          pager.setCurrentItem(2);
                        break;
                }
            } catch (Exception ex) {
                handleError(ex);
            }
        }
    };

    /**
     * 选择tab
     *
     * @param index 选择的tab索引
     */
    private void selectTab(int index) {
        // All four highlights are cleared first, so indexes 0, 1, 3 and 4 each leave exactly their
        // own tab selected.
        clearTabSelection();
        switch (index) {
            case 0:
                // 切换tab标签
                questionTab.setSelected(true);
                break;
            case 1:
                acupointTab.setSelected(true);
                break;
            case 3:
                discoverTab.setSelected(true);
                break;
            case 4:
                serviceTab.setSelected(true);
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        pager = (CViewPager) findView(R.id.vp_app);

        questionTab = findView(R.id.lyo_app_bottom_question);
        questionTab.setOnClickListener(this.tabClickListener);
        // Page 0 is the first page shown, so its tab starts selected without waiting for a
        // page-change callback.
        questionTab.setSelected(true);

        acupointTab = findView(R.id.lyo_app_bottom_acupoint);
        acupointTab.setOnClickListener(this.tabClickListener);

        discoverTab = findView(R.id.lyo_app_bottom_discover);
        discoverTab.setOnClickListener(this.tabClickListener);

        serviceTab = findView(R.id.lyo_app_bottom_service);
        serviceTab.setOnClickListener(this.tabClickListener);

        ailiaoTab = findView(R.id.v_app_bottom_ailiao);//爱疗自诊
        ailiaoTab.setOnClickListener(this.tabClickListener);
    }

    /**
     * 初始化控制器
     */
    private void initPager() {
        // Uses the child fragment manager because these pages live inside this fragment.
        pagerAdapter = new CFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new QuestionFilterFgm());
        pagerAdapter.addFragment(new AcupointSearchFgm());
        pagerAdapter.addFragment(new AiLiaoFgm());
        pagerAdapter.addFragment(new DiscoverFgm());
        // Page 4 is added here only when logged in at creation; a later login adds it on the
        // first tap on the 'my' tab.
        if(UserEntity.loginUser.isLoad){
            pagerAdapter.addFragment(new MyFgm());
        }

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Page changes from tab clicks and from swipes both arrive here, which keeps
                    // the highlight in step with the visible page.
                    selectTab(position);
                } catch (Exception ex) {
                    handleError(ex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 清除所有选中状态
     */
    private void clearTabSelection() {
        questionTab.setSelected(false);
        acupointTab.setSelected(false);
        discoverTab.setSelected(false);
        serviceTab.setSelected(false);
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update) {
        try {
            super.onNotifyUpdate(update);

            switch (update.getNotifyTag()) {
                case "notify_create":
                    break;
                // 显示症状页
                case "notify_question_page":
                    // performClick runs through tabClickListener, so the service tag still sends a
                    // guest to login and adds the fifth page when needed.
                    questionTab.performClick();
                    break;
                // 显示穴位页
                case "notify_acupoint_page":
                    acupointTab.performClick();
                    break;
                // 显示发现页
                case "notify_discover_page":
                    discoverTab.performClick();
                    break;
                // 显示服务
                case "notify_service_page":
                    serviceTab.performClick();
                    break;
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        // initViews must come before initPager, which uses the pager view that initViews finds.
        this.setContentLayout(R.layout.lyo_index_fgm);

        super.onCreate(bundle);

        try {
            initViews();

            initPager();

            // Back on this root page sends the app to the background instead of closing the page.
            setExitToBackground(true);

            sendNotify("notify_create");
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
