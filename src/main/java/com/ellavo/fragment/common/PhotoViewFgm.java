/*
 * Shows a swipeable pager of full-size images whose paths come from setPaths, loading each page
 * from a URL or from disk depending on sourceType. Callers must call setPaths, and optionally
 * setSourceType and setCurrentIndex, before onCreate; with null paths the fragment finishes and
 * skips all setup. onCreate builds the views and the adapter, then sends the "notify_create" tag.
 * onNotifyUpdate reacts to that tag by calling loadPhotos, which fills the adapter and jumps to
 * currentIndex. imageViews records the image view bound at each position so it can be released
 * when its page is destroyed, and any left over are released in onDestroy.
 */
package com.ellavo.fragment.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import java.util.List;

import obj.CPagerAdapter;

import uk.co.senab.photoview.PhotoViewAttacher;

import view.CImageView;
import view.CViewPager;

/**
 * 多个图片大图查看界面
 */
public class PhotoViewFgm extends BaseFragment {

    private CViewPager viewPager;
    /**
     * Page shown once loading finishes; loadPhotos applies it without animation.
     */
    public int currentIndex = 0;

    private CPagerAdapter<String> adapter;
    private Type sourceType = Type.Url;
    /**
     * Keyed by adapter position. Entries are added in bindItem and removed in onPageDestroy or
     * onDestroy.
     */
    private SparseArray<CImageView> imageViews = new SparseArray<CImageView>();
    /**
     * Both flags are handed to the adapter in initAdapter, so any change must happen before
     * onCreate runs.
     */
    private boolean loopEnabled = true;
    private boolean cacheEnabled = true;
    /**
     * Read only once, in initViews.
     */
    private boolean topBarHidden = false;

    /**
     * 图片的路径列表
     */
    private List<String> paths;

    /**
     * Runs only after onCreate has set the layout, since it looks up views by id.
     */
    private void initViews() {
        viewPager = (CViewPager) findView(R.id.vp_app_photoView);

        // 是否显示顶部栏
        int topbarVisibility = topBarHidden ? View.GONE : View.VISIBLE;
        findView(R.id.lyo_app_top).setVisibility(topbarVisibility);
    }

    private void initAdapter() {
        adapter = new CPagerAdapter<String>(getHostContext(), R.layout.cell_photo_view) {

            // Called for each page; position indexes straight into paths, so paths must still hold
            // every added item.
            @Override
            public void bindItem(ViewGroup container, View convertView,
                                 final int position) {
                CImageView.prepareLoad();
                final CImageView imageView = (CImageView) convertView
                        .findViewById(R.id.iv_app_photo);
                final ProgressBar progressBar = (ProgressBar) convertView
                        .findViewById(R.id.pb_app);

                // Both the image tap and the cell click close the viewer, so a tap anywhere on a
                // page exits.
                String path = paths.get(position);

                // 单击退出
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // 加载结果回调
                imageView
                        .setLoadImageCallback(new CImageView.LoadImageCallback() {

                            // On failure both the spinner and the image are hidden, leaving the
                            // page blank.
                            @Override
                            public void onLoadFailed() {
                                progressBar.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoaded(View view, Bitmap bitmap) {
                                progressBar.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                // The PhotoViewAttacher is refreshed after the new bitmap arrives,
                                // so zoom and bounds follow the loaded image.
                                imageView.getPhotoViewAttacher().update();
                            }
                        });

                // 加载图片
                if (sourceType == Type.Url) {
                    imageView.loadFromUrl(path);
                } else if (sourceType == Type.Disk) {
                    imageView.loadFromDisk(path);
                }

                // 记录添加的ImageView
                imageViews.append(position, imageView);
            }
        };

        adapter.setLoopEnabled(loopEnabled);
        adapter.setCacheEnabled(cacheEnabled);
        // indexOfKey returns -1 for positions never recorded, which keeps get from returning null
        // before release.
        adapter.setOnPageDestroyListener(new CPagerAdapter.OnPageDestroyListener() {

            @Override
            public void onPageDestroy(int position, Object object) {
                if (imageViews.indexOfKey(position) > -1) {
                    imageViews.get(position).release();
                    imageViews.remove(position);
                }
            }
        });
        viewPager.setAdapter(adapter);
    }

    /**
     * With an empty path list the count stays 0, so neither the refresh nor setCurrentItem runs.
     */
    private void loadPhotos() {

        for (String path : paths) {
            adapter.add(path);
        }

        // 加载到界面
        if(adapter.getCount() != 0){
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex,false);
        }

    }

    public void setSourceType(Type type) {
        this.sourceType = type;
    }

    /**
     * Any exception from the base handler or from loadPhotos is passed to handleError.
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);

            switch (entity.getNotifyTag()) {
                case "notify_create":
                    loadPhotos();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish is called, but the layout and super.onCreate still run before the early return
        // below.
        if (paths == null) {
            finish();
        }

        setContentLayout(R.layout.lyo_photo_view_fgm);
        super.onCreate(savedInstanceState);
        if (paths == null) {
            return;
        }

        initViews();
        // The adapter is built only for Disk or Url; a null type leaves it unset.
        if (sourceType == Type.Disk || sourceType == Type.Url) {
            initAdapter();
        }
        sendNotify("notify_create");
    }

    @Override
    public void onDestroy() {
        // Walks the keys by index and releases each image view whose page was never destroyed.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(imageViews.keyAt(i)).release();
        }
        imageViews.clear();
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    public enum Type {
        Url, Disk
    }
}
