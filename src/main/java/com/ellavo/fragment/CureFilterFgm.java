/*
 * Search and browse screen built on BaseSearchFgm. Two tabs browse by subject (SubjectCategoryFgm)
 * and by cure category (CureAboutListFgm), and two two-column grids show search results. onSearch
 * sends DiseaseSearchRequest and BingLiSearchRequest with the same keyword, and each response
 * replaces its own grid. Tapping a disease opens DiseaseDetailFgm; tapping a BingLi opens
 * ContentFgm. Switching tabs clears the search text and both grids. setTargetClass must be called
 * before creation, because initViews chooses the title from it and setupPagers passes it to both
 * tabs.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.entity.BingLiEntity;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.fragment.base.BaseSearchFgm;
import com.ellavo.net.BingLiSearchRequest;
import com.ellavo.net.DiseaseSearchRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.CTabPagerAdapter;
import obj.GridAdapter;
import obj.TabItem;
import obj.ViewHolder;

import view.CRecyclerView;
import view.CSlidingTab;
import view.CTextView;
import view.CViewPager;

public class CureFilterFgm extends BaseSearchFgm {

    private CSlidingTab tabLayout;
    private CViewPager viewPager;
    private CTabPagerAdapter pagerAdapter;
    private CRecyclerView bingLiRecycler;
    private CRecyclerView diseaseRecycler;

    /**
     * Created in setupPagers, after initViews has registered the page listener that clears them.
     */
    private GridAdapter<DiseaseEntity> diseaseAdapter;
    private GridAdapter<BingLiEntity> bingLiAdapter;

    /**
     * Passed to both tab fragments; the value AiLiaoFgm.class also selects the alternative title.
     */
    private Class targetClass;

    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_recently:
                        showFragment(new SearchHistoryListFgm());
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {
        // AiLiaoFgm as target gives str_app_text112; any other value, including null, gives
        // str_app_text90.
        if (targetClass == AiLiaoFgm.class) {
            setTitle(getString(R.string.str_app_text112));
        } else {
            setTitle(getString(R.string.str_app_text90));
        }

        // The disease grid is the view with id rv_app_bingli and the BingLi grid is the one with
        // id rv_app_liaofa; both use two columns.
        diseaseRecycler = (CRecyclerView) findView(R.id.rv_app_bingli);
        bingLiRecycler = (CRecyclerView) findView(R.id.rv_app_liaofa);
        bingLiRecycler.setLayoutManager(new GridLayoutManager(getAppContext(), 2));
        diseaseRecycler.setLayoutManager(new GridLayoutManager(getAppContext(), 2));

        tabLayout = (CSlidingTab) findView(R.id.tab_app);
        viewPager = (CViewPager) findView(R.id.pag_app);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change empties the search box and both result grids, so results from the
                // previous tab are not left on screen.
                searchEditText.setText("");
                diseaseAdapter.clear();
                diseaseAdapter.refresh();
                bingLiAdapter.clear();
                bingLiAdapter.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the recently-searched button uses clickListener, which opens SearchHistoryListFgm.
        findView(R.id.btn_app_recently).setOnClickListener(clickListener);
    }

    /**
     * 设置页面列表
     */
    private void setupPagers() {
        pagerAdapter = new CTabPagerAdapter(getChildFragmentManager());

        // Both tabs get the same target class; CureAboutListFgm passes it on to each CaseListFgm
        // it opens.
        SubjectCategoryFgm fgm0 = new SubjectCategoryFgm();
        fgm0.setTargetClass(this.targetClass);
        TabItem item0 = new TabItem(getString(R.string.str_app_text75), fgm0);
        pagerAdapter.addTab(item0);

        CureAboutListFgm fgm1 = new CureAboutListFgm();
        fgm1.setTargetClass(this.targetClass);
        // setClazz(CureFilterFgm.class) makes CureAboutListFgm hide its top layout in its
        // initViews.
        fgm1.setClazz(CureFilterFgm.class);
        TabItem item1 = new TabItem(getString(R.string.str_app_text77), fgm1);
        pagerAdapter.addTab(item1);

        // The pager is attached only once both tabs have been added.
        refreshTabs();

        // The grid adapters are built after the tabs; the page listener registered in initViews
        // relies on them being non-null.
        diseaseAdapter = new GridAdapter<DiseaseEntity>(getAppContext(), R.layout.cell_acupoint3) {
            @Override
            public void bindItem(int position, ViewHolder holder) {
                final DiseaseEntity entity = getItem(position);

                CTextView acuShow = (CTextView) holder.getView(R.id.tv_acu);
                acuShow.setText(entity.getTitle());
                acuShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiseaseDetailFgm disease = new DiseaseDetailFgm();
                        disease.setDisease(entity);
                        showFragment(disease);
                    }
                });
            }
        };
        bingLiAdapter = new GridAdapter<BingLiEntity>(getAppContext(), R.layout.cell_acupoint3) {
            @Override
            public void bindItem(int position, ViewHolder holder) {
                final BingLiEntity entity = getItem(position);

                CTextView acuShow = (CTextView) holder.getView(R.id.tv_acu);
                acuShow.setText(entity.getTitle());
                acuShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentFgm content = new ContentFgm();
                        content.setBingLi(entity);
                        showFragment(content);
                    }
                });
            }
        };
        bingLiRecycler.setAdapter(bingLiAdapter);
        diseaseRecycler.setAdapter(diseaseAdapter);
    }

    /**
     * 刷新标签列表
     */
    private void refreshTabs() {
        // Shows the tab strip, gives the pager its adapter, binds the strip to the pager, then
        // notifies the adapter of its tabs.
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 广播处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);

            switch (entity.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    protected void onSearch(String keyword) {
        // Each search replaces the results of the previous one in both grids.
        new DiseaseSearchRequest(keyword, new ConnectionMappings.ConnectionHandler() {
            @Override public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                // Clearing before adding means a search with no matches leaves the grid empty
                // instead of showing the previous results.
                diseaseAdapter.clear();
                for (DiseaseEntity disease : (List<DiseaseEntity>)response.data) {
                    diseaseAdapter.add(disease);
                }
                diseaseAdapter.refresh();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {

            }
        });
        // Sent without waiting for the disease search, so the two grids update independently in
        // whichever order the responses arrive; neither request shows a loading state.
        new BingLiSearchRequest(keyword, new ConnectionMappings.ConnectionHandler() {
            @Override public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                bingLiAdapter.clear();
                for (BingLiEntity bingLi : (List<BingLiEntity>)response.data) {
                    bingLiAdapter.add(bingLi);
                }
                bingLiAdapter.refresh();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order: the layout is set before super.onCreate, and initViews runs before setupPagers,
        // which uses tabLayout, viewPager and both recyclers assigned there; "notify_create" is
        // sent last.
        setContentLayout(R.layout.lyo_cure_filter_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            setupPagers();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
