/*
 * Shows a single-column list of disease categories from DiseaseCategoryRequest, each labelled by
 * its attrname, and opens a CaseListFgm for the tapped category. That CaseListFgm gets the
 * category's sonid as its filter, its attrname as its title, and this fragment's target class,
 * which it passes on to the disease detail. onCreate runs initViews and sends "notify_create";
 * onNotifyUpdate answers by building an empty adapter and loading the categories into it.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.net.DiseaseCategoryRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CRecyclerView;
import view.CTextView;

public class CureAboutListFgm extends BaseFragment {

    private CRecyclerView recyclerView;

    private GridAdapter<DiseaseEntity> adapter;

    /**
     * Forwarded to each CaseListFgm opened; when non-null, this list also calls finish() on a tap.
     */
    private Class targetClass;

    /* signals */
    private boolean loadOnCreate = true;

    /**
     * 加载疾病
     */
    private void loadCases(boolean reload) {
        // reload true rebuilds the adapter first so the results replace old rows; false appends to
        // the current adapter, which must already exist.
        new DiseaseCategoryRequest(new ConnectionMappings.ConnectionHandler() {
            @Override public void start() {
                setLoading(true);
            }

            @Override public void startWith(NetResponse response) {
                if (reload) {
                    setupAdapter();
                }

                // response.data is cast unchecked to List<DiseaseEntity>; refresh() runs once,
                // after the loop.
                for (DiseaseEntity disease : (List<DiseaseEntity>)response.data) {
                    adapter.add(disease);
                }
                adapter.refresh();
            }

            @Override public void stopWith(NetResponse response) {

            }

            @Override public void stop() {
                setLoading(false);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 1));

        // 嵌在CureFilterFgm中时隐藏顶部布局
        if (clazz == CureFilterFgm.class) {
            // CureFilterFgm calls setClazz(CureFilterFgm.class) when it creates this fragment as a
            // tab, which takes this branch.
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化GridAdapter
     */
    private void setupAdapter() {
        adapter = new GridAdapter<DiseaseEntity>(getAppContext(), R.layout.cell_case) {
            @Override
            public void bindItem(int position, ViewHolder holder) {
                final DiseaseEntity entity = getItem(position);

                CTextView tvCase = (CTextView) holder.getView(R.id.tv_app_case);
                tvCase.setText(entity.getAttrname());

                holder.getView(R.id.lyo_app_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CaseListFgm fgm = new CaseListFgm();
                        // sonid becomes the filter of the CaseListFgm's DiseaseFilterRequest, and
                        // attrname becomes its title.
                        fgm.setSonId(entity.getSonid());
                        fgm.setTargetClass(targetClass);
                        fgm.setListTitle(entity.getAttrname());

                        // When a target class is set, finish() is called before the case list is
                        // shown; with null it is not called.
                        if (targetClass != null) {
                            finish();
                        }

                        showFragment(fgm);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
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
                    // The adapter is built before loadCases(false) appends to it.
                    setupAdapter();
                    loadCases(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_cure_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();

            if (loadOnCreate) {
                sendNotify("notify_create");
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

}
