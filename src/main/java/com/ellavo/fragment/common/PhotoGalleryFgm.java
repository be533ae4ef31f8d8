/*
 * Photo picker screen: it lists photo folders, shows the first folder's photos in a three-column
 * grid, and lets the user tick photos up to maxCount. A folder list toggled by btnChoice rebuilds
 * the grid for another folder, while selectedPaths keeps ticks across folder switches. Confirm
 * sends "result_ok" with the selected paths and back sends "result_cancel". These are the tags
 * that PhotoOptionDialogFgm.onNotifyUpdate handles. Grid cells load images lazily, skip loading
 * while fast-scrolling and are rebound around the visible range when scrolling settles. The shared
 * CImageView cache settings are raised while the screen is resumed and restored on pause.
 */
package com.ellavo.fragment.common;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;
import entities.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

import obj.CustomAttrs;
import obj.GridAdapter;
import obj.ViewHolder;

import utils.PhotoGalleryUtils;

import view.CImageView;
import view.CRecyclerView;
import view.CTextView;

/**
 * 图片选择界面
 */
public class PhotoGalleryFgm extends BaseFragment {

    /**
     * Selected file paths in tick order. initViews resets this, but switching folders does not.
     */
    private ArrayList<String> selectedPaths;

    /**
     * The first folder in this list is the one shown when the screen loads.
     */
    private List<PhotoDirectory> directories;

    /**
     * With the default of 0, the limit check in the tick handler fires on the first tick, so
     * callers set this through setMaxCount before showing the screen.
     */
    private int maxCount = 0;

    private CRecyclerView photoRecyclerView;

    private CTextView amountView;

    private CRecyclerView directoryRecyclerView;

    private GridAdapter<String> photoAdapter;

    private GridAdapter<PhotoDirectory> directoryAdapter;

    /**
     * Captured in onResume and restored in onPause, along with savedClearRatio.
     */
    private int savedMaxCache = 0;

    private float savedClearRatio = 0.0f;

    /**
     * 加载照片文件夹
     *
     * @param directory
     */
    private void loadPhotos(PhotoDirectory directory) {
        // A new adapter is built on every call, so the previous folder's items are dropped and
        // grid positions refer only to this folder's photos.
        initPhotoAdapter();

        for (int i = 0, size = directory.getPhotoes().size(); i < size; i++) {

            photoAdapter.add(directory.getPhotoes().get(i));
        }
        photoAdapter.refresh();
    }

    private void initViews() {
        setLoading(true);
        {

            //选择照片
            selectedPaths = new ArrayList<>();
            // Runs synchronously between the setLoading calls.
            loadDirectories();

            if (directories.size() > 0) {

                // The folder list starts hidden; btnChoice shows it.
                directoryRecyclerView.setVisibility(View.GONE);

                loadPhotos(directories.get(0));
            }
        }
        setLoading(false);
    }

    private void setupViews() {
        {
            setTitle(getString(R.string.str_app_text33));

            directoryRecyclerView = (CRecyclerView) findView(R.id.lv_um_photo_directory);

            findView(R.id.btnChoice).setOnClickListener(clickListener);

            amountView = (CTextView) findView(R.id.tvAmount);

            photoRecyclerView = (CRecyclerView) findView(R.id.lv_um_photo);
            photoRecyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 3));

