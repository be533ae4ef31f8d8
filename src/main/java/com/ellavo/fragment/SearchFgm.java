/*
 * Lists every title for one keyword from either the user search or the question search, chosen by
 * setSearch before the fragment is shown. onCreate finds the list and sends notify_create; that
 * notification builds the adapter and runs a first loadData, and each later onSearch reloads with
 * the new keyword. loadData picks the request by the doctors flag and passes both kinds to one
 * handler, which turns each hit into its title string.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ellavo.R;
import com.ellavo.entity.QuestionEntity;
import com.ellavo.entity.UserEntity;
import com.ellavo.fragment.base.BaseSearchFgm;
import com.ellavo.net.QuestionSearchRequest;
import com.ellavo.net.UserSearchRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import mapping.ConnectionMappings.ConnectionHandler;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import view.CTextView;

/**
 * Result list with pull-to-refresh and load-more turned off: the titles of every hit of one kind,
 * doctors or questions, for the keyword.
 */
public class SearchFgm extends BaseSearchFgm {
    private XListView listView;
    private ItemAdapter<String> adapter;
    private String keyword;
    /**
     * true sends UserSearchRequest, false QuestionSearchRequest; if setSearch is never called it
     * stays false and the keyword stays null.
     */
    private boolean doctors;

    /**
     * Must run before the fragment is created, because notify_create starts the first load with
     * these values.
     */
    public void setSearch(String keyword, boolean doctors) {
        this.keyword = keyword;
        this.doctors = doctors;
    }

    /**
     * A refresh replaces the rows; otherwise the titles are appended.
     */
    private void loadData(final boolean isRefresh) {
        ConnectionHandler handler = new ConnectionHandler() {
            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void startWith(NetResponse response) {
                // Clearing before adding keeps a refresh from stacking the new titles under the
                // old ones.
                if (isRefresh) {
                    adapter.getItems().clear();
                }
                for (Object item : (List<?>) response.data) {
                    // Only titles are kept, so rows carry no entity; any item that is not a
                    // UserEntity is cast to QuestionEntity.
                    adapter.add(item instanceof UserEntity ? ((UserEntity) item).getTitle() : ((QuestionEntity) item).getTitle());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void stop() {
                setLoading(false);
                // Ends the pull indicator started by onRefresh.
                listView.stopLoading();
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        };
        if (doctors) {
            new UserSearchRequest(keyword, handler);
        } else {
            new QuestionSearchRequest(keyword, handler);
        }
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
                // A pull made while isBusy() reports true is ignored, so a second load does not
                // overlap the running one.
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
        // Rows show the stored title string; bindEmpty clears the text for the empty state.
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
                    setupList();
                    // The first load appends into the newly built, empty adapter, so it gives the
                    // same rows a refresh would.
                    loadData(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    protected void onSearch(String keyword) {
        this.keyword = keyword;
        // A new keyword replaces the current rows.
        loadData(true);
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
