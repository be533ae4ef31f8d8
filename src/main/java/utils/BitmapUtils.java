package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, scaling and saving of bitmaps.
 */
public class BitmapUtils {

    /** Decodes a file:// or content:// image; null when it can't be read. */
    public static Bitmap decodeUri(Context context, Uri uri) {
        // An unreadable or missing uri throws an IOException here and yields null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream also returns null when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("BitmapUtils", "decode " + uri, e);
            return null;
        }
    }

    /** Scales down, keeping the aspect, when the longer side is over maxSize. */
    public static Bitmap scaleIfLarger(Bitmap bitmap, int maxSize) {
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        // e.g. 4000x3000 with maxSize 1000: scale 0.25 gives 1000x750.
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /** Writes a JPEG, making the parent folders; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90; the stream is closed by the try even when compress fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", "save " + file, e);
            return false;
        }
    }
}
