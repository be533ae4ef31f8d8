/*
 * A base form for creating a post: a text box limited to 200 characters with a counter, plus a
 * gallery of up to 3 photos. Each picked photo is uploaded at once with Api_Upload. The filename
 * in the reply's "Data" object is appended to the comma-separated uploadedImages and stored in
 * uploadedNames under that photo. When the gallery reports a deletion, uploadedImages is rebuilt
 * from the names that remain. Subclasses can set their own layout before onCreate, read
 * contentEdit and uploadedImages for their own submit, and call hideGallery.
 */
package com.ellavo.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.fragment.common.PhotoOptionDialogFgm;
import com.ellavo.net.Api_Upload;
import com.galrolor.baselibrary.dialog.OptionsDialog;
import com.galrolor.baselibrary.util.TextLimitUtil;

import entities.NotifyUpdateEntity;
import entities.OptionEntity;
import entities.PhotoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.NetResponse;

import org.json.JSONObject;

import uicontrols.GalleryView;

import view.CEditText;
import view.CImageView;
import view.CTextView;

public class BaseCreateFgm extends PhotoOptionDialogFgm {
    protected GalleryView galleryView;
    protected CEditText contentEdit;
    protected CTextView infoText;

    /**
     * Comma-separated server filenames, for example "a.jpg,b.jpg"; it is protected so that
     * subclasses can send it.
     */
    protected StringBuilder uploadedImages = new StringBuilder();
    /** The server filename of each uploaded photo, in reply order; a removed photo's name leaves uploadedImages. */
    private Map<PhotoEntity, String> uploadedNames = new LinkedHashMap<PhotoEntity, String>();
    /**
     * A single one-option dialog used both for image taps and for delete requests; each show sets
     * a new listener, replacing the previous one.
     */
    private OptionsDialog deleteDialog;

    private void initView() {
        deleteDialog = new OptionsDialog(getActivity());
        deleteDialog.addOption(new OptionEntity("0", getString(R.string.str_constant_del)));
        deleteDialog.hideCancelButton();

        contentEdit = (CEditText) findView(R.id.et_app_describe);
        infoText = (CTextView) findView(R.id.tv_app_info);
        // The counter starts from the same format string filled with 200, and then TextLimitUtil
        // keeps it updated against the 200 limit.
        infoText.setText(getString(R.string.str_app_text29, "200"));
        TextLimitUtil.limit(contentEdit, (CTextView) findView(R.id.tv_app_info), getString(R.string.str_app_text29), 200);

        galleryView = (GalleryView) findView(R.id.gv_app_img);
        galleryView.refreshPhotos();
        galleryView.setImageClickListener(new GalleryView.ImageClickListener() {
            @Override
            public void onImageClick(final CImageView image, final int position) {
                try {
                    deleteDialog.show();
                    // The listener captures the position tapped, and the photo at that position is
                    // removed when the option is chosen.
                    deleteDialog.setOptionListener(new OptionsDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(OptionEntity data) {
                            try {
                                galleryView.removePhotoAt(position);
                                galleryView.refreshPhotos();
                            } catch (Exception e) {
                                handleError(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
        galleryView.setAddClickListener(new GalleryView.AddClickListener() {
            @Override
            public void onAddClick() {
                try {
                    // The cap is 3 photos; with 2 already added, setGalleryMaxCount(1) lets the
                    // picker return only one more.
                    if (galleryView.getImgeCount() >= 3) {
                        showToast(getString(R.string.str_app_text36, "3"));
                    } else {
                        // Selection limits (960 max size, the remaining count) are set before the
                        // option dialog opens; the callback is set afterwards and only runs when a
                        // result comes back.
                        prepareSelection();
                        setMaxImageSize(960);
                        setGalleryMaxCount(3 - galleryView.getImgeCount());
                        optionDialog.show();
                        setCallback(new ResultCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onResult(List<String> result) {
                                if (result.size() == 0) {
                                    return;
                                }
                                for (String img : result) {
                                    // This one PhotoEntity is both the gallery entry and the
                                    // uploadedNames key, which lets onDeleted find its filename
                                    // later.
                                    final PhotoEntity photo = new PhotoEntity(img);
                                    Map<String, File> files = new HashMap<String, File>();
                                    // The file is sent under the form field "img", built from the
                                    // path the picker returned.
                                    files.put("img", new File(img));
                                    new Api_Upload(Api_Upload.Type.img, files, new ConnectionMappings.ConnectionCallbacks() {
                                        @Override
                                        public void start() {

                                        }

                                        @Override
                                        public void startWith(NetResponse response) {
                                            try {
                                                // A reply without a "Data" object makes data null,
                                                // and the exception from the calls below goes to
                                                // handleError.
                                                JSONObject data = ((JSONObject) response.raw).optJSONObject("Data");
                                                // The comma goes only between names: "" becomes
                                                // "a.jpg", then "a.jpg,b.jpg".
                                                if (uploadedImages.length() > 0) {
                                                    uploadedImages.append(",");
                                                }
                                                uploadedImages.append(data.optString("filename"));
                                                uploadedNames.put(photo, data.optString("filename"));
                                            } catch (Exception e) {
                                                handleError(e);
                                            }
                                        }

                                        @Override
                                        public void stop() {

                                        }

                                        @Override
                                        public void stopWith(NetResponse response) {

                                        }
                                    });
                                    // The thumbnail is added right away, before the upload
                                    // finishes; removing it later removes its filename from
                                    // uploadedImages (onDeleted).
                                    galleryView.addPhoto(photo);
                                    galleryView.refreshPhotos();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
        galleryView.setDeleteListener(new GalleryView.DeleteListener() {
            @Override
            public void onDeleted(int i, PhotoEntity photo) {
                // Rebuilt from the remaining map values in insertion order: with a, b and c
                // uploaded, removing b gives "a,c".
                uploadedNames.remove(photo);
                uploadedImages.setLength(0);
                uploadedImages.append(TextUtils.join(",", uploadedNames.values()));
            }

            @Override
            public boolean onDelete(final int i, final PhotoEntity photo) {
                // Nothing is removed yet; removal happens only when the dialog option is chosen,
                // through removePhoto.
                deleteDialog.show();
                deleteDialog.setOptionListener(new OptionsDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(OptionEntity data) {
                        try {
                            galleryView.removePhoto(photo);
                            galleryView.refreshPhotos();
                        } catch (Exception e) {
                            handleError(e);
                        }
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":

                    break;

                case "notify_work_choice":
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Uses galleryView, so it works only after onCreate has run initView.
     */
    protected void hideGallery() {
        findView(R.id.app_divider1).setVisibility(View.GONE);
        galleryView.setVisibility(View.GONE);
    }

    /******************
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The default layout is set only when a subclass has not already set one before calling
        // super.onCreate.
        if (getLayoutId() < 0) {
            setContentLayout(R.layout.lyo_base_create_fgm);
        }
        super.onCreate(savedInstanceState);
        try {
            initView();
            // "notify_create" is handled with no action in this class's onNotifyUpdate.
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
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
}
