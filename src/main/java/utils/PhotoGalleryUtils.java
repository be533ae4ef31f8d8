/*
 * Groups the device's images by folder, reading image paths from the media store newest first and
 * bucketing each path under its parent folder.
 */
package utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import entities.PhotoDirectory;

/**
 * Lists the photo folders on the device's storage from the media store.
 */
public class PhotoGalleryUtils {

    /** Folders in order of their newest photo, each with its photos newest first; never null. */
    public static List<PhotoDirectory> listPhotoDirectories(Activity activity) {
        // Keyed by the folder's absolute path, so folders sharing a name stay apart. Insertion
        // order puts first the folder that holds the newest photo, since rows arrive sorted by
        // modification time descending.
        Map<String, PhotoDirectory> directories = new LinkedHashMap<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path or no parent folder are skipped rather than grouped.
                    File parent = path == null ? null : new File(path).getParentFile();
                    if (parent == null) {
                        continue;
                    }
                    PhotoDirectory directory = directories.get(parent.getAbsolutePath());
                    if (directory == null) {
                        directory = new PhotoDirectory(parent.getName());
                        directories.put(parent.getAbsolutePath(), directory);
                    }
                    // Rows arrive newest first, so each folder's list stays newest first too.
                    directory.getPhotoes().add(path);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(directories.values());
    }
}
