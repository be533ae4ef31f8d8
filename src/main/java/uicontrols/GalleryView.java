/*
 * Shows photos as a horizontal row of equal square cells, each a CImageView loading the photo's
 * path, with an add cell at the end. The photo list and the cells are kept apart: addPhoto and
 * removePhoto change only the list, and refreshPhotos throws away all cells and builds them again
 * from the list. Each thumbnail's listeners capture its index when the row is built. That index
 * stays valid because a removal by long press rebuilds the row at once. Every removal goes through
 * removePhotoAt, which reports the removed photo to the delete listener.
 */
package uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import entities.PhotoEntity;
import view.CImageView;

/**
 * A row of photo thumbnails followed by an "add" cell. A tap on a thumbnail reports it, a long
 * press asks the delete listener, which may remove it or leave it.
 */
public class GalleryView extends LinearLayout {
    private final List<PhotoEntity> photos = new ArrayList<>();
    private ImageClickListener imageClickListener;
    private AddClickListener addClickListener;
    private DeleteListener deleteListener;

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setAddClickListener(AddClickListener listener) {
        this.addClickListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void addPhoto(PhotoEntity photo) {
        photos.add(photo);
    }

    public void removePhoto(PhotoEntity photo) {
        // The photo is found with equals; a photo that is not in the list leaves everything
        // unchanged.
        int i = photos.indexOf(photo);
        if (i >= 0) {
            removePhotoAt(i);
        }
    }

    /**
     * An index outside the list makes List.remove throw IndexOutOfBoundsException. onDeleted
     * receives the index the photo had before it was removed.
     */
    public void removePhotoAt(int i) {
        PhotoEntity photo = photos.remove(i);
        if (deleteListener != null) {
            deleteListener.onDeleted(i, photo);
        }
    }

    public int getImgeCount() {
        return photos.size();
    }

    /** Rebuilds the cells from the photo list. */
    public void refreshPhotos() {
        // Removing all cells first drops cells of photos no longer in the list and keeps the add
        // cell last.
        removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            final int position = i;
            final CImageView image = new CImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(image, position);
                    }
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener set, a long press always deletes the photo; otherwise
                    // onDelete decides. After a removal the row is rebuilt so the later cells get
                    // their new indexes.
                    if (deleteListener == null || deleteListener.onDelete(position, photos.get(position))) {
                        removePhotoAt(position);
                        refreshPhotos();
                    }
                    // The long press is consumed even when the photo is kept, so no click follows
                    // it.
                    return true;
                }
            });
            addCell(image);
            image.loadImage(photos.get(i).getPath());
        }
        ImageView add = new ImageView(getContext());
        add.setScaleType(ImageView.ScaleType.CENTER);
        add.setImageResource(android.R.drawable.ic_input_add);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addClickListener != null) {
                    addClickListener.onAddClick();
                }
            }
        });
        addCell(add);
    }

    private void addCell(View cell) {
        // Converts 72 dp to pixels: at density 2 that is 144 px. The right margin is then 144 / 9
        // = 16 px (8 dp) after each cell, the add cell included.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size / 9;
        addView(cell, params);
    }

    public interface ImageClickListener {
        void onImageClick(CImageView image, int position);
    }

    public interface AddClickListener {
        void onAddClick();
    }

    /** onDelete returns false to keep the photo (the caller removes it itself if it wants). */
    public interface DeleteListener {
        boolean onDelete(int i, PhotoEntity photo);

        void onDeleted(int i, PhotoEntity photo);
    }
}
