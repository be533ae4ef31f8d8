/*
 * Shows a single-column list of three fixed category names, and tapping any row opens a
 * CureDetailFgm. onCreate finds the list view and sends notify_create. onNotifyUpdate handles that
 * tag by building the adapter first and only then filling it, so the adapter exists before items
 * are added. When the page's clazz is CureFilterFgm, the top layout is hidden.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CRecyclerView;
import view.CTextView;

public class CureListFgm extends BaseFragment {
    private CRecyclerView recyclerView;
    private GridAdapter<String> adapter;
    /**
     * Decides whether onCreate sends notify_create; it starts true and nothing in this class
     * changes it.
     */
    private boolean loadOnCreate = true;
    /**
     * 显示分类列表
     */
    private void showCategories(boolean showAll) {
        // Items appear in the order added and are drawn only after refresh(). This needs
        // initAdapter to have run first, or adapter is still null.
        adapter.add("中老年保健");
        adapter.add("小儿科保健");
        adapter.add("滋肝明目");
        adapter.refresh();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        // A span count of 1 turns the grid into a one-column vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 1));

        // 如果上级类为筛选类，则不显示顶部控件
        if (clazz == CureFilterFgm.class) {
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Each cell shows its category text. Its click handler opens a new CureDetailFgm and
        // passes it nothing from the tapped row.
        adapter = new GridAdapter<String>(getAppContext(), R.layout.cell_case) {
            @Override
            public void bindItem(int position, final ViewHolder holder) {
                ((CTextView) holder.getView(R.id.tv_app_case)).setText(getItem(position));

                // 绑定点击监听事件
                holder.getView(R.id.lyo_app_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 显示详情
                        showFragment(new CureDetailFgm());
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
                    // The adapter is rebuilt before the categories are added, so they go into a
                    // fresh, empty list.
                    initAdapter();
                    showCategories(false);
                    break;
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The content layout is set before super.onCreate, the same order every page here follows.
        // initViews runs after both because it looks up the list view from that layout.
        this.setContentLayout(R.layout.lyo_cure_list_fgm);

        super.onCreate(bundle);

        try {
            initViews();

            // 根据参数确定是否需要在onCreate方法中加载数据
            if (loadOnCreate == true) {
                sendNotify("notify_create");
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
