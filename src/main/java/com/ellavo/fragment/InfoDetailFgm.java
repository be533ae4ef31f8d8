/*
 * Shows one news item by binding a NewsEntity onto the page's views through its view mapping.
 * setNews has to be called before onCreate, because initViews binds the entity right after the
 * layout is set up. A null entity throws there and the exception reaches handleError.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.NewsEntity;

import entities.NotifyUpdateEntity;

public class InfoDetailFgm extends BaseFragment {
    private NewsEntity news;

    /**
     * 单击事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                }
            } catch (Exception ex) {
                handleError(ex);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initViews() {
        // Binds against getRootView(), so every field in the mapping needs a matching view in
        // lyo_info_detail_fgm.
        news.getViewMapping().bind(getRootView());
    }

    /**
     * 设置资讯实体
     */
    public void setNews(NewsEntity news) {
        this.news = news;
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update){
        try {
            super.onNotifyUpdate(update);

            switch (update.getNotifyTag()){
                case "notify_create":
                    break;
            }
        }catch (Exception ex){
            handleError(ex);
        }
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, and initViews runs after both so the views
        // exist to bind to.
        this.setContentLayout(R.layout.lyo_info_detail_fgm);

        super.onCreate(bundle);

        try {
            initViews();

            sendNotify("notify_create");
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
