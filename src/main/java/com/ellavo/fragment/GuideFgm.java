/*
 * Runs a three-image slide show and, once the pager reaches its end, replaces itself with
 * IndexFgm. Unlike the other pages, onCreate sends no notify_create; the end-of-slides listener
 * sends it. onNotifyUpdate answers it by showing IndexFgm and finishing this page.
 */
package com.ellavo.fragment;

import android.os.Bundle;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.galrolor.baselibrary.view.LocalSlideView;

import entities.NotifyUpdateEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideFgm extends BaseFragment {
    private LocalSlideView slideView;

    /**
     * 初始化视图
     */
    private void initViews() {
        slideView = (LocalSlideView) findView(R.id.asv_app);

        List<Integer> images = new ArrayList<>();
        // The images are shown in the order they are added.
        images.add(R.mipmap.bg_app_guide1);
        images.add(R.mipmap.bg_app_guide2);
        images.add(R.mipmap.bg_app_guide3);

        slideView.setImages(getAppContext(), images);

        slideView.setOnViewPagerEndListener(new LocalSlideView.OnViewPagerEndListener() {
            @Override
            public void onViewPagerEnd() {
                sendNotify("notify_create");
            }
        });
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update) {
        super.onNotifyUpdate(update);

        switch (update.getNotifyTag()) {
            case "notify_create":
                // IndexFgm is shown before this page finishes.
                showFragment(new IndexFgm());
                finish();
                break;
        }
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        try {
            this.setContentLayout(R.layout.lyo_guide_fgm);
            super.onCreate(bundle);

            initViews();
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