            rightText.setText(getString(R.string.str_constant_confirm));
            rightText.setVisibility(View.VISIBLE);
        }

        rightText.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
    }

    private void initPhotoAdapter() {
        // The fast-scroll threshold is scaled by the screen density.
        photoRecyclerView.setFastVelocityY(CustomAttrs.getDensity() * 4);
        // When scrolling settles, this rebinds the visible cells plus up to 4 on each side, so
        // cells skipped during fast scrolling get their images. For example, with firstVisible 10,
        // lastVisible 20 and 100 items, start becomes 6 and last becomes 21 + 4 = 25, which
        // rebinds 19 items from position 6. With 23 items, last is clamped to 23.
        photoRecyclerView.setScrollActionListener(new CRecyclerView.ScrollActionListener() {

            @Override
            public void onScrollAction(int firstVisible, int lastVisible) {

                int start = 0;
                int last = lastVisible + 1;

                if (firstVisible >= 4) {

                    start = firstVisible - 4;
                } else {

                    start = 0;
                }
                if (last < photoAdapter.getItemCount() - 4) {

                    last += 4;
                } else {

                    last = photoAdapter.getItemCount();
                }

                photoAdapter.notifyItemRangeChanged(start, last - start);
            }
        });
        photoAdapter = new GridAdapter<String>(getAppContext(), R.layout.cell_photo_gallery) {
            @Override
            public void bindItem(final int position, final ViewHolder holder) {
                // Each bind first shows only the placeholder background. The image and the tick
                // button appear only after the image has loaded.
                final String path = photoAdapter.getItem(position);
                holder.getView(R.id.civ_gallery_cell).setVisibility(View.GONE);
                holder.getView(R.id.btn_gallery_choice).setVisibility(View.GONE);
                holder.getView(R.id.iv_gallery_cell_bg).setVisibility(View.VISIBLE);
                if (photoRecyclerView.isFastScrolling()) {

                    // No image is requested during fast scrolling, and queued loads are dropped;
                    // the scroll listener rebinds these cells later.
                    CImageView.cancelPendingLoads();
                } else {

                    ((CImageView) holder.getView(R.id.civ_gallery_cell)).setLoadImageCallback(new CImageView.LoadImageCallback() {

                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoaded(View view, Bitmap bitmap) {

                            // Click handlers and the tick state are attached only after a
                            // successful load, so a cell whose image failed stays a placeholder
                            // and cannot be ticked.
                            holder.getView(R.id.civ_gallery_cell).setVisibility(View.VISIBLE);
                            holder.getView(R.id.btn_gallery_choice).setVisibility(View.VISIBLE);
                            holder.getView(R.id.iv_gallery_cell_bg).setVisibility(View.GONE);

                            holder.getView(R.id.civ_gallery_cell).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {

                                        if (!isBusy()) {

                                            PhotoViewFgm fgm = new PhotoViewFgm();
                                            // The preview gets the whole current folder and the
                                            // tapped position.
                                            fgm.setPaths(photoAdapter.getItems());
                                            fgm.setSourceType(PhotoViewFgm.Type.Disk);
                                            fgm.setCurrentIndex(position);
                                            showFragment(fgm);
                                        }

                                    } catch (Exception ex) {
                                        handleError(ex);
                                    }
                                }
                            });
                            holder.getView(R.id.v_gallery_choice).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {

                                        if (!isBusy()) {

                                            // selectedPaths holds the selection state, since
                                            // cells are recycled and rebuilt per folder.
                                            if (selectedPaths.contains(path)) {

                                                holder.getView(R.id.btn_gallery_choice).setSelected(false);
                                                selectedPaths.remove(path);
                                            } else {

                                                // For example, with maxCount 9 and 9 photos already
                                                // ticked, a tenth tick shows the limit toast and
                                                // changes nothing.
                                                if (selectedPaths.size() >= maxCount) {

                                                    showToast(String.format(getString(R.string.str_app_text36), "" + maxCount));
                                                    return;
                                                }
                                                holder.getView(R.id.btn_gallery_choice).setSelected(true);
                                                selectedPaths.add(path);
                                            }

                                            amountView.setText("已选择" + selectedPaths.size() + "张");
                                        }

                                    } catch (Exception ex) {
                                        handleError(ex);
                                    }
                                }
                            });

                            // Holders are recycled, so the tick state is restored from
                            // selectedPaths on every load.
                            if (selectedPaths.contains(path)) {

                                holder.getView(R.id.btn_gallery_choice).setSelected(true);
                            } else {

                                holder.getView(R.id.btn_gallery_choice).setSelected(false);
                            }
                        }
                    });
                    ((CImageView) holder.getView(R.id.civ_gallery_cell)).loadImage(path);
                }
            }
        };

        photoRecyclerView.setAdapter(photoAdapter);
    }

    private void initDirectoryAdapter() {

        directoryAdapter = new GridAdapter<PhotoDirectory>(getAppContext(), R.layout.cell_photo_directory) {
            @Override
            public void bindItem(int position, final ViewHolder holder) {
                try {

                    // Each row shows the folder name, its photo count and its first photo as the
                    // cover. The cover uses index 0, so every folder is expected to hold at least
                    // one photo.
                    final PhotoDirectory directory = directoryAdapter.getItem(position);

                    ((CTextView) holder.getView(R.id.tv_um_mygallery_list_title)).setText(directory.getDirectory());
                    ((CTextView) holder.getView(R.id.tv_um_mygallery_list_count)).setText(String.format(getString(R.string.str_app_text35), "" + directory.getPhotoes().size()));
                    // The cover stays hidden until its image has loaded.
                    holder.getView(R.id.civ_um_mygallery_list).setVisibility(View.GONE);

                    ((CImageView) holder.getView(R.id.civ_um_mygallery_list)).setLoadImageCallback(new CImageView.LoadImageCallback() {

                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoaded(View view, Bitmap bitmap) {

                            holder.getView(R.id.civ_um_mygallery_list).setVisibility(View.VISIBLE);
                        }
                    });
                    ((CImageView) holder.getView(R.id.civ_um_mygallery_list)).loadImage(directory.getPhotoes().get(0));

                    holder.getView(R.id.lyo_app_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                if (!isBusy()) {

                                    // Switching folders rebuilds the grid but keeps the current
                                    // selection.
                                    loadPhotos(directory);
                                    directoryRecyclerView.setVisibility(View.GONE);
                                }

                            } catch (Exception ex) {
                                handleError(ex);
                            }
                        }
                    });

                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        };

        directoryRecyclerView.setAdapter(directoryAdapter);
    }

    private void loadDirectories() {
        directories = PhotoGalleryUtils.listPhotoDirectories(getActivity());

        // When no folders are found, no directory adapter is created.
        if (directories.size() != 0) {

            initDirectoryAdapter();
            for (PhotoDirectory directory : directories) {
                directoryAdapter.add(directory);
            }
            directoryAdapter.refresh();
        }
    }

    /**
     * 设置最大选择图片数量
     *
     * @param value 最大选择图片数量
     */
    public void setMaxCount(int value) {
        maxCount = value;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                switch (v.getId()) {
                    case R.id.btn_app_topbar_left:
                        if (!isBusy()) {

                            sendResult("result_cancel", null);
                            finish();
                        }

                        break;
                    case R.id.btn_app_topbar_right_txt:
                        if (!isBusy()) {

                            // Confirm requires between 1 and maxCount selected photos.
                            if (selectedPaths.size() == 0) {

                                showToast(getString(R.string.str_app_text34));
                                return;
                            }
                            if (selectedPaths.size() > maxCount) {

                                showToast(String.format(getString(R.string.str_app_text36), "" + maxCount));
                                return;
                            }

                            // PhotoOptionDialogFgm.onNotifyUpdate reads this tag and takes the
                            // path list from the entity object.
                            sendResult("result_ok", selectedPaths);
                            finish();
                        }
                        break;
                    case R.id.btnChoice:
                        if (!isBusy()) {

                            if (directoryRecyclerView != null) {

                                // Showing plays the in animation at once. Hiding waits for the out
                                // animation to end, so the list stays visible while it slides out.
                                if (directoryRecyclerView.getVisibility() == View.GONE) {

                                    directoryRecyclerView.setVisibility(View.VISIBLE);
                                    directoryRecyclerView.startAnimation(AnimationUtils.loadAnimation(getAppContext(), R.anim.app_dialog_option_in));
                                } else {

                                    Animation animation = AnimationUtils.loadAnimation(getAppContext(), R.anim.app_dialog_option_out);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            directoryRecyclerView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                    directoryRecyclerView.startAnimation(animation);
                                }
                            }
                        }
                        break;
                }

            } catch (Exception ex) {

                handleError(ex);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_photo_grally_fgm);
        super.onCreate(savedInstanceState);

        try {

            setupViews();
            // onNotifyUpdate runs initViews again whenever a "notify_create" notification arrives.
            sendNotify("notify_create");
            initViews();

        } catch (Exception ex) {

            handleError(ex);
        }
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {

        try {
            super.onNotifyUpdate(entity);

            switch (entity.getNotifyTag()) {
                case "notify_create":

                    initViews();
                    break;
            }

        } catch (Exception ex) {

            handleError(ex);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        CImageView.setMaxCache(savedMaxCache);
        CImageView.setClearRatio(savedClearRatio);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The CImageView cache settings are static and shared by all image views, so the previous
        // values are saved here and put back in onPause.
        savedMaxCache = CImageView.getMaxCache();
        savedClearRatio = CImageView.getClearRatio();
        CImageView.setMaxCache(60000);
        CImageView.setClearRatio(0.2f);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        logAll(new String[]{"onTrimMemory"});
    }
}
