/*
 * Shows a paged list of goods under a header of sliding ad images. onCreate only finds the list
 * view; the ad header, the adapter and the first page are built when the "notify_create"
 * notification reaches onNotifyUpdate. loadList sends a GoodsListRequest with the list view's page
 * size and index, and pull-to-refresh calls loadList(true), which rebuilds the adapter before the
 * new items are set. Tapping a row opens WebViewFgm at that goods item's URL. adList is replaced
 * by each ad response and read by the slide view's click listener by position.
 */
package com.ellavo.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.AdEntity;
import com.ellavo.entity.GoodsEntity;
import com.ellavo.fragment.common.WebViewFgm;
import com.ellavo.net.AdListRequest;
import com.ellavo.net.GoodsListRequest;
import com.galrolor.baselibrary.view.AutoSlideView;

import entities.NotifyUpdateEntity;

import java.util.ArrayList;
import java.util.List;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import view.CTextView;

public class MallListFgm extends BaseFragment {

    private XListView listView;
    private ItemAdapter<GoodsEntity> adapter;
    private AutoSlideView adSlideView;
    /**
     * Starts empty, so a slide click before any ad response makes adList.get throw, and the catch
     * passes that to handleError.
     */
    private List<AdEntity> adList = new ArrayList<>();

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

    /**
     * Requests one page from the list view's current pageSize and pageIndex; refresh only decides
     * whether setupList rebuilds the adapter when the response starts.
     */
    private void loadList(final boolean refresh) {
        new GoodsListRequest(listView.pageSize, listView.pageIndex, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
                // Marks the fragment as loading until stop, so the list listeners' isBusy() checks
                // block a second load meanwhile.
                setLoading(true);
            }

            @Override
            public void startWith(NetResponse response) {
                // a refresh rebuilds the adapter before filling it
                if (refresh) {
                    setupList();
                }
                // The response data is cast without a check to a list of GoodsEntity; its size
                // goes to the list view before the adapter is updated.
                List<GoodsEntity> list = (List<GoodsEntity>) response.data;
                listView.onDataLoaded(list.size());
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {
                // Clears the loading flag and calls stopLoading on the list view once the request
                // finishes.
                setLoading(false);
                listView.stopLoading();
            }
        });
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text70));
        listView = (XListView) findView(R.id.lv_app);
    }

    /**
     * Inflates the ad cell without a parent and adds it as the list header; loadAds comes last
     * because it uses the adSlideView found here.
     */
    private void addAdHeader() {
        View v = View.inflate(getAppContext(), R.layout.cell_advertisement, null);
        adSlideView = (AutoSlideView) v.findViewById(R.id.asv_app_advertisement);
        adSlideView.initView();
        listView.addHeaderView(v);
        loadAds();
    }

    /**
     * Resets paging to page 1, enables pull-to-refresh, disables load-more and installs a fresh
     * adapter; both listeners skip the load while isBusy() is true.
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
        // Rows use the cell_mall layout and bind their GoodsEntity through its view mapping onto
        // the holder's GoodsEntity.
        adapter = new ItemAdapter<GoodsEntity>(getAppContext(), R.layout.cell_mall) {
            @Override
            public void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder) {
                // goods is captured as final on each bind, so the click opens the URL of the item
                // this row currently shows.
                final GoodsEntity goods = getItem(position);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewFgm fgm = new WebViewFgm();
                        fgm.setUrl(goods.getUrl());
                        showFragment(fgm);
                    }
                });
                goods.getViewMapping().bind(holder.getEntity(GoodsEntity.class));
            }

            @Override
            public void bindHeader(View convertView, ViewGroup parent, ViewHolder holder) {
                // Looks up the discount text view in the view passed in and sets its paint flags
                // to STRIKE_THRU_TEXT_FLAG, so that text is drawn struck through.
                CTextView discountView = (CTextView) convertView.findViewById(R.id.tv_app_discount);
                discountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        };
        listView.setAdapter(adapter);
    }

    private void loadAds() {
        // One file string is added per ad in response order, so a slide's position matches its
        // index in adList.
        final List<String> files = new ArrayList<>();
        new AdListRequest(new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
            }

            @Override
            public void startWith(NetResponse response) {
                adList = (List<AdEntity>) response.data;
                for (AdEntity ad : adList) {
                    files.add(ad.getFileStr());
                }
                adSlideView.setImages(getAppContext(), files);
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {

            }
        });
        // Attached right away, before the ad response arrives, and reads adList only when a slide
        // is clicked.
        adSlideView.setOnItemClickListener(new AutoSlideView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    AdEntity ad = adList.get(position);

                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                // The header is added before setupList attaches the adapter, then the first page
                // is requested without the refresh rebuild.
                case "notify_create":
                    addAdHeader();
                    setupList();
                    loadList(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content layout is set before super.onCreate; the list setup waits for
        // "notify_create".
        setContentLayout(R.layout.lyo_mall_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();

            registerNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
