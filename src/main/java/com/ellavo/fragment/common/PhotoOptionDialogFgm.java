/*
 * Offers two ways to get images, taking a photo or picking from the gallery, and returns the final
 * file paths through ResultCallback. The camera writes to a file in DCIM/Camera (request 10000).
 * The gallery opens PhotoGalleryFgm, whose "result_ok" and "result_cancel" results arrive in
 * onNotifyUpdate. When an output size is set, each image goes through the system crop activity
 * (request 20000). Gallery picks are cropped one at a time, taken from the head of pickedPaths.
 * compressImages then scales images on a background thread when maxImageSize is non-zero and hands
 * the list to the callback.
 */
package com.ellavo.fragment.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.galrolor.baselibrary.cache.CachePaths;
import com.galrolor.baselibrary.dialog.OptionsDialog;

import entities.NotifyUpdateEntity;
import entities.OptionEntity;

import io.CFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.BitmapUtils;

import view.CFragment;

/**
 * 选择照片对话框
 */
public class PhotoOptionDialogFgm extends BaseFragment {

    /**
     * 结果处理回调
     */
    public interface ResultCallback {
        /**
         * Receives the final paths after any crop and compression, from onPostExecute on the main
         * thread.
         */
        void onResult(List<String> paths);

        /**
         * Only the gallery's "result_cancel" triggers this; a cancelled camera or crop activity is
         * ignored in onActivityResult.
         */
        void onCancel();
    }

    /**
     * Decides where a crop result is saved and whether more gallery crops follow.
     */
    private enum PickType {
        TakePhoto, Gallery
    }

    protected OptionsDialog optionDialog;

    /**
     * Cropping happens only when both outputX and outputY are greater than 0.
     */
    private int outputX = 0;

    private int outputY = 0;

    /**
     * The temp file the crop activity writes to; startCrop sets a new one for each crop.
     */
    private Uri cropUri = null;

    /**
     * A value of 0 skips scaling, and the input paths are returned unchanged.
     */
    private int maxImageSize = 0;

    /**
     * Passed to PhotoGalleryFgm.setMaxCount; it defaults to 0.
     */
    private int galleryMaxCount;

    /**
     * Camera shots and cropped gallery images are both saved in this folder.
     */
    private final File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");

    private int aspectX = 1;

    private int aspectY = 1;

    private CFile cameraFile;

    /**
     * The gallery paths still waiting to be cropped; the head is removed after each crop is saved.
     */
    private ArrayList<String> pickedPaths = new ArrayList<>();

    private ArrayList<String> croppedPaths = new ArrayList<>();

    private PickType pickType = PickType.TakePhoto;

    private void startCrop(Uri uri) {
        // The temp file is named after the current time in milliseconds, so each crop gets its own
        // output.
        cropUri = Uri.fromFile(new CFile(CachePaths.resolveTempPath(System.currentTimeMillis() + ".jpg")));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data off, the cropped image is written to cropUri rather than returned in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The code 20000 is matched in onActivityResult.
        startActivityForResult(intent, 20000);
    }

    /**
     * 压缩图片
     *
     * @param paths 图片路径列表
     */
    private void compressImages(final List<String> paths) {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> filePaths;
                if (maxImageSize == 0) {
                    filePaths = paths;
                } else {
                    filePaths = new ArrayList<>();
                    for (String path : paths) {
                        // The file path is turned into a file URI for decoding, and the bitmap is
                        // scaled by maxImageSize.
                        Bitmap bitmap = BitmapUtils.scaleIfLarger(BitmapUtils.decodeUri(getAppContext(), Uri.parse("file://" + path)), maxImageSize);
                        // The output is named after the source file, in a temp subfolder by its
                        // place in the list, so two sources with the same name keep their own file.
                        CFile compressedFile = new CFile(CachePaths.tempPath + filePaths.size(), new CFile(path).getName());
                        BitmapUtils.saveBitmap(bitmap, compressedFile);
                        filePaths.add(compressedFile.getAbsolutePath());
                    }
                }

                return filePaths;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                // A null callback drops the result.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.execute();
    }

    private void processPath(String path) {
        List<String> paths = new ArrayList<String>();
        paths.add(path);

        compressImages(paths);
    }

