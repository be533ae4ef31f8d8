/*
 * Shows a single-column list of diseases returned by DiseaseFilterRequest for the sonId given
 * before creation, and opens DiseaseDetailFgm for a tapped row. onCreate sets the layout, runs
 * initViews, then sends the "notify_create" tag. onNotifyUpdate answers that tag by building a
 * fresh adapter and starting the load, whose response is appended into that adapter. setSonId,
 * setListTitle and setTargetClass are read during creation and on a tap, so they must be called
 * before the fragment is shown.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.net.DiseaseFilterRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CRecyclerView;
import view.CTextView;

public class CaseListFgm extends BaseFragment {

    private CRecyclerView recyclerView;

    private GridAdapter<DiseaseEntity> adapter;

    /**
     * Filter id sent as the third argument of DiseaseFilterRequest; null if setSonId was never
     * called.
     */
    private String sonId;
    private String title;
    /**
     * Passed on to each opened DiseaseDetailFgm; when non-null it also makes this list call
     * finish() on a tap.
     */
    private Class targetClass;

    /* signals */
    private boolean loadOnCreate = true;

    /**
     * 加载疾病
     */
    private void loadCases(boolean reload) {
        // With reload true the adapter is rebuilt before results are added, so they replace the
        // old rows. With false they are appended to the current adapter, which must already exist
        // or adapter.add fails on null.
        new DiseaseFilterRequest(null, null, sonId, new ConnectionMappings.ConnectionHandler() {
            @Override public void start() {
                setLoading(true);
            }

            @Override public void startWith(NetResponse response) {
                if (reload) {
                    setupAdapter();
                }

                // response.data is cast unchecked to List<DiseaseEntity>; refresh() runs once,
                // after every row has been added.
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
        setTitle(title);
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 1));

        // 嵌在CureFilterFgm中时隐藏顶部布局
        if (clazz == CureFilterFgm.class) {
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
                tvCase.setText(entity.getTitle());

                holder.getView(R.id.lyo_app_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiseaseDetailFgm fgm = new DiseaseDetailFgm();
                        fgm.setDisease(entity);
                        // Order matters: when a target class is set, this fragment's finish() is
                        // called before the detail is shown; with a null target class finish() is
                        // not called.
                        fgm.setCallerClass(targetClass);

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
                    // setupAdapter runs first so loadCases(false) has an empty adapter to append
                    // to; calling loadCases alone here would add to a null adapter.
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

    public void setSonId(String sonid) {
        this.sonId = sonid;
    }

    public void setListTitle(String title) {
        this.title = title;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The content layout is set before super.onCreate, the same order used by every fragment
        // in these files.
        setContentLayout(R.layout.lyo_case_about_fgm);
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
