/*
 * Shows a search screen with two lists. The first is a category list loaded by
 * AcuPointListRequest, where each row holds a four-column grid of that category's top entries. The
 * second is a four-column grid of hits from XueWeiListRequest. initViews, called from onCreate,
 * wires the views and the keyboard search action. setupAdapters creates the adapters and the
 * category list is loaded only on "notify_create", so both lists depend on that notification.
 * Entered text goes to the base class's doSearch, and onSearch here sends the request and fills
 * the hit grid. Tapping a category opens AcupointListFgm, a top entry opens AcupointDetailFgm by
 * id, and a hit opens it with its parsed content.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.entity.AcuPointEntity;
import com.ellavo.entity.XueWeiEntity;
import com.ellavo.entity.XueWeiEntity2;
import com.ellavo.fragment.base.BaseSearchFgm;
import com.ellavo.net.AcuPointListRequest;
import com.ellavo.net.XueWeiListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import utils.JsonUtils;

import view.CEditText;
import view.CRecyclerView;
import view.CTextView;

public class AcupointSearchFgm extends BaseSearchFgm {

    private XListView resultList;
    private CRecyclerView cateRecycler;
    private CRecyclerView wordRecycler;
    private CEditText searchEdit;
    private ItemAdapter<AcuPointEntity> cateAdapter;
    /**
     * Replaced on every category row bind, so it refers only to the grid adapter of the last row
     * bound.
     */
    private GridAdapter<XueWeiEntity> topAdapter;
    /**
     * onSearch fills this adapter, so setupAdapters must have created it before any results can be
     * shown.
     */
    private GridAdapter<XueWeiEntity> wordAdapter;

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

        setContentLayout(R.layout.lyo_acupoint_search_fgm);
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

                    setupAdapters();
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

        wordRecycler = (CRecyclerView) findView(R.id.rv_app_search);
        wordRecycler.setLayoutManager(new GridLayoutManager(getAppContext(),4));

        searchEdit = (CEditText)findView(R.id.et_app_search);

        setTitle(getString(R.string.str_app_text91));

        // The back button is hidden and loses its click handler, so this screen offers no back
        // action in the title bar.
        leftButton.setOnClickListener(null);
        leftButton.setVisibility(View.INVISIBLE);

        resultList = (XListView)findView(R.id.lv_app);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean success = false;
                // Accepts the keyboard's search or send action, or a hardware Enter key. Any other
                // action returns false, so the editor handles it as usual.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||(event !=null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){

                    success =true;
                    // An Enter press searches on key down; its key up is only consumed.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return success;
                    }
                    // The text is trimmed before the check, so input of only spaces counts as
                    // empty and shows a toast instead of searching.
                    if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){

                        showToast(R.string.str_app_text92);
                    }else{

                        doSearch(searchEdit.getText().toString().trim());
                    }
                }

                return success;
            }
        });
    }



    private void loadPage(final boolean refresh) {

        new AcuPointListRequest(new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {

                setLoading(true);
            }

            @Override
            public void startWith(NetResponse netResponse) {

                if (refresh) {
                    setupAdapters();
                }

                List<AcuPointEntity> entities = (List<AcuPointEntity>) netResponse.data;

                // As in the plain list, the count is reported before the empty check, so an empty
                // response still updates the list view's paging state.
                resultList.onDataLoaded(entities.size());
                if (entities.size() == 0) {
                    return;
                }

                // Rows are added to the current adapter. A refresh starts from a new, empty one
                // because setupAdapters runs first.
                cateAdapter.addAll(entities);
                cateAdapter.notifyDataSetChanged();
                onResultsLoaded();
            }

            @Override
            public void stop() {

                setLoading(false);
                resultList.stopLoading();
            }

            @Override
            public void stopWith(NetResponse netResponse) {

            }
        });
    }

    private void setupAdapters(){

        // Resets paging and listeners in the same way setupList does in the list screen. Both the
        // first load and each refresh call this method.
        resultList.pageIndex = 1;
        resultList.setPullRefreshEnable(true);
        resultList.setPullLoadEnable(false);
        resultList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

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
        cateAdapter = new ItemAdapter<AcuPointEntity>(getAppContext(), R.layout.cell_acupoint) {
            @Override
            public void bindItem(final int position, View view, final ViewGroup parent, ViewHolder viewHelper) {

                final AcuPointEntity item = getItem(position);

                // A new grid adapter is built on every bind, so a recycled category row never
                // keeps another category's top entries.
                topAdapter = new GridAdapter<XueWeiEntity>(getAppContext(),R.layout.cell_acupoint3) {
                    @Override
                    public void bindItem(int position, ViewHolder viewHelper) {

                        final XueWeiEntity topItem = getItem(position);
                        CTextView word = (CTextView) viewHelper.getView(R.id.tv_acu);
                        word.setText(getItem(position).getTitle());
                        word.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AcupointDetailFgm acupointDetailFgm = new AcupointDetailFgm();
                                acupointDetailFgm.setEntityId(topItem.getId());
                                showFragment(acupointDetailFgm);
                            }
                        });
                    }
                };

                // The inner recycler is taken from the row's holder, so each category row has its
                // own four-column grid.
                cateRecycler = (CRecyclerView) viewHelper.getView(R.id.rv_app);
                cateRecycler.setLayoutManager(new GridLayoutManager(getAppContext(),4));
                cateRecycler.setAdapter(topAdapter);

                List<XueWeiEntity> entities = item.getTopData();
                // A category whose top data is null keeps an empty grid. Otherwise each entry is
                // added and the grid is refreshed once after the loop.
                if (entities!=null){
                    for (XueWeiEntity entity : entities) {
                        topAdapter.add(entity);
                    }
                    topAdapter.refresh();
                }

                CTextView textView = (CTextView) viewHelper.getView(R.id.tv_app_acu_title);

                textView.setText(item.getCatename());
                // The whole row container, not only the title, opens the list screen for this
                // category's getCateid.
                viewHelper.getView(R.id.lyo_acupoint).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AcupointListFgm acupointListFgm = new AcupointListFgm();
                        acupointListFgm.setEntityId(item.getCateid());
                        showFragment(acupointListFgm);
                    }
                });
            }

            @Override
            public void initItemView(View view, final ViewGroup parent, ViewHolder viewHelper) {

            }
        };

        wordAdapter = new GridAdapter<XueWeiEntity>(getAppContext(),R.layout.cell_acupoint3) {
            @Override
            public void bindItem(int position, ViewHolder viewHelper) {

                final XueWeiEntity item = getItem(position);
                CTextView word = (CTextView) viewHelper.getView(R.id.tv_acu);
                word.setText(getItem(position).getTitle());
                word.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AcupointDetailFgm acupointDetailFgm = new AcupointDetailFgm();
                        // Unlike a top entry, a hit passes its content parsed as XueWeiEntity2.
                        // When that parse yields an entity, the detail fragment shows it without a
                        // network request.
                        acupointDetailFgm.setXueWei(JsonUtils.fromJson(item.getContent(),XueWeiEntity2.class));
                        showFragment(acupointDetailFgm);
                    }
                });
            }
        };

        wordRecycler.setAdapter(wordAdapter);
        // Both adapters are attached only after they are fully built, so loadPage and onSearch
        // find them ready.
        resultList.setAdapter(cateAdapter);
    }

    private void onResultsLoaded(){

        // Nothing to do after the category list has loaded.
    }

    @Override
    protected void onSearch(String searchString) {

        new XueWeiListRequest(searchString, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {

            }

            @Override
            public void startWith(NetResponse netResponse) {

                List<XueWeiEntity> entities = (List<XueWeiEntity>) netResponse.data;

                // A null list leaves the earlier hits on screen. An empty list clears them and
                // shows a toast.
                if (entities==null){
                    return;
                }

                // A new search replaces the hits of the previous one.
                wordAdapter.clear();
                if (entities.size()==0){
                    showToast("无结果");
                }else{

                    for (XueWeiEntity entity : entities) {
                        wordAdapter.add(entity);
                    }
                }
                // Refreshes even after an empty result, so the cleared grid is redrawn with no
                // items.
                wordAdapter.refresh();
            }

            @Override
            public void stop() {

            }

            @Override
            public void stopWith(NetResponse netResponse) {

            }
        });
    }
}
