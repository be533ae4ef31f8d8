/*
 * Loads categories with KeShiOtherListRequest and shows each one's picture and name in a
 * three-column grid. notify_create builds an empty adapter and loads into it; a tap on a cell
 * opens either the disease list or a sub-category list for that category and passes targetClass
 * on. When targetClass is set, the grid closes itself before the next fragment opens.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import mapping.ConnectionMappings.ConnectionHandler;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.KeShiEntity;
import com.ellavo.net.KeShiOtherListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CImageView;
import view.CRecyclerView;
import view.CTextView;

public class SubjectCategoryFgm extends BaseFragment {
    private CRecyclerView recyclerView;
    private GridAdapter<KeShiEntity> adapter;

    /**
     * Starts true and no code here changes it, so onCreate always sends notify_create.
     */
    private boolean autoLoad = true;

    /**
     * Passed to the next fragment; null keeps this grid below it, any other value closes the grid
     * first.
     */
    private Class targetClass;

    /**
     * With reset true the adapter is rebuilt empty before the reply is added; false appends to the
     * current adapter.
     */
    private void loadCategories(final boolean reset) {
        new KeShiOtherListRequest(new ConnectionHandler() {
            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void startWith(NetResponse response) {
                if (reset) {
                    setupAdapter();
                }
                // Categories are added in reply order, then the grid is refreshed once.
                for (KeShiEntity s : (List<KeShiEntity>) response.data) {
                    adapter.add(s);
                }
                adapter.refresh();
            }

            @Override
            public void stop() {
                setLoading(false);
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    private void initViews() {
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 3));
    }

    private void setupAdapter() {
        adapter = new GridAdapter<KeShiEntity>(getAppContext(), R.layout.cell_subject_category) {
            @Override
            public void bindItem(int position, ViewHolder holder) {
                // Declared final so that the click listener below uses this cell's category.
                final KeShiEntity item = getItem(position);
                ((CImageView) holder.getView(R.id.iv_app_subject)).loadImage(item.getAttrpicStr());
                ((CTextView) holder.getView(R.id.tv_app_subject)).setText(item.getAttrname());
                holder.getView(R.id.lyo_app_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A category without sub-categories opens its disease list directly
                        if (item.getId().equals(item.getSonid())) {
                            // The category id becomes the group of the disease list and its name
                            // becomes the list title.
                            DiseaseListFgm fragment = new DiseaseListFgm();
                            fragment.setGroup(item.getId());
                            fragment.setTargetClass(targetClass);
                            fragment.setListTitle(item.getAttrname());
                            if (targetClass != null) {
                                // finish() runs before showFragment whenever a target class is
                                // set. Keep this order in both branches.
                                finish();
                            }
                            showFragment(fragment);
                        } else {
                            // Otherwise the id is passed as the keyword of SubjectListFgm and the
                            // name as its category id.
                            SubjectListFgm fragment = new SubjectListFgm();
                            fragment.setKeyword(item.getId());
                            fragment.setTargetClass(targetClass);
                            fragment.setCategoryId(item.getAttrname());
                            if (targetClass != null) {
                                finish();
                            }
                            showFragment(fragment);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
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
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    // The adapter is built first because loadCategories(false) appends to it and
                    // would fail on a null adapter.
                    setupAdapter();
                    loadCategories(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Read at tap time, so it can be set any time before a cell is tapped.
     */
    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_subject_category_fgm);
        super.onCreate(savedInstanceState);

        try {
            initViews();
            if (autoLoad) {
                sendNotify("notify_create");
            }
        } catch (Exception e) {
            handleError(e);
        }
    }
}
