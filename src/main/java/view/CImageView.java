/*
 * Shows images from http(s) URLs or file paths, loaded on a static thread pool and kept in one
 * static cache shared by every instance. load tries the cache first. Otherwise a background task
 * downloads or reads the image, decodes it, stores it and posts the result to the UI thread.
 * showResult drops any result whose key no longer matches loadingKey, so only a view's latest
 * request reaches its image and callback. Loader threads and the UI thread share the cache, so
 * every cache access goes through a static synchronized method.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Image view that loads a URL or file off the UI thread into a memory cache shared by all
 * instances (limit in KB, cleared by a ratio when full), with an optional PhotoView attacher.
 */
public class CImageView extends ImageView {

    /**
     * The third argument turns on access order, so iteration starts at the least recently used
     * bitmap, and prepareLoad evicts those first.
     */
    private static final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
    /**
     * Two threads by default; the unbounded queue holds loads waiting for a thread, which
     * cancelPendingLoads can clear.
     */
    private static final ThreadPoolExecutor loader = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Limit in kilobytes, compared against cacheSize.
     */
    private static int maxCache = 20000;
    /**
     * The share of maxCache that prepareLoad frees once the cache is full.
     */
    private static float clearRatio = 0.3f;
    /**
     * Running total in KB, each bitmap counted as getByteCount() / 1024 rounded down.
     */
    private static int cacheSize = 0;

    private LoadImageCallback loadImageCallback;
    private PhotoViewAttacher attacher;
    /** The image this view waits for; a late result for another key is dropped. */
    private String loadingKey;

    public CImageView(Context context) {
        super(context);
    }

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMaxCache(int kilobytes) {
        maxCache = kilobytes;
    }

    public static int getMaxCache() {
        return maxCache;
    }

    public static void setClearRatio(float ratio) {
        clearRatio = ratio;
    }

    public static float getClearRatio() {
        return clearRatio;
    }

    /**
     * Both setters are ordered so the core size never exceeds the maximum in between: going from 2
     * to 4 raises the maximum first, going from 4 to 1 lowers the core first.
     */
    public static void setThreadCount(int count) {
        if (count > loader.getMaximumPoolSize()) {
            loader.setMaximumPoolSize(count);
            loader.setCorePoolSize(count);
        } else {
            loader.setCorePoolSize(count);
            loader.setMaximumPoolSize(count);
        }
    }

    /** Drops the loads still waiting for a thread. */
    public static void cancelPendingLoads() {
        // Loads already running still finish and post their results.
        loader.getQueue().clear();
    }

    /** Makes room before a large image: clears the cache by the clear ratio when it is full. */
    public static synchronized void prepareLoad() {
        if (cacheSize < maxCache) {
            return;
        }
        // With the defaults 20000 KB and 0.3, eviction goes down to 14000 KB.
        int target = (int) (maxCache * (1 - clearRatio));
        Iterator<Bitmap> it = cache.values().iterator();
        while (cacheSize > target && it.hasNext()) {
            // Subtracts the same rounded KB that putCached added for this bitmap.
            cacheSize -= it.next().getByteCount() / 1024;
            it.remove();
        }
    }

    private static synchronized Bitmap getCached(String key) {
        return cache.get(key);
    }

    private static synchronized void removeCached(String key) {
        Bitmap old = cache.remove(key);
        if (old != null) {
            cacheSize -= old.getByteCount() / 1024;
        }
    }

    private static synchronized void putCached(String key, Bitmap bitmap) {
        if (cache.put(key, bitmap) == null) {
            cacheSize += bitmap.getByteCount() / 1024;
        }
        // Runs right after each store; the new bitmap is now the most recently used, so it is
        // evicted last.
        prepareLoad();
    }

    public void setLoadImageCallback(LoadImageCallback callback) {
        this.loadImageCallback = callback;
    }

    /** Loads a http(s) URL or else a file path. */
    public void loadImage(String urlOrPath) {
        // The match is case-insensitive; anything else, null included, goes the file route.
        load(urlOrPath, urlOrPath != null && urlOrPath.matches("(?i)^https?://.*"));
    }

    public void loadFromUrl(String url) {
        load(url, true);
    }

    /** Loads a URL; with refresh, fetches it anew and replaces what the cache holds for it. */
    public void setImageUrl(String url, boolean refresh) {
        if (refresh) {
            // Removing the entry forces a cache miss, so the image is fetched again.
            removeCached(url);
        }
        loadFromUrl(url);
    }

    public void loadFromDisk(String path) {
        load(path, false);
    }

    private void load(final String key, final boolean remote) {
        // Set first, so the result of any earlier load still in flight for this view is dropped.
        loadingKey = key;
        // A cache hit is shown synchronously, with no trip through the pool.
        Bitmap cached = key == null ? null : getCached(key);
        if (cached != null) {
            showResult(key, cached);
            return;
        }
        // A null or empty key reports failure through the callback at once.
        if (key == null || key.length() == 0) {
            showResult(key, null);
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Any exception, whether from the network or from decoding, leaves bitmap null
                    // and ends in onLoadFailed.
                    bitmap = remote ? decode(download(key)) : decode(key);
                } catch (Exception e) {
                    Log.e("CImageView", "load " + key, e);
                }
                if (bitmap != null) {
                    putCached(key, bitmap);
                }
                final Bitmap result = bitmap;
                // setImageBitmap and the callback must run on the UI thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(key, result);
                    }
                });
            }
        });
    }

    private void showResult(String key, Bitmap bitmap) {
        // TextUtils.equals treats two nulls as equal, so a null key still reaches the callback.
        if (!TextUtils.equals(key, loadingKey)) {
            return;
        }
        // A failed load leaves the previous image in place.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        if (loadImageCallback != null) {
            if (bitmap == null) {
                loadImageCallback.onLoadFailed();
            } else {
                loadImageCallback.onLoaded(this, bitmap);
            }
        }
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each of the connect and read waits is capped at 15 seconds.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Decodes a byte array or a file path, sampled down to about the screen size. */
    private Bitmap decode(Object source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(source, options);
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        // Doubles the sample size while even the halved result stays at least screen size: a 4000
        // px image on a 1920 px screen gets 2, a 2000 px bitmap.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        return decode(source, options);
    }

    private static Bitmap decode(Object source, BitmapFactory.Options options) {
        if (source instanceof byte[]) {
            byte[] data = (byte[]) source;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        // Any source that is not a byte array is taken as a file path.
        return BitmapFactory.decodeFile((String) source, options);
    }

    /** The zoom/tap attacher, made on first use so that plain image views keep their clicks. */
    public PhotoViewAttacher getPhotoViewAttacher() {
        // Created once and reused on later calls.
        if (attacher == null) {
            attacher = new PhotoViewAttacher(this);
        }
        return attacher;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        getPhotoViewAttacher().setOnViewTapListener(listener);
    }

    /** Stops waiting for a load and lets go of the bitmap and the attacher. */
    public void release() {
        // Clearing the key makes showResult drop any load still in flight for this view.
        loadingKey = null;
        if (attacher != null) {
            attacher.cleanup();
            attacher = null;
        }
        setImageDrawable(null);
    }

    /** Both methods are called on the UI thread. */
    public interface LoadImageCallback {
        void onLoadFailed();

        void onLoaded(View view, Bitmap bitmap);
    }
}
