/*
 * Shows one content page, either from a BingLiEntity passed in with setBingLi or from a
 * LiaoFaEntity fetched by the id given with setContentId. With a BingLi set, initViews sets the
 * title and binds the entity to the root view. Otherwise the "notify_create" case in
 * onNotifyUpdate starts LiaoFaPageRequest, and showLiaoFa binds the response the same way.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.BingLiEntity;
import com.ellavo.entity.LiaoFaEntity;
import com.ellavo.net.LiaoFaPageRequest;

import entities.NotifyUpdateEntity;

import net.NetResponse;

public class ContentFgm extends BaseFragment {

    /**
     * When set, it takes precedence over contentId: no request is sent.
     */
    private BingLiEntity bingLi;
    private LiaoFaEntity liaoFa;

    private String contentId;

    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_login:
                        showFragment(new IndexFgm());
                        finish();
                        break;

                    case R.id.btn_app_forgot:
                        showFragment(new ForgotFgm());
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
        // With no BingLi this does nothing; the fetched LiaoFa is bound later, in showLiaoFa.
        if (bingLi != null) {
            setTitle(bingLi.getTitle());

            bingLi.getViewMapping().bind(getRootView());
        }
    }

    private void loadLiaoFa() {
        // Only startWith acts; start and stop show no loading state.
        new LiaoFaPageRequest(contentId, new ConnectionMappings.ConnectionHandler() {
            @Override public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                // response.data is cast to LiaoFaEntity and stored before showLiaoFa reads it, so
                // showLiaoFa never sees a null field on this path.
                liaoFa = (LiaoFaEntity) response.data;
                showLiaoFa();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {

            }
        });
    }

    private void showLiaoFa() {
        // The title comes from the entity's catename.
        setTitle(liaoFa.getCatename());

        liaoFa.getViewMapping().bind(getRootView());
    }

    public void setBingLi(BingLiEntity bingLiEntity) {
        this.bingLi = bingLiEntity;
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
                    if (bingLi == null) {
                        loadLiaoFa();
                    }
                    break;
            }

        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Only used when no BingLi was set, and must be set before onCreate sends "notify_create".
     */
    public void setContentId(String contentid) {
        this.contentId = contentid;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_content_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

}
