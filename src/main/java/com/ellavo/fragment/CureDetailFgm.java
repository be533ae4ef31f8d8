/*
 * Displays the lyo_cure_detail_fgm layout; onCreate sets it before super.onCreate, then runs
 * initViews and sends "notify_create".
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

public class CureDetailFgm extends BaseFragment {

    /**
     * 按钮点击事件
     */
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

    /**
     * 初始化控件
     */
    private void initViews() {

    }

    /**
     * 广播处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        // Any exception from the base handler or the tag switch is passed to handleError.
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
        setContentLayout(R.layout.lyo_cure_detail_fgm);
        super.onCreate(savedInstanceState);
        // An exception thrown during setup or while sending the tag goes to handleError instead of
        // propagating out of onCreate.
        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

}
