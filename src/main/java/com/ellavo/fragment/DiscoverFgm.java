/*
 * Acts as a hub page whose four menu areas each open a different page. One shared click listener
 * picks the page by view id. The left title-bar button is hidden and its listener removed. The
 * notify_create it sends on creation carries no work.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

public class DiscoverFgm extends BaseFragment {
    /**
     * 菜单点击监听器
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The info, mall and video entries open list pages, while the cure entry opens
                // CureFilterFgm. Ids not matched here are ignored.
                switch (view.getId()) {
                    case R.id.lyo_app_info:
                        showFragment(new InfoListFgm());
                        break;
                    case R.id.lyo_app_mall:
                        showFragment(new MallListFgm());
                        break;
                    case R.id.lyo_app_vedio:
                        showFragment(new VedioListFgm());
                        break;
                    case R.id.lyo_app_cure:
                        showFragment(new CureFilterFgm());
                        break;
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
        this.setTitle(getString(R.string.str_app_text3));
        // INVISIBLE, unlike GONE, keeps the button's space in the title bar.
        leftButton.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(null);

        this.findView(R.id.lyo_app_info).setOnClickListener(this.menuClickListener);
        this.findView(R.id.lyo_app_mall).setOnClickListener(this.menuClickListener);
        this.findView(R.id.lyo_app_vedio).setOnClickListener(this.menuClickListener);
        this.findView(R.id.lyo_app_cure).setOnClickListener(this.menuClickListener);
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update) {
        try {
            super.onNotifyUpdate(update);

            switch (update.getNotifyTag()) {
                // This tag is the one onCreate sends; no work is attached to it on this page.
                case "notify_create":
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
        this.setContentLayout(R.layout.lyo_discover_fgm);

        super.onCreate(bundle);

        try {
            initViews();

            sendNotify("notify_create");
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
