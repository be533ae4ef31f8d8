/*
 * Shows departments received from KeShiListRequest in a two-column grid. onCreate sets up the
 * recycler and, while loadOnCreate is true, sends notify_create. Its handler builds a fresh
 * adapter and calls loadList(false), which appends each received KeShiEntity and refreshes once.
 * Tapping a cell opens DiseaseListFgm when the entry's id equals its sonid, and SubjectListFgm
 * otherwise.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.KeShiEntity;
import com.ellavo.net.KeShiListRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CLinearLayout;
import view.CRecyclerView;
import view.CTextView;

public class PartListFgm extends BaseFragment {

    /**
     * True here and never reassigned in this class. If it were false, onCreate would skip
     * notify_create and the grid would get no adapter.
     */
    private boolean loadOnCreate = true;

    private CRecyclerView recyclerView;
    private GridAdapter<KeShiEntity> adapter;

    /**
     * With setup true, a new adapter replaces the current one before the items are added. The
     * callers here pass false after building the adapter themselves.
     */
    private void loadList(final boolean setup) {
        // Only the constructor is called here. Its callbacks report progress: start turns loading
        // on, startWith fills the adapter, and stop turns loading off.
        new KeShiListRequest(new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void startWith(NetResponse response) {
                if (setup) {
                    setupAdapter();
                }
                // response.data is cast unchecked to List<KeShiEntity>, and its items are appended
                // to whatever the adapter already holds.
                for (KeShiEntity entity : (List<KeShiEntity>) response.data) {
                    adapter.add(entity);
                }
                // One refresh runs after all items are added, not one per item.
                adapter.refresh();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {
                // Loading is cleared in stop, so it is reset on both success and failure.
                setLoading(false);
            }
        });
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text76));

        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        // With two spans, an item's column is its position modulo 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), 2));
    }

    private void setupAdapter() {
        adapter = new GridAdapter<KeShiEntity>(getHostContext(), R.layout.cell_cure) {
            @Override
            public void bindItem(final int position, ViewHolder viewHolder) {
                final KeShiEntity item = getItem(position);

                // Left column aligns right, right column aligns left
                CLinearLayout lytSub = (CLinearLayout) viewHolder.getView(R.id.tv_app_subject).getParent();
                // For example, position 4 gives 4 % 2 = 0, the left column, so its text aligns
                // right. Position 5 gives 1, lands in the right column and aligns left.
                if (position % 2 == 0) {
                    lytSub.setGravity(Gravity.RIGHT);
                } else {
                    lytSub.setGravity(Gravity.LEFT);
                }

                ((CTextView) viewHolder.getView(R.id.tv_app_subject)).setText(item.getAttrname());

                lytSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry whose id equals its sonid opens its disease list directly,
                        // titled by its name. Any other entry opens a subject list.
                        if (item.getId().equals(item.getSonid())) {
                            DiseaseListFgm diseaseListFgm = new DiseaseListFgm();
                            diseaseListFgm.setCategory(item.getId());
                            diseaseListFgm.setListTitle(item.getAttrname());
                            PartListFgm.this.showFragment(diseaseListFgm);
                        } else {
                            SubjectListFgm subjectListFgm = new SubjectListFgm();
                            // The subject list receives the id as its keyword and the name as its
                            // category id, exactly as passed here.
                            subjectListFgm.setKeyword(item.getId());
                            subjectListFgm.setCategoryId(item.getAttrname());
                            PartListFgm.this.showFragment(subjectListFgm);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":
                    // Building a new adapter first and then passing false gives each notify_create
                    // its own empty adapter, so a repeated notice does not append onto old items.
                    setupAdapter();
                    loadList(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_part_list_fgm);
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