    private void initViews() {

        optionDialog = new OptionsDialog(getActivity());
        optionDialog.addOption(new OptionEntity("takePhoto", getString(R.string.str_constant_takephoto)));
        optionDialog.addOption(new OptionEntity("gallery", getString(R.string.str_constant_photo)));
        // Without a cancel button, a choice is made only by selecting takePhoto or gallery.
        optionDialog.hideCancelButton();
        optionDialog.setOptionListener(new OptionsDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(OptionEntity entity) {
                switch (entity.getKey()) {
                    case "takePhoto":
                        takePhoto();

                        break;
                    case "gallery":
                        pickFromGallery();

                        break;
                }
            }
        });
    }

    /**
     * 设置输出图像的大小
     *
     * @param x 最大横向分辨率
     * @param y 最大竖向分辨率
     */
    protected void setOutputSize(int x, int y) {
        outputX = x;
        outputY = y;
    }

    private ResultCallback callback;

    /**
     * 设置结果回调
     *
     * @param callback 结果回调接口
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {

        try {
            super.onNotifyUpdate(entity);

            String tag = entity.getNotifyTag();
            switch (tag) {
                case "result_ok":

                    // The list comes from PhotoGalleryFgm's "result_ok" result.
                    pickedPaths = (ArrayList<String>) entity.getObj();

                    if (outputX > 0 && outputY > 0) {

                        // Only the first path is cropped here; the crop branch in onActivityResult
                        // chains the rest one by one.
                        startCrop(Uri.parse("file://" + pickedPaths.get(0)));
                    } else {

                        compressImages(pickedPaths);
                    }
                    break;
                case "result_cancel":
                    if (callback != null) {

                        callback.onCancel();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }


    /**
     * 设置图库选择照片时候的最大数量
     *
     * @param value 最大数量
     */
    public void setGalleryMaxCount(int value) {
        galleryMaxCount = value;
    }

    /**
     * 设置输出图片的最大大小
     *
     * @param maxSize 最大分辨率
     */
    public void setMaxImageSize(int maxSize) {
        this.maxImageSize = maxSize;
    }

    /**
     * 设置正方形output大小
     *
     * @param size 大小
     */
    protected void setSquareSize(int size) {
        // For example, setSquareSize(300) sets both outputX and outputY to 300, which turns
        // cropping on.
        setOutputSize(size, size);
    }

    /**
     * Clears the paths of the previous pick before a new one.
     */
    protected void prepareSelection() {
        pickedPaths.clear();
        croppedPaths.clear();
    }

    /**
     * 从图库选择照片
     */
    protected void pickFromGallery() {
        if (!isBusy()) {

            askPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0, new CFragment.PermissionResultCallback() {
                @Override
                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

                    // && binds tighter than ||, so below Android M the gallery opens whatever the
                    // grant result is.
                    if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        pickType = PickType.Gallery;
                        pickedPaths.clear();
                        croppedPaths.clear();

                        PhotoGalleryFgm fgm = new PhotoGalleryFgm();
                        // Setting this class as the result target routes the gallery's result to
                        // onNotifyUpdate here.
                        fgm.setResultTarget(PhotoOptionDialogFgm.this.getClass(), null);
                        fgm.setMaxCount(galleryMaxCount);
                        PhotoOptionDialogFgm.this.showFragment(fgm);
                    } else {
                        showToast(R.string.str_permission_text1);
                    }
                }
            });
        }
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }

        pickType = PickType.TakePhoto;

        // The photo file name is the current time in milliseconds; the code 10000 is matched in
        // onActivityResult.
        cameraFile = new CFile(cameraDir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // Results other than RESULT_OK, including a cancel, are ignored.
            if (resultCode == Activity.RESULT_OK) {

                switch (requestCode) {
                    case 10000:

                        if (outputX > 0 && outputY > 0) {

                            startCrop(Uri.parse("file://" + cameraFile.getAbsolutePath()));
                        } else {

                            processPath(cameraFile.getAbsolutePath());
                        }

                        break;
                    case 20000:

                        // The crop is read from cropUri; the result intent may be null.
                        if (cropUri != null) {
                            if (pickType == PickType.TakePhoto) {

                                // The camera crop is saved to the temp folder under the camera
                                // file's name and then processed as a single path.
                                String fileName = cameraFile.getName();
                                // The path is built by string concatenation, so tempPath must end
                                // with a separator to land inside that directory.
                                CFile toFile = new CFile(CachePaths.tempPath + fileName);

                                // If decoding or saving fails, nothing further happens and the
                                // callback is not invoked.
                                if ((cropUri != null) && BitmapUtils.saveBitmap(BitmapUtils.decodeUri(getAppContext(), cropUri), toFile)) {

                                    processPath(toFile.getAbsolutePath());
                                }
                            } else if (pickType == PickType.Gallery) {

                                // A cropped gallery image is saved in cameraDir under a new name
                                // based on the current time in milliseconds.
                                CFile toFile = new CFile(cameraDir, System.currentTimeMillis() + ".jpg");

                                if ((cropUri != null) && BitmapUtils.saveBitmap(BitmapUtils.decodeUri(getAppContext(), cropUri), toFile)) {
                                    croppedPaths.add(toFile.getAbsolutePath());
                                    // For example, with 3 picked paths, 2 remain after the first
                                    // crop, so the next one is cropped. After the third crop 0
                                    // remain, and all three cropped paths are compressed together.
                                    pickedPaths.remove(0);
                                    if (pickedPaths.size() > 0) {

                                        startCrop(Uri.parse("file://" + pickedPaths.get(0)));
                                    } else {

                                        compressImages(croppedPaths);
                                    }
                                }
                            }
                        }

                        break;
                }
            }

        } catch (Exception ex) {

            handleError(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            initViews();

        } catch (Exception ex) {

            handleError(ex);
        }
    }

}
