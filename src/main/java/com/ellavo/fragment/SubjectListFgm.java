/*
 * Fetches the disease categories that match a keyword and lists them one per row; tapping a row
 * opens a DiseaseListFgm for that category's group. onCreate sets the layout and finds the
 * recycler view, then sends "notify_create" while autoLoad is true. onNotifyUpdate answers that
 * tag by building a fresh adapter and calling loadData(false). The setters must run before
 * onCreate, because initViews uses categoryId as the title and the click handlers read
 * targetClass. When the reply holds exactly one category, the fragment closes itself and opens
 * that category's list in its place.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.net.DiseaseAttrRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CLinearLayout;
import view.CRecyclerView;
import view.CTextView;

public class SubjectListFgm extends BaseFragment {
    private CRecyclerView recyclerView;

    private GridAdapter<DiseaseEntity> adapter;
    /**
     * Passed on to every DiseaseListFgm this list opens; when it is non-null, a row tap also
     * closes this fragment.
     */
    private Class targetClass;
    private String categoryId;
    private String keyword = "";
    private boolean autoLoad = true;

    /**
     * With reload true, startWith rebuilds the adapter first, so the reply replaces the rows; with
     * false, it appends to the current adapter. start and stop turn the loading state on and off,
     * and stopWith does nothing.
     */
    private void loadData(final boolean reload) {
        new DiseaseAttrRequest(keyword, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void startWith(NetResponse response) {
                if (reload) {
                    initAdapter();
                }
                // Unchecked cast: it relies on DiseaseAttrRequest putting a List<DiseaseEntity> in
                // response.data.
                List<DiseaseEntity> entities = (List<DiseaseEntity>) response.data;
                for (DiseaseEntity entity : entities) {
                    adapter.add(entity);
                }
                // A single category opens its disease list directly
                if (entities.size() == 1) {
                    DiseaseListFgm fgm = new DiseaseListFgm();
                    fgm.setGroup(entities.get(0).getSonid());
                    fgm.setListTitle(entities.get(0).getAttrname());
                    fgm.setTargetClass(targetClass);
                    // The single-row list closes before the next fragment is shown;
                    // adapter.refresh below still runs on this closed fragment's adapter.
                    finish();
                    showFragment(fgm);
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
        setTitle(categoryId);
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        // A span count of 1 makes the grid a single column, one category per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 1));
    }

    private void initAdapter() {
        // Each row uses cell_cure. The click listener goes on the text's parent layout, so the
        // whole row takes taps. It is set again on every bind, so a recycled row opens the item it
        // now shows.
        adapter = new GridAdapter<DiseaseEntity>(getAppContext(), R.layout.cell_cure) {
            @Override
            public void bindItem(int p, ViewHolder holder) {
                final DiseaseEntity item = getItem(p);
                CLinearLayout wrapper = (CLinearLayout) holder.getView(R.id.tv_app_subject).getParent();
                CTextView subject = (CTextView) holder.getView(R.id.tv_app_subject);
                subject.setText(item.getAttrname());

                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiseaseListFgm fgm = new DiseaseListFgm();
                        fgm.setGroup(item.getSonid());
                        fgm.setTargetClass(targetClass);
                        fgm.setListTitle(item.getAttrname());
                        // Without a targetClass this list stays open under the next fragment, so
                        // the user can go back to it.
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

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    // The adapter must exist before loadData, because startWith adds to it when
                    // reload is false.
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

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, which inflates it.
        setContentLayout(R.layout.lyo_subject_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            if (autoLoad) {
                // Loading goes through the notify path rather than a direct call, and that path
                // builds the adapter first.
                sendNotify("notify_create");
            }
        } catch (Exception e) {
            handleError(e);
        }
    }
}
