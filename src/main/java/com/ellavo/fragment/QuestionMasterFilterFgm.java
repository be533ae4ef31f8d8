/*
 * Profile page for one user: the user is bound into an inflated header inserted into the root
 * layout, above two question-list tabs filtered by that user's id. setMasterUser must be called
 * before onCreate, because initViews and setupTabs both dereference masterUser. onCreate runs
 * initViews before setupTabs so the pager and tab strip are found first, then broadcasts
 * notify_create.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserEntity;

import entities.NotifyUpdateEntity;

import obj.CTabPagerAdapter;
import obj.TabPage;

import view.CLinearLayout;
import view.CSlidingTab;
import view.CViewPager;

/*
 * Per-doctor home / wall.
 * Shows the user's profile (cell_question2 header) and question list tabs filtered by that user.
 *
 * Set masterUser via setMasterUser() before showing.
 */
public class QuestionMasterFilterFgm extends BaseFragment {

    /**
     * Must be non-null by onCreate; its id filters both tabs and its mapping fills the header.
     */
    private UserEntity masterUser;
    private CSlidingTab tabs;
    private CViewPager viewPager;
    private CTabPagerAdapter adapter;
    private View headerView;

    private void initViews() {
        setTitle(getString(R.string.str_app_text19));

        tabs = (CSlidingTab) findView(R.id.tab_app);
        viewPager = (CViewPager) findView(R.id.pag_app);

        // Inflated with a null parent and inserted as child 1 of the root, so the root must be a
        // CLinearLayout, or the cast fails and onCreate's handler catches it.
        headerView = LayoutInflater.from(getAppContext()).inflate(R.layout.cell_question2, null);
        // The ask section and content text are made visible here for this profile header.
        headerView.findViewById(R.id.lyo_app_ask).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.tv_app_content).setVisibility(View.VISIBLE);
        ((CLinearLayout) rootView).addView(headerView, 1);
        masterUser.getViewMapping().bind(headerView);
    }

    private void setupTabs() {
        adapter = new CTabPagerAdapter(getChildFragmentManager());
        // (My question list)
        QuestionDoctorListFgm listFgm = new QuestionDoctorListFgm();
        listFgm.setType(QuestionDoctorListFgm.QuestionType.My);
        // Both tabs get the same user id; they differ only in the My or All flag.
        listFgm.setUserId(masterUser.getId());
        TabPage tab = new TabPage(getString(R.string.str_app_text5), listFgm);
        adapter.addTab(tab);
        // (All question list)
        QuestionDoctorListFgm listFgm2 = new QuestionDoctorListFgm();
        listFgm2.setType(QuestionDoctorListFgm.QuestionType.All);
        listFgm2.setUserId(masterUser.getId());
        TabPage tab2 = new TabPage(getString(R.string.str_app_text6), listFgm2);
        adapter.addTab(tab2);

        // The adapter is set on the pager before the tab strip is linked, so the strip sees the
        // pages.
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        adapter.notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    public void setMasterUser(UserEntity masterUser) {
        this.masterUser = masterUser;
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_question_master_filter);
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
