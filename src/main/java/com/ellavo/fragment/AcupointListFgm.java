/*
 * Lists BingLiEntity titles for the id set through setEntityId, one page per BingLiListRequest,
 * using the list view's pageSize and pageIndex. onCreate only finds the list view and registers
 * for "notify_create". The adapter is built and the first page loaded only when that notification
 * arrives, because loadPage's handler needs the adapter that setupList creates. A pull-to-refresh
 * runs loadPage(true), whose response rebuilds the list with a fresh adapter before adding rows.
 * Tapping a row opens an AcupointDetailFgm for that row's id.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.BingLiEntity;
import com.ellavo.net.BingLiListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import view.CTextView;

public class AcupointListFgm extends BaseFragment {

    private XListView listView;
    private ItemAdapter<BingLiEntity> adapter;

    private String entityId;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                switch (view.getId()) {
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentLayout(R.layout.lyo_acupoint_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            registerNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {

        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {

                case "notify_create": {

                    setupList();
                    loadPage(false);
                    break;
                }
                default: {

                    break;
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void initViews() {

        listView = (XListView) findView(R.id.lv_app);
    }

    private void setupList() {

        // Resets paging to the first page. setupList runs both on first load and on each refresh,
        // so every call starts again from a new, empty adapter.
        listView.pageIndex = 1;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

                // Does not start another load while the fragment reports itself busy, so two
                // requests never fill the adapter at once.
                if (isBusy()) {
                    return;
                }

                loadPage(true);
            }

            @Override
            public void onLoadMore() {

                if (isBusy()) {
                    return;
                }

                loadPage(false);
            }
        });
        adapter = new ItemAdapter<BingLiEntity>(getAppContext(), R.layout.cell_acupoint2) {
            @Override
            public void bindItem(final int position, View view, final ViewGroup parent, ViewHolder viewHelper) {

                final BingLiEntity item = getItem(position);
                CTextView textView = (CTextView) viewHelper.getView(R.id.tv_app_acu2);

                textView.setText(item.getTitle());

                // The listener is set again on each bind, so a recycled row view opens the item it
                // now shows and not an earlier one.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the id is passed, so the detail fragment fetches the entry itself
                        // instead of showing content it was handed.
                        AcupointDetailFgm acupointDetailFgm = new AcupointDetailFgm();
                        acupointDetailFgm.setEntityId(item.getId());
                        showFragment(acupointDetailFgm);
                    }
                });
            }

            @Override
            public void initItemView(View view, final ViewGroup parent, ViewHolder viewHelper) {

            }
        };
        listView.setAdapter(adapter);
    }

    private void loadPage(final boolean refresh) {

        new BingLiListRequest(entityId, listView.pageSize, listView.pageIndex, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {

                setLoading(true);
            }

            @Override
            public void startWith(NetResponse netResponse) {

                // On refresh the adapter is rebuilt before the new page is added, so the old rows
                // are dropped and not shown twice.
                if (refresh) {
                    setupList();
                }

                List<BingLiEntity> entities = (List<BingLiEntity>) netResponse.data;

                // The list view is told the row count before the empty check, so an empty page
                // still reaches it. For example, 0 rows returns here and leaves the adapter
                // untouched.
                listView.onDataLoaded(entities.size());
                if (entities.size() == 0) {
                    return;
                }

                adapter.addAll(entities);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void stop() {

                // Runs after the request ends and clears the loading state and the pull indicator.
                setLoading(false);
                listView.stopLoading();
            }

            @Override
            public void stopWith(NetResponse netResponse) {

            }
        });
    }
}
