/*
 * Lists stored prescription entries (AiLiaoEntity) of one type in an XListView and lets the user
 * act on each row. The type set by setType picks the stored rows (Local reads "type=0", My reads
 * "type=1"). It also changes what the add button and the detail button do. Each onResume calls
 * refreshList, which builds a new ChuFangAdapter whose interceptor wires three row actions,
 * attaches it, then fills it through loadItems. Deleting a row, through a long press and a confirm
 * dialog, runs refreshList again so the list is re-read.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import audio.AudioPlayer;

import mapping.ConnectionMappings;

import app.sqlite.DbEntity;

import com.ellavo.R;
import com.ellavo.adapter.ChuFangAdapter;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.AiJiuEntity;
import com.ellavo.entity.AiLiaoEntity;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.net.DiseaseSearchRequest;

import com.galrolor.baselibrary.dialog.ConfirmDialog;

import entities.NotifyUpdateEntity;

import java.util.ArrayList;
import java.util.List;

import net.NetResponse;

import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import view.CFragment;

public class ChuFangListFgm extends BaseFragment {

    private XListView listView;
    private ChuFangAdapter adapter;
    private AudioPlayer audioPlayer;

    /* signals */
    private String keyword = "";
    private boolean firstLoad = true;

    /**
     * Defaults to Local, the type used if setType is never called.
     */
    private ChuFangType type = ChuFangType.Local;

    /**
     * Holds the rows from the last loadItems query; each load replaces the list rather than
     * merging into it.
     */
    private List<AiLiaoEntity> items = new ArrayList<>();

    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_app_add:
                    // Local opens CureFilterFgm with AiLiaoFgm as its target class; My opens
                    // LiaoFaCreateFgm instead.
                    if (type == ChuFangType.Local) {
                        CureFilterFgm fgm = new CureFilterFgm();
                        fgm.setTargetClass(AiLiaoFgm.class);
                        showFragment(fgm);
                    } else {
                        showFragment(new LiaoFaCreateFgm());
                    }
                    break;
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {
        audioPlayer = new AudioPlayer();

        listView = (XListView) findView(R.id.lv_app);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override public void onRefresh() {
                // A pull-to-refresh while a load is busy is ignored; the header is stopped either
                // way.
                if (!isBusy()) {
                    refreshList();
                }
                listView.stopLoading();
            }
            @Override public void onLoadMore() {
                // The load-more callback does nothing except call stopLoading(), which matches load-more
                // being switched off in refreshList.
                listView.stopLoading();
            }
        });

        findView(R.id.btn_app_add).setOnClickListener(clickListener);
    }

    /**
     * 加载药方
     */
    private void loadItems() {
        String whereString = "";

        if (this.type == ChuFangType.Local) {
            whereString = "type=0";
        } else {
            whereString = "type=1";
        }

        // The query carries only the type clause, so every stored row of that type is returned;
        // for example, type My yields all rows stored with type=1.
        this.items = DbEntity.queryWhere(AiLiaoEntity.class, whereString);
        // adapter must already be assigned; loadItems is only called at the end of refreshList,
        // after the new adapter has been set.
        this.adapter.setItems(this.items);
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        // Resets to the first page, keeps pull-to-refresh on and turns load-more off; all rows of
        // the type arrive from one local query.
        listView.pageIndex = 1;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // A new adapter is built on every refresh; the interceptor below runs for each row and
        // binds listeners on that row's views.
        adapter = new ChuFangAdapter(getAppContext(), new ItemAdapter.ItemInterceptor() {
            @Override
            public boolean intercept(int index, View convertView, ViewGroup parent, ViewHolder holder) {
                // adapter is read from the field when the row is drawn, by which time it holds the
                // adapter being built here.
                final AiLiaoEntity item = adapter.getItem(index);

                convertView.findViewById(R.id.btn_app_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail button only acts for the Local type; in the My list the tap
                        // does nothing.
                        if (type == ChuFangType.Local) {
                            new DiseaseSearchRequest(item.getName(), new ConnectionMappings.ConnectionHandler() {
                                @Override
                                public void start() {
                                    setLoading(true);
                                }

                                @Override
                                public void startWith(NetResponse response) {
                                    // An empty result opens nothing; otherwise only the first
                                    // match is shown. For example, three diseases matching the
                                    // item's name open the first of them.
                                    List<DiseaseEntity> diseases = (List<DiseaseEntity>) response.data;

                                    if (diseases.size() != 0) {
                                        DiseaseDetailFgm fgm = new DiseaseDetailFgm();
                                        fgm.setDisease(diseases.get(0));
                                        showFragment(fgm);
                                    }
                                }

                                @Override
                                public void stopWith(NetResponse response) {

                                }

                                @Override
                                public void stop() {
                                    setLoading(false);
                                }
                            });
                        }
                    }
                });

                convertView.findViewById(R.id.btn_app_aijiu).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Copies name, xuewei, type and intro into a new AiJiuEntity, sends it to
                        // AiLiaoFgm under "notify_aijiu", then finishes this list.
                        AiJiuEntity aijiuEntity = new AiJiuEntity();
                        aijiuEntity.setName(item.getName());
                        aijiuEntity.setXuewei(item.getXuewei());
                        aijiuEntity.setType(item.getType());
                        aijiuEntity.setIntro(item.getIntro());
                        CFragment.notifyFragment(AiLiaoFgm.class, "notify_aijiu", aijiuEntity);
                        ChuFangListFgm.this.finish();
                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                        dialog.setTitle(getString(R.string.str_app_text128));
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is deleted only on confirm; refreshList then rebuilds
                                // the adapter and re-queries, so the deleted row disappears.
                                item.delete();
                                dialog.dismiss();
                                refreshList();
                            }
                        });
                        dialog.show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
                return false;
            }
        });
        // The adapter is attached to the list before loadItems fills it.
        listView.setAdapter(adapter);

        loadItems();
    }

    public void setType(ChuFangType type) {
        this.type = type;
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

    @Override public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_chufang_list_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Every resume rebuilds the adapter and re-reads the stored rows, so the list reflects
        // rows added or deleted since the last load.
        refreshList();
    }

    /**
     * Local selects stored rows with type=0 and My selects rows with type=1.
     */
    public enum ChuFangType {
        Local,
        My
    }

}
