/*
 * Shows a share sheet whose four target views each map to a ShareType, animating the sheet in on
 * show and out on any tap. The cancel button uses the inherited clickListener, while the target
 * views use shareClickListener. shareClickListener starts dismissal and then tells the listener
 * set through setShareListener which target was tapped, chosen by the clicked view's id.
 */
package com.galrolor.baselibrary.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galrolor.baselibrary.R;

import base.ViewOverlay;

public class ShareDialog extends ViewOverlay{

    private View shareLayout;

    private OnShareListener shareListener;

    public ShareDialog(Activity activity){
        super(activity,R.layout.dia_share);
        shareLayout = findView(R.id.lyo_app_share);
        findView(R.id.btn_app_cancel).setOnClickListener(clickListener);
        findView(R.id.v_app_share_moments).setOnClickListener(shareClickListener);
        findView(R.id.v_app_share_sina).setOnClickListener(shareClickListener);
        findView(R.id.v_app_share_qq).setOnClickListener(shareClickListener);
        findView(R.id.v_app_share_wechat).setOnClickListener(shareClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already assigned
     * when the constructor attaches it to the target views.
     */
    private View.OnClickListener shareClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from dismissal or from the listener is printed and swallowed, so a
            // failing share handler does not propagate out of the click.
            try {
                onTapped();
                if(shareListener!=null){
                    // The tapped view's id selects the type; for example, a tap on v_app_share_qq
                    // reports ShareType.QQ.
                    if(v.getId()==R.id.v_app_share_moments){
                        shareListener.onShareSelected(ShareType.Moments);
                    }else if(v.getId()==R.id.v_app_share_sina){
                        shareListener.onShareSelected(ShareType.Sina);
                    }else if(v.getId()==R.id.v_app_share_qq){
                        shareListener.onShareSelected(ShareType.QQ);
                    } else if(v.getId()==R.id.v_app_share_wechat){
                        shareListener.onShareSelected(ShareType.WeCaht);
                    }
                }
            }catch (Exception e){
               e.printStackTrace();
            }
        }
    };


    @Override
    public void show() {
        shareLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.app_dialog_option_in));
        super.show();
    }

    public void setShareListener(OnShareListener shareListener){
        this.shareListener = shareListener;
    }

    @Override
    public void onTapped() {
        super.onTapped();
        Animation an = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_option_out);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareLayout.startAnimation(an);
    }

    public interface OnShareListener{
        void onShareSelected(ShareType net);
    }
    public enum ShareType {Moments,Sina,QQ,Facebook,WeCaht}

}
