/*
 * Shows a paged list of users through MasterAdapter, where tapping a row opens
 * QuestionMasterFilterFgm for that user. onCreate finds the list view and, while autoLoad is true,
 * registers for "notify_create". That notification calls initViews, which builds the list and
 * requests the first page once rootView exists. Refreshes go through loadList(true), which
 * rebuilds the adapter in setupList before the new items are set.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.adapter.MasterAdapter;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserEntity;
import com.ellavo.net.UserListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

public class MasterListFgm extends BaseFragment {

    private XListView listView;
    private MasterAdapter adapter;
    /**
     * Checked in onCreate to decide whether to register for the create notification; initViews
     * sets it to true when it runs before a root view exists.
     */
    private boolean autoLoad = true;

    /**
     * Requests one page from the list view's pageSize and pageIndex; with refresh true, setupList
     * installs a new adapter before the response items are set on it.
     */
    private void loadList(final boolean refresh) {
        new UserListRequest(listView.pageSize, listView.pageIndex, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
                // The loading flag stays set until stop, and the list listeners check isBusy()
                // before starting another load.
                setLoading(true);
            }

            @Override
            public void startWith(NetResponse response) {
                // a refresh rebuilds the adapter before filling it
                if (refresh) {
                    setupList();
                }
                // The response data is cast without a check to a list of UserEntity, and its size
                // goes to the list view first.
                List<UserEntity> list = (List<UserEntity>) response.data;
                listView.onDataLoaded(list.size());
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {
                setLoading(false);
                listView.stopLoading();
            }
        });
    }

    private void findViews() {
        listView = (XListView) findView(R.id.lv_app);
    }

    /**
     * Resets paging to page 1, enables pull-to-refresh, disables load-more and replaces the
     * adapter.
     */
    private void setupList() {
        listView.pageIndex = 1;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!isBusy()) {
                    loadList(true);
                }
            }

            @Override
            public void onLoadMore() {
                if (!isBusy()) {
                    loadList(false);
                }
            }
        });
        // The interceptor runs for each bound row, attaches the click handler and returns false to
        // MasterAdapter.
        adapter = new MasterAdapter(getAppContext(), new ItemAdapter.ItemInterceptor() {
            @Override
            public boolean intercept(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionMasterFilterFgm fgm = new QuestionMasterFilterFgm();
                        // Reads adapter.getItems() at click time, so it takes the item at this
                        // position from whichever adapter is current when the row is tapped.
                        fgm.setMasterUser(adapter.getItems().get(position));
                        showFragment(fgm);
                    }
                });
                return false;
            }
        });
        // The header binder makes the lyo_app_ask view visible in the header holder and returns
        // false.
        adapter.setHeaderBinder(new ItemAdapter.HeaderBinder() {
            @Override
            public boolean bind(View convertView, ViewGroup parent, ViewHolder holder) {
                holder.getView(R.id.lyo_app_ask).setVisibility(View.VISIBLE);

                return false;
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":
                    initViews();
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Called from the create notification; with a root view it builds the list and requests the
     * first page with refresh false.
     */
    public void initViews() {
        // without a root view yet, loading waits for the create notification
        if (rootView == null) {
            autoLoad = true;
            return;
        }
        setupList();
        loadList(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content layout is set before super.onCreate, and findViews runs after it to look up
        // the list view.
        setContentLayout(R.layout.lyo_master_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            findViews();
            if (autoLoad) {
                registerNotify("notify_create");
            }
        } catch (Exception e) {
            handleError(e);
        }
    }
}
