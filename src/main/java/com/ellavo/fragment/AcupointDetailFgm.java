/*
 * Shows one entry's detail, from a XueWeiEntity2 passed in through setXueWei or, when none was
 * set, from a BingLiEntity fetched by entityId whose content string is parsed as JSON into a
 * XueWeiEntity2. initViews makes this choice once during onCreate, so setXueWei or setEntityId
 * must be called before the fragment is created. Both paths end in showContent, which binds the
 * entity's view mapping onto the root view and sets the title from it.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.BingLiEntity;
import com.ellavo.entity.XueWeiEntity2;
import com.ellavo.net.BingLiDetailRequest;

import entities.NotifyUpdateEntity;

import net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

public class AcupointDetailFgm extends BaseFragment {

    private BingLiEntity bingLi;
    private XueWeiEntity2 xueWei;

    public void setXueWei(XueWeiEntity2 entity) {

        xueWei = entity;
    }

    /**
     * Sent as the request id when no XueWeiEntity2 was set; it starts empty rather than null.
     */
    private String entityId = "";

    public void setEntityId(String id) {

        entityId = id;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                switch (view.getId()) {
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so the base class can inflate it;
        // swapping the two calls would leave no content layout to inflate.
        setContentLayout(R.layout.lyo_acupoint_detail_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            registerNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {

        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {

                // Nothing is done for this tag here, because initViews has already shown the
                // content or sent the request.
                case "notify_create": {

                    break;
                }
                default: {

                    break;
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void initViews() {

        if (xueWei!=null){
            showContent();
        }else{

            requestDetail();
        }

    }

    private void requestDetail(){

        new BingLiDetailRequest(entityId, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {

            }

            @Override
            public void startWith(NetResponse netResponse) {

                // The response data is cast to BingLiEntity, and its content field holds the JSON
                // that becomes xueWei; a JSONException leaves xueWei unchanged and nothing is
                // shown.
                bingLi = (BingLiEntity) netResponse.data;
                try {

                    JSONObject jsonObject = new JSONObject(bingLi.getContent());
                    xueWei = JsonUtils.fromJsonObject(jsonObject,XueWeiEntity2.class);
                    showContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void stop() {

            }

            @Override
            public void stopWith(NetResponse netResponse) {

            }
        });
    }

    private void showContent(){

        // Needs xueWei to be non-null and the root view to be inflated, which holds once
        // super.onCreate has run.
        xueWei.getViewMapping().bind(getRootView());

        setTitle(xueWei.get穴位());
    }
}
