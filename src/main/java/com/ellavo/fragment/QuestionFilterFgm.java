/*
 * Hub screen whose view pager switches between two adapters: one holds My and All question-list
 * tabs, the other a single master-list page. Two filter buttons keep opposite selected states and
 * swap the adapter on the pager. The add button opens the ask screen for logged-in users and the
 * login screen otherwise, and the top-right icon replaces this screen with search. onCreate runs
 * initViews before setupTabs, because the tabs need the pager and tab strip found first.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserEntity;

import entities.NotifyUpdateEntity;

import obj.CTabPagerAdapter;
import obj.TabPage;

import view.CSlidingTab;
import view.CViewPager;

/*
 * Top-level Q&A hub. Houses the two child routes:
 *   filter 1 -> QuestionDoctorListFgm tabs (type=My and type=All)
 *   filter 2 -> MasterListFgm
 *
 * Top-right search icon opens SearchCategoryFgm.
 */
public class QuestionFilterFgm extends BaseFragment {

    private CSlidingTab tabs;
    private CViewPager viewPager;
    private View questionFilterButton;
    private View doctorFilterButton;
    private CTabPagerAdapter questionAdapter;
    private CTabPagerAdapter doctorAdapter;

    /**
     * Hides the left top-bar button and turns the first right icon into the search button.
     */
    private void initViews() {
        leftButton.setVisibility(View.GONE);
        rightIcon1.setImageResource(R.mipmap.ic_app_search);
        rightIcon1.setVisibility(View.VISIBLE);
        rightIcon1.setOnClickListener(clickListener);

        tabs = (CSlidingTab) findView(R.id.tab_app);
        viewPager = (CViewPager) findView(R.id.pag_app);

        questionFilterButton = findView(R.id.btn_app_filter1);
        questionFilterButton.setOnClickListener(clickListener);
        // Starts with the question filter selected, matching showQuestionTabs, which setupTabs
        // calls last.
        questionFilterButton.setSelected(true);

        doctorFilterButton = findView(R.id.btn_app_filter2);
        doctorFilterButton.setOnClickListener(clickListener);

        findView(R.id.btn_app_add).setOnClickListener(clickListener);
    }

    private void setupTabs() {
        // Both adapters use the child fragment manager, so the pages are owned by this fragment.
        questionAdapter = new CTabPagerAdapter(getChildFragmentManager());
        // (My question list)
        QuestionDoctorListFgm listFgm = new QuestionDoctorListFgm();
        // This My-type list has no user id set, so it requests with an empty userId.
        listFgm.setType(QuestionDoctorListFgm.QuestionType.My);
        TabPage tab = new TabPage(getString(R.string.str_app_text5), listFgm);
        questionAdapter.addTab(tab);
        // (All question list)
        QuestionDoctorListFgm listFgm2 = new QuestionDoctorListFgm();
        listFgm2.setType(QuestionDoctorListFgm.QuestionType.All);
        TabPage tab2 = new TabPage(getString(R.string.str_app_text6), listFgm2);
        questionAdapter.addTab(tab2);
        // (Doctor list)
        doctorAdapter = new CTabPagerAdapter(getChildFragmentManager());
        MasterListFgm listFgm3 = new MasterListFgm();
        TabPage tab3 = new TabPage(getString(R.string.str_app_text5), listFgm3);
        // The master list is the only page in this adapter; the tab strip is hidden while it
        // shows.
        doctorAdapter.addTab(tab3);

        showQuestionTabs();
    }

    /**
     * Shows the tab strip and attaches the question adapter, re-linking the strip to the pager
     * after the swap.
     */
    private void showQuestionTabs() {
        tabs.setVisibility(View.VISIBLE);
        viewPager.setAdapter(questionAdapter);
        tabs.setViewPager(viewPager);
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the tab strip, then attaches the single-page master adapter.
     */
    private void showDoctorTabs() {
        tabs.setVisibility(View.GONE);
        viewPager.setAdapter(doctorAdapter);
        tabs.setViewPager(viewPager);
        questionAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_filter1:      // question lists
                        // The two filter buttons are always set opposite to each other before the
                        // pages are swapped.
                        questionFilterButton.setSelected(true);
                        doctorFilterButton.setSelected(false);
                        showQuestionTabs();
                        break;
                    case R.id.btn_app_filter2:      // doctor list
                        questionFilterButton.setSelected(false);
                        doctorFilterButton.setSelected(true);
                        showDoctorTabs();
                        break;
                    case R.id.btn_app_add:          // Add question
                        // Asking a question needs a logged-in user; otherwise this screen is
                        // replaced by the login screen.
                        if (UserEntity.loginUser.isLoad) {
                            showFragment(new QuestionAskFgm());
                        } else {
                            replaceFragment(new LoginFgm());
                        }
                        break;
                    case R.id.btn_app_topbar_right_ic1:         // search
                        // Search replaces this screen instead of being shown above it.
                        replaceFragment(new SearchCategoryFgm());
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                // The hub takes no action on notify_create; its child lists react to it
                // themselves.
                case "notify_create":
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate so the base class inflates it.
        setContentLayout(R.layout.lyo_question_filter);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            setupTabs();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
