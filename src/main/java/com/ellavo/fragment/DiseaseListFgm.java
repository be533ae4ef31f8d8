/*
 * Lists diseases filtered by group, category and keyword in a one-column list and opens a
 * DiseaseDetailFgm for a tapped row. onCreate sets the title and list view, then sends
 * notify_create. Its handler creates the adapter and starts a DiseaseFilterRequest, whose response
 * appends each disease and refreshes. When targetClass is set, a tap closes this list and passes
 * targetClass on as the detail page's caller class, which decides whether the detail shows its add
 * button.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import mapping.ConnectionMappings.ConnectionHandler;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.net.DiseaseFilterRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CLinearLayout;
import view.CRecyclerView;
import view.CTextView;

public class DiseaseListFgm extends BaseFragment {
    private CRecyclerView recyclerView;
    private GridAdapter<DiseaseEntity> adapter;
    private String searchName = "";
    private String title = "";
    private String sortField = "";
    private Class targetClass; // 可选参数，当点击某一行时，本窗口一同关闭
    private boolean autoLoad = true; // 是否在onCreate方法中自动加载数据
    private String group;
    private String category;
    private String keyword;

    /**
     * With clearArray true, the adapter is replaced before results are added, so the list holds
     * only this response. With false, results are appended to whatever the adapter already holds.
     */
    private void loadDiseases(final boolean clearArray) {
        new DiseaseFilterRequest(group, category, keyword, new ConnectionHandler() {
            @Override
            public void start() {
                DiseaseListFgm.this.setLoading(true);
            }

            @Override
            public void startWith(NetResponse result) {
                if (clearArray) {
                    initAdapter();
                }

                // result.data is cast to a disease list; the items are added one by one and drawn
                // by a single refresh.
                List<DiseaseEntity> diseases = (List<DiseaseEntity>) result.data;
                for (DiseaseEntity dis : diseases) {
                    adapter.add(dis);
                }
                adapter.refresh();
            }

            @Override
            public void stopWith(NetResponse result) {

            }

            @Override
            public void stop() {
                DiseaseListFgm.this.setLoading(false);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        this.setTitle(title);
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 1));
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new GridAdapter<DiseaseEntity>(getAppContext(), R.layout.cell_cure) {
            @Override
            public void bindItem(int position, ViewHolder holder) {
                final DiseaseEntity item = getItem(position);
                // The clickable row is the parent layout of the subject text, so a tap anywhere in
                // that parent opens the disease.
                CLinearLayout lyoSubject = (CLinearLayout) holder.getView(R.id.tv_app_subject).getParent();
                ((CTextView) holder.getView(R.id.tv_app_subject)).setText(item.getTitle());

                // 绑定点击事件
                lyoSubject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DiseaseDetailFgm fgm = new DiseaseDetailFgm();
                        // The tapped entity is handed over, so the detail page skips its own
                        // request. When a target class is set, this list calls finish() before the
                        // detail is shown.
                        fgm.setDisease(item);
                        fgm.setCallerClass(targetClass);
                        if (DiseaseListFgm.this.targetClass != null) {
                            DiseaseListFgm.this.finish();
                        }

                        showFragment(fgm);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update) {
        try {
            super.onNotifyUpdate(update);

            switch (update.getNotifyTag()) {
                case "notify_create":
                    // An empty adapter is built before the request, so loadDiseases(false) only
                    // appends.
                    initAdapter();

                    loadDiseases(false);
                    break;
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * 设置本页的目标类
     *
     * @param clazz 目标类
     */
    public void setTargetClass(Class clazz) {
        targetClass = clazz;
    }

    /**
     * These setters must run before onCreate: initViews applies the title, and the request that
     * notify_create starts reads group and category.
     */
    public void setListTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        this.setContentLayout(R.layout.lyo_disease_list_fgm);

        super.onCreate(bundle);

        try {
            initViews();

            // 根据参数确定是否需要在onCreate方法中加载数据
            if (autoLoad == true) {
                sendNotify("notify_create");
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
