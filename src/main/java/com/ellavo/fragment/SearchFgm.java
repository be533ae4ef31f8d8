package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ellavo.R;
import com.ellavo.fragment.base.BaseSearchFgm;

import entities.NotifyUpdateEntity;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import view.CTextView;

/**
 * Result list with pull-to-refresh and load-more turned off. Items currently come from fixed
 * strings, not from the keyword.
 */
public class SearchFgm extends BaseSearchFgm {
    private XListView listView;
    private ItemAdapter<String> adapter;

    /**
     * isRefresh is ignored and the adapter is not cleared first. Every call appends six more rows.
     */
    private void loadData(boolean isRefresh) {
        adapter.add("aaa");
        adapter.add("aaa");
        adapter.add("aaa");
        adapter.add("aaa");
        adapter.add("aaa");
        adapter.add("aaa");
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text44));
        listView = (XListView) findView(R.id.lv_app);
    }

    private void setupList() {
        listView.pullMode = 1;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulls are ignored while isBusy() is true, so overlapping loads do not stack.
                if (!isBusy()) {
                    loadData(true);
                }
            }

            @Override
            public void onLoadMore() {
                if (!isBusy()) {
                    loadData(false);
                }
            }
        });
        adapter = new ItemAdapter<String>(getAppContext(), R.layout.cell_search) {
            @Override
            public void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder) {
                ((CTextView) holder.getView(R.id.tv_app_content)).setText(getItem(position));
            }

            @Override
            public void bindEmpty(View convertView, ViewGroup parent, ViewHolder holder) {
                ((CTextView) holder.getView(R.id.tv_app_content)).clear();
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    // The adapter is created only here, so loadData must not run before this
                    // notification.
                    setupList();
                    loadData(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    protected void onSearch(String keyword) {
        logAll(new String[]{keyword});
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_search_fgm);
        super.onCreate(savedInstanceState);

        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
