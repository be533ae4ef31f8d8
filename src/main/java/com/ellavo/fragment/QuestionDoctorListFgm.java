/*
 * Shows a paged list of questions as one page inside a tab pager; the question type and an
 * optional user id decide what the server returns. The parent sets both before the fragment is
 * created. onCreate finds the views and broadcasts notify_create, and onNotifyUpdate answers that
 * tag through initViews, which builds the list and adapter and loads a page once the root view
 * exists. Tapping a row opens the detail fragment for that question, and tapping its sound icon
 * plays the clip.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import mapping.ConnectionMappings;

import audio.AudioPlayer;

import com.ellavo.R;
import com.ellavo.adapter.QuestionDoctorAdapter;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.QuestionEntity;
import com.ellavo.net.QuestionListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

/*
 * Doctor Q&A list. Used as a child tab inside QuestionFilterFgm and QuestionMasterFilterFgm.
 *
 *   type = All -> requests with "0"
 *   type = My  -> requests with "1"
 *   userId     -> set by QuestionMasterFilterFgm to filter by that user
 */
public class QuestionDoctorListFgm extends BaseFragment {

    /**
     * Chooses the request flag: All sends "0", My sends "1".
     */
    public enum QuestionType {
        All,
        My
    }

    private XListView listView;
    private QuestionDoctorAdapter adapter;
    private AudioPlayer soundPlayer;
    /**
     * Sent unchanged with every list request; it stays empty unless setUserId is called.
     */
    private String userId = "";
    /**
     * Starts true and is set to true again by initViews when the root view is not ready.
     */
    private boolean firstLoad = true;
    private QuestionType type = QuestionType.All;

    private void findViews() {
        soundPlayer = new AudioPlayer();
        listView = (XListView) findView(R.id.lv_app);
    }

    /**
     * Resets to page 1, turns pull-refresh on and load-more off, and builds a new adapter; it runs
     * again on each refresh, so a refresh always gets a fresh adapter.
     */
    private void setupListView() {
        listView.pageIndex = 1;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Pull gestures are ignored while a request is running, so two list loads never
                // overlap.
                if (isBusy()) {
                    return;
                }
                loadList(true);
            }

            @Override
            public void onLoadMore() {
                if (isBusy()) {
                    return;
                }
                loadList(false);
            }
        });

        adapter = new QuestionDoctorAdapter(getAppContext(), new ItemAdapter.ItemInterceptor() {

            @Override
            public boolean intercept(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
                holder.getView(R.id.v_app_sound).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        soundPlayer.play(adapter.getQuestion(position).getSound());
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new detail fragment and hands it the tapped question
                        // before showing it.
                        QuestionDoctorDetailFgm fgm = new QuestionDoctorDetailFgm();
                        fgm.setQuestion(adapter.getQuestion(position));
                        showFragment(fgm);
                    }
                });
                return false;
            }
        });

        adapter.setOnItemLongClickListener(new ItemAdapter.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v, ViewGroup parent, ViewHolder holder) {
                if (type == QuestionType.All) {
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadList(final boolean isRefresh) {
        // Page size and index come from the list view; the type flag and userId pick which
        // questions are returned.
        new QuestionListRequest(listView.pageSize, listView.pageIndex, type == QuestionType.All ? "0" : "1", userId, new ConnectionMappings.ConnectionHandler() {

            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void stop() {
                setLoading(false);
                // Always ends the list's loading indicator, on success or failure.
                listView.stopLoading();
            }

            @Override
            public void startWith(NetResponse response) {
                if (isRefresh) {
                    // On a refresh the list and adapter are rebuilt before the new items are set.
                    setupListView();
                }
                List<QuestionEntity> entities = (List<QuestionEntity>) response.data;
                // The item count is passed to the list view before the adapter receives the items.
                listView.onDataLoaded(entities.size());
                adapter.setItems(entities);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void stopWith(NetResponse response) {
                // Any failed load shows the same toast; the list keeps its current items.
                showToast(R.string.str_app_load_fail);
            }
        });
    }

    /**
     * Must be called before the fragment loads, since the type is read at request time.
     */
    public void setType(QuestionType type) {
        this.type = type;
    }

    /**
     * Used by QuestionMasterFilterFgm to limit both tabs to one user.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    // notify_create triggers the first setup and load through initViews.
                    initViews();
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_master_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            findViews();
            // firstLoad starts true and is never cleared in this class, so every creation
            // sends notify_create.
            if (firstLoad) {
                sendNotify("notify_create");
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPlayer.stop();
    }

    /**
     * Public so a parent can trigger loading; it sets up and loads only when the root view exists.
     */
    public void initViews() {
        if (rootView == null) {    // root view not created yet
            firstLoad = true;
        } else {
            setupListView();
            // Loads with isRefresh false, so the adapter just built by setupListView is not
            // rebuilt again.
            loadList(false);
        }
    }
}
