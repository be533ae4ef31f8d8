/*
 * Shows the logged-in user's profile and serves as a menu for other pages. onCreate sets the
 * layout. Only when UserEntity.loginUser is loaded does initViews bind UserInfoEntity.loginUser's
 * view mapping to the page and send every menu tap to menuClickListener. Tapping the avatar opens
 * the inherited photo option dialog, and the first chosen path goes to processPath, which uploads
 * the file and shows the returned image URL in avatarView. Logout resets the in-memory user and
 * deletes every stored UserEntity row before showing IndexFgm.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.entity.UserEntity;
import com.ellavo.entity.UserInfoEntity;
import com.ellavo.fragment.common.PhotoOptionDialogFgm;
import com.ellavo.net.Api_Upload;

import app.sqlite.DbEntity;

import entities.NotifyUpdateEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.NetResponse;

import org.json.JSONObject;

import view.CImageView;

public class MyFgm extends PhotoOptionDialogFgm {

    /**
     * Assigned in initViews and read by the upload callback in processPath, so an upload result
     * can be shown only after initViews has run.
     */
    private CImageView avatarView;

    /**
     * One listener serves all menu views and dispatches on view id. An exception from any branch
     * goes to handleError instead of escaping the click.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                ContentFgm contentFgm;
                switch (view.getId()) {
                    case R.id.iv_app_avatar:
                        // Picker options are set before the dialog opens. Allowing one gallery
                        // item keeps the result list to the single path used below.
                        setSquareSize(480);
                        setGalleryMaxCount(1);
                        optionDialog.show();
                        // The callback is installed right after show and still receives the
                        // choice, because results arrive only once the user picks.
                        setCallback(new ResultCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onResult(List<String> resultList) {
                                // An empty result, such as from a dismissed picker, ends here with
                                // no upload.
                                if (resultList.size() == 0) {
                                    return;
                                }
                                logAll(new String[]{resultList.get(0)});
                                // Only the first path is used, which matches the gallery limit of
                                // one set above.
                                processPath(resultList.get(0));
                            }
                        });
                        break;
                    case R.id.tv_app_score:
                        showFragment(new ScoreFgm());
                        break;
                    case R.id.tv_app_about:
                        // The about, contact and help pages share ContentFgm and differ only in
                        // the content id passed in.
                        contentFgm = new ContentFgm();
                        contentFgm.setContentId("10");
                        showFragment(contentFgm);
                        break;
                    case R.id.tv_app_contact:
                        contentFgm = new ContentFgm();
                        contentFgm.setContentId("11");
                        showFragment(contentFgm);
                        break;
                    case R.id.tv_app_help:
                        contentFgm = new ContentFgm();
                        contentFgm.setContentId("13");
                        showFragment(contentFgm);
                        break;
                    case R.id.tv_app_suggest:
                        showFragment(new SuggestFgm());
                        break;
                    case R.id.btn_app_logout:
                        // Reset the login user and remove the stored one
                        UserEntity.loginUser = new UserEntity();
                        DbEntity.openDatabase();
                        // The condition 1=1 matches every row, so all stored users are removed,
                        // not just the current one.
                        DbEntity.deleteWhere(UserEntity.class, "1=1");
                        DbEntity.closeDatabase();
                        showFragment(new IndexFgm());
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    /**
     * Sends the picked file under the form key avatar. On success, the response's Data object
     * supplies filename, which becomes the avatar's image URL. The start, stop and stopWith
     * callbacks do nothing.
     */
    private void processPath(String path) {
        Map<String, File> param = new HashMap<String, File>();
        param.put("avatar", new File(path));

        new Api_Upload(Api_Upload.Type.avatar, param, new ConnectionMappings.ConnectionCallbacks() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }

            @Override
            public void startWith(NetResponse response) {
                JSONObject json = ((JSONObject) response.raw).optJSONObject("Data");
                avatarView.setImageUrl(json.optString("filename"), true);
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text4));
        // INVISIBLE hides the back button but keeps its space in the title bar. Its listener is
        // cleared below, so a tap on that space does nothing.
        leftButton.setVisibility(View.INVISIBLE);
        UserInfoEntity.loginUser.getViewMapping().bind(getRootView());

        leftButton.setOnClickListener(null);
        findView(R.id.tv_app_score).setOnClickListener(menuClickListener);
        findView(R.id.tv_app_about).setOnClickListener(menuClickListener);
        findView(R.id.tv_app_contact).setOnClickListener(menuClickListener);
        findView(R.id.tv_app_clause).setOnClickListener(menuClickListener);
        findView(R.id.tv_app_help).setOnClickListener(menuClickListener);
        findView(R.id.tv_app_suggest).setOnClickListener(menuClickListener);
        findView(R.id.tv_app_schedule).setOnClickListener(menuClickListener);

        avatarView = (CImageView) findView(R.id.iv_app_avatar);
        avatarView.setOnClickListener(menuClickListener);
        findView(R.id.btn_app_logout).setOnClickListener(menuClickListener);
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is given before super.onCreate, and the views that initViews looks up come
        // from it.
        setContentLayout(R.layout.lyo_my_fgm);
        super.onCreate(savedInstanceState);
        try {
            // When no user is loaded, the page stays unbound and no notify_create is sent.
            if (UserEntity.loginUser.isLoad) {
                initViews();
                sendNotify("notify_create");
            }
        } catch (Exception e) {
            handleError(e);
        }
    }
}
