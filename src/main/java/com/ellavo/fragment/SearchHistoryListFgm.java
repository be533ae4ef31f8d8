/*
 * Shows a fixed list of eight subject labels in a two-column grid. onCreate sets the layout and
 * grid manager, then sends notify_create, which builds the adapter and adds the labels; no request
 * is made.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import obj.GridAdapter;
import obj.ViewHolder;

import view.CLinearLayout;
import view.CRecyclerView;
import view.CTextView;

public class SearchHistoryListFgm extends BaseFragment {
    private CRecyclerView recyclerView;
    private GridAdapter<String> adapter;

    /**
     * Starts true and nothing here changes it, so onCreate always sends notify_create.
     */
    private boolean autoLoad = true;

    /**
     * isRefresh is not read; each call appends all eight labels, so a second call on the same
     * adapter lists them twice.
     */
    private void loadSubjects(boolean isRefresh) {
        adapter.add("内科");
        adapter.add("妇科");
        adapter.add("儿科");
        adapter.add("外科");
        adapter.add("肠科");
        adapter.add("皮肤科");
        adapter.add("五官科");
        adapter.add("其他");
        adapter.refresh();
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text78));
        recyclerView = (CRecyclerView) findView(R.id.lv_app);
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 2));
    }

    private void setupAdapter() {
        adapter = new GridAdapter<String>(getAppContext(), R.layout.cell_cure) {
            @Override
            public void bindItem(int position, ViewHolder holder) {
                // The gravity is set on the parent layout of the label, not on the label itself.
                CLinearLayout view = (CLinearLayout) holder.getView(R.id.tv_app_subject).getParent();
                // Left column aligns right, right column aligns left
                if (position % 2 == 0) {
                    // Example: positions 0 and 1 share the first row; 0 sits left and is pushed
                    // right, 1 sits right and is pushed left, so each pair meets at the centre.
                    view.setGravity(Gravity.RIGHT);
                } else {
                    view.setGravity(Gravity.LEFT);
                }
                ((CTextView) holder.getView(R.id.tv_app_subject)).setText(getItem(position));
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
                    // The adapter has to exist before loadSubjects adds to it.
                    setupAdapter();
                    loadSubjects(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_subject_list_fgm);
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
