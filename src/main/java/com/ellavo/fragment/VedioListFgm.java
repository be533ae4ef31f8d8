/*
 * Pages a video list into an XListView with two videos per row; tapping either half opens a
 * VedioDetailFgm for that video. onCreate finds the list and sends "notify_create". The handler
 * calls initAdapter, which resets the page index, sets the pull listeners and creates the adapter,
 * and then calls loadData(false). A pull to refresh reloads into a fresh adapter, and load-more
 * appends rows. The list's pageSize and pageIndex shape each request, and onDataLoaded is told how
 * many videos came back.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.VideoEntity;
import com.ellavo.net.VideoListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

public class VedioListFgm extends BaseFragment {
    private XListView listView;
    /**
     * Each item is a two-slot row; slot 1 stays null when the page has an odd count.
     */
    private ItemAdapter<VideoEntity[]> adapter;

    /**
     * start and stop bracket the request; stop also calls stopLoading so that any pull animation
     * ends.
     */
    private void loadData(final boolean reload) {
        new VideoListRequest(listView.pageSize, listView.pageIndex, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void stop() {
                setLoading(false);
                listView.stopLoading();
            }

            @Override
            public void startWith(NetResponse response) {
                // On a refresh, the rebuilt adapter drops the old rows; initAdapter also sets
                // pageIndex back to 1 and sets the listeners again.
                if (reload) {
                    initAdapter();
                }
                List<VideoEntity> entities = (List<VideoEntity>) response.data;
                // The count is reported before the empty check, so the list also learns about an
                // empty page.
                listView.onDataLoaded(entities.size());
                if (entities.size() == 0) {
                    return;
                }
                // Two videos per row
                for (int i = 0, size = entities.size(); i < size; i += 2) {
                    VideoEntity[] row = new VideoEntity[2];
                    row[0] = entities.get(i);
                    if (i + 1 < size) {
                        row[1] = entities.get(i + 1);
                    }
                    adapter.add(row);
                }
                // One notify after all rows are added, not one per row.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text71));

        listView = (XListView) findView(R.id.lv_app);
    }

    private void initAdapter() {
        listView.pageIndex = 1;
        listView.setPullRefreshEnable(true);
        // Load-more starts off; only pull to refresh is enabled when the adapter is built.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulls are ignored while isBusy() returns true.
                if (!isBusy()) loadData(true);
            }

            @Override
            public void onLoadMore() {
                if (!isBusy()) loadData(false);
            }
        });

        adapter = new ItemAdapter<VideoEntity[]>(getAppContext(), R.layout.cell_video) {

            @Override
            public void bindHeader(View header, ViewGroup par, ViewHolder holder) {

            }

            @Override
            public void bindItem(int p, View convertView, ViewGroup parent, ViewHolder holder) {
                final VideoEntity[] items = getItem(p);

                View left = holder.getView(R.id.lyo_video_left);
                View right = holder.getView(R.id.lyo_video_right);

                // Slot 0 is never null, because every row fills it from entities.get(i).
                items[0].getViewMapping().bind(left);
                // A row whose right slot is null hides the right cell, so a reused row shows no
                // earlier video there.
                if (items[1] != null) {
                    right.setVisibility(View.VISIBLE);
                    items[1].getViewMapping().bind(right);
                } else {
                    right.setVisibility(View.INVISIBLE);
                }

                // The listeners are set again on every bind and capture this row's array, so a
                // reused view opens the videos it now shows.
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VedioDetailFgm fgm = new VedioDetailFgm();
                        fgm.setVideo(items[0]);
                        showFragment(fgm);
                    }
                });

                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VedioDetailFgm fgm = new VedioDetailFgm();
                        // items[1] is null only when the right cell is hidden, which takes no taps.
                        fgm.setVideo(items[1]);
                        showFragment(fgm);
                    }
                });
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
                    initAdapter();
                    loadData(false);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /******************
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the base fragment uses it.
        setContentLayout(R.layout.lyo_vedio_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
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
}
