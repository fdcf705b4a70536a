/*
 * Loads images into ImageViews through a byte-sized memory cache, a disk cache and AsyncTask
 * loaders, keeping at most one task per URL in urlToTask. A display call tags the view with its
 * URL and either shows a memory hit at once or reaches executeLoad. executeLoad then starts a new
 * NetLoadTask, queues it when too many tasks are tracked, or adds the view to the waiting set of a
 * URL already in flight. Tasks report back through onProgress and onLoaded, and displayImage2
 * caches the bitmap, draws it on each view whose tag still matches, and starts the next queued
 * task. The maps, the queue and the single status listener are read and changed both by display
 * calls and by task callbacks, which AsyncTask runs on the main thread.
 */
package com.lantemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.norreza.android.R;

import disk.cache.DiskCache;

/**
 * Implements both task callback interfaces so that NetLoadTask reports through onLoaded and
 * LocalLoadTask through onLoaded2; both lead to displayImage2.
 */
public class ImageLoader implements ImageLoadListener, ImageLoadCallback {

    /**
     * Created by the first getInstance call, which fixes the context and the "thumb" directory;
     * later calls return it whatever context they pass.
     */
    private static ImageLoader instance;

    /**
     * Holds every task, started or still queued, until displayImage2 removes it; a key here is
     * what makes executeLoad treat a URL as in flight.
     */
    private HashMap urlToTask = new HashMap();//正在执行的线程
    /**
     * Maps a URL to a HashSet of extra views waiting for that URL's task; the view that created
     * the task is held by the task, not here.
     */
    private HashMap urlToViews = new HashMap();//正在执行的线程的view
    /**
     * URLs whose tasks exist but have not started; new URLs go in at index 0 and loadNextQueued
     * also takes index 0, so the newest request runs first.
     */
    private ArrayList urlQueue = new ArrayList();//队列

    /**
     * One listener for the whole loader; each displayImageFull call overwrites it, null included,
     * so only the latest caller gets events.
     */
    private LoadStatusListener statusListener;//图片加载状态监听器

    private LruCache<String, Bitmap> memoryCache;//内存缓存
    private DiskCache diskCache;//硬盘缓存

    /**
     * enqueueTask compares urlToTask's size after the new task is put with this value plus one, so
     * once 26 tasks are tracked a new one is queued instead of started.
     */
    private static int maxCacheSize = 25;//同时执行的最大任务数

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader(context, "thumb");
        return instance;
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public ImageLoader(Context context) {
        this(context, "thumb");
    }

    /**
     * 构造方法
     *
     * @param context
     * @param cacheDirectory
     */
    @SuppressLint("UseSparseArrays")
    public ImageLoader(Context context, String cacheDirectory) {
        /**
         * 1/8的内存大小来作为内存缓存，估算的
         */
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
        // The limit is one eighth of the heap in bytes, which matches BitmapMemoryCache's
        // byte-based sizes; a 256 MB heap gives 32 MB of bitmaps.
        memoryCache = new BitmapMemoryCache(this, maxMemory);
        //初始化硬盘缓存对象
        diskCache = DiskCacheFactory.open(context, cacheDirectory);
    }

    /**
     * 通过view回调获取的进度
     */
    @Override
    public void onProgress(ImageView imageView, String imageUrl, int progress) {
        // Progress goes first to the view that started the task, then to each other view waiting
        // on the same URL, skipping the starter so it is not reported twice.
        onProgress2(imageView, imageUrl, progress);
        if (urlToViews.containsKey(imageUrl)) {
            HashSet<ImageView> viewList = (HashSet<ImageView>) urlToViews
                    .get(imageUrl);
            Iterator<ImageView> iterator = viewList.iterator();
            while (iterator.hasNext()) {
                ImageView imgView = iterator.next();
                if (imgView != null && !imgView.equals(imageView)
                        && imgView != null) {
                    onProgress2(imgView, imageUrl, progress);
                }
            }
        }
    }

    /**
     * 回调方式实现加载完成
     */
    @Override
    public void onLoaded(ImageView imageView, String imageUrl, Bitmap bitmap) {
        displayImage2(imageView, imageUrl, bitmap);
    }

    /**
     * 将imageView从urlToViews中它所在的等待集合里移除掉
     *
     * @param imageView
     */
    private void removeWaitingView(ImageView imageView) {
        // Removes the view from the first waiting set that contains it and drops that URL once its
        // set is empty; the break also stops the loop from stepping on after urlToViews was
        // changed, which a HashMap iterator would reject.
        Set<?> set = urlToViews.entrySet();
        Iterator<?> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry m = (Map.Entry) it.next();
            HashSet<?> viewSet = (HashSet<?>) m.getValue();
            if (viewSet.remove(imageView)) {
                if (viewSet.isEmpty()) {
                    urlToViews.remove(m.getKey());
                }
                break;
            }
        }
    }

    /**
     * 下载成功后回调
     *
     * @param imageView
     * @param imageUrl
     */
    private void onDownloadSuccess(ImageView imageView, String imageUrl) {
        Log.d("ImageLoader", "下载成功");
        // Called for memory hits and for every served waiting view as well, so one finished
        // download can start several queued tasks.
        loadNextQueued();
        if (statusListener != null)
            statusListener.onSuccess(imageView, imageUrl);
    }

    /**
     * 下载失败后回调
     *
     * @param imageView
     * @param imageUrl
     */
    private void onDownloadFailure(ImageView imageView, String imageUrl,
                                   String failReason) {
        Log.d("ImageLoader", "下载失败");
        // Clears the drawable; the catch absorbs the exception a null view raises, and the check
        // below keeps the fallback background from the same case.
        try {
            imageView.setImageResource(0);
        } catch (Exception e) {

        }
        if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.mall_default_image);
        }
        // A failure also starts the next queued task.
        loadNextQueued();
        if (statusListener != null)
            statusListener.onFailure(imageView, imageUrl, failReason);
    }

    /**
     * 缓存并显示view
     *
     * @param imageView
     * @param imageUrl
     * @param bitmap
     */
    private void displayImage2(ImageView imageView, String imageUrl,
                               Bitmap bitmap) {
        // Removing the URL first lets a later request for it create a new task instead of joining
        // this finished one as a waiter.
        urlToTask.remove(imageUrl);// 下载完成后，删除在urlToTask集合中的download线程
        if (imageView == null || bitmap == null) {
            // 表示当前加载错误
            if (urlToViews.containsKey(imageUrl)) {
                // Each waiting view except the starter gets its own failure call; the starter gets
                // one after the loop.
                HashSet<?> viewList = (HashSet<?>) urlToViews.remove(imageUrl);
                Iterator<?> iterator = viewList.iterator();
                while (iterator.hasNext()) {
                    ImageView imgView = (ImageView) iterator.next();
                    if (imgView != null && !imgView.equals(imageView)) {
                        onDownloadFailure(imgView, imageUrl, "下载失败");
                    }
                }
            }
            onDownloadFailure(imageView, imageUrl, "下载失败");
        } else {
            // Stored under the encoded URL, the same key displayImageFull looks up.
            memoryCache.put(encodeUrl(imageUrl), bitmap);
            // 判断显示的imageView的图片地址是否和当前响应的图片地址相同，不相同不显示
            if (imageView.getTag().equals(imageUrl)) {
                imageView.setImageResource(0);
                imageView.setImageBitmap(bitmap);
            }
            onDownloadSuccess(imageView, imageUrl);
            if (urlToViews.containsKey(imageUrl)) {
                // Each waiting view whose tag still matches gets the same bitmap, and each waiting
                // view other than the starter gets a success call even if nothing was drawn.
                HashSet<?> viewList = (HashSet<?>) urlToViews.remove(imageUrl);
                Iterator<?> iterator = viewList.iterator();
                while (iterator.hasNext()) {
                    ImageView imgView = (ImageView) iterator.next();
                    if (imgView != null && !imgView.equals(imageView)
                            && imgView != null) {
                        if (imgView.getTag().equals(imageUrl)) {
                            imgView.setBackgroundResource(0);
                            imgView.setImageBitmap(bitmap);
                        }
                        onDownloadSuccess(imgView, imageUrl);
                    }
                }
            }
        }
    }

    /**
     * Sends display requests to executeLoad as network loads: the show flag becomes the task's
     * disk-cache switch and imageWidth its sample size.
     */
    private void loadOrQueue(String sourceUrl, ImageView imageView,
                             int defaultResource, boolean show, int imageWidth) {
        executeLoad(sourceUrl, imageView, defaultResource, false, show,
                imageWidth);
    }

    private void executeLoad(String sourceUrl, ImageView imageView,
                             int defaultResource, boolean isLoadFileTask, boolean show,
                             int imageWidth) {
        // -1 means leave the current drawable in place; displayCachedOrLoad passes it when a
        // memory copy is already shown.
        if (defaultResource != -1) {
            try {
                imageView.setImageResource(defaultResource);
            } catch (Exception e) {

            }
        }
        // A URL with no tracked task gets a new one; the view is first taken out of any other
        // URL's waiting set so an older load will not also serve it.
        if (!urlToTask.containsKey(sourceUrl)) {
            removeWaitingView(imageView);
            if (isLoadFileTask) {
                LocalLoadTask loadFileTask = new LocalLoadTask(imageView, this);
                // The task is recorded before enqueueTask so the size check counts it; a false
                // result means it should start now.
                urlToTask.put(sourceUrl, loadFileTask);
                if (!enqueueTask(sourceUrl, loadFileTask))
                    loadFileTask.execute(sourceUrl);
            } else {
                NetLoadTask loadNetTask = new NetLoadTask(imageView,
                        diskCache, show, imageWidth, this);
                urlToTask.put(sourceUrl, loadNetTask);
                if (!enqueueTask(sourceUrl, loadNetTask))
                    loadNetTask.execute(sourceUrl);
            }
        } else {
            // A URL already tracked only gains this view as a waiter, and the HashSet ignores a
            // view added twice.
            if (!urlToViews.containsKey(sourceUrl)) {
                HashSet<ImageView> viewList = new HashSet<ImageView>();
                viewList.add(imageView);
                urlToViews.put(sourceUrl, viewList);
            } else {
                HashSet<ImageView> viewList = (HashSet<ImageView>) urlToViews
                        .get(sourceUrl);
                viewList.add(imageView);
                urlToViews.put(sourceUrl, viewList);
            }
        }
    }

    /**
     * Returns true when the task was queued instead of started. Example: with 26 tracked tasks and
     * 26 queued URLs, the last queued URL, which is the oldest, is dropped from the queue and from
     * urlToTask, then the new URL goes to the front.
     */
    private boolean enqueueTask(String sourceUrl, AsyncTask<?, ?, ?> task) {
        boolean isEnqueue = false;
        if (urlToTask.size() >= maxCacheSize + 1) {
            int position = urlQueue.size();
            if (position > maxCacheSize) {
                String lastUrl = (String) urlQueue.get(position - 1);
                urlQueue.remove(position - 1);
                urlToTask.remove(lastUrl);
            }
            if (!urlQueue.contains(sourceUrl)) {
                urlQueue.add(0, sourceUrl);
                isEnqueue = true;
            }
        }
        return isEnqueue;
    }

    /**
     * Starts the newest queued URL by looking up its task in urlToTask, where it stays until
     * displayImage2 removes it.
     */
    private void loadNextQueued() {
        if (urlQueue.size() > 0) {
            String sourceUrl = (String) urlQueue.get(0);
            urlQueue.remove(0);
            if (urlToTask.get(sourceUrl) instanceof LocalLoadTask) {
                LocalLoadTask loadFileTask = (LocalLoadTask) urlToTask
                        .get(sourceUrl);
                loadFileTask.execute(sourceUrl);
            } else {
                NetLoadTask loadNetTask = (NetLoadTask) urlToTask
                        .get(sourceUrl);
                loadNetTask.execute(sourceUrl);
            }
        }
    }

    /**
     * A whitespace-only URL counts as empty and takes the failure path.
     */
    private boolean isEmptyUrl(String sourceUrl) {
        return (sourceUrl == null || sourceUrl.trim().length() == 0);
    }

    /**
     * 对URL进行编码
     *
     * @param sourceUrl
     * @return
     */
    private String encodeUrl(String sourceUrl) {
        // The encoded form is the key in both caches; for example ':' and '/' become %3A and %2F,
        // so memory keys line up with disk keys written by NetLoadTask.
        return URLEncoder.encode(sourceUrl);
    }

    /**
     * 获取缓存路径名
     *
     * @return
     */
    public String getCachePath() {
        return diskCache.getDirectory().getPath();
    }

    /**
     * 三个参数的displayImage
     *
     * @param imageUrl
     * @param imageView
     * @param defaultResource
     */
    public void displayImage(String imageUrl, ImageView imageView,
                             int defaultResource) {
        // Keeps disk caching on, evicts nothing, and passes a null listener, which clears any
        // earlier one.
        displayImageWithOptions(imageUrl, imageView, defaultResource, true,
                false);
    }

    /**
     * Keeps disk caching on with sample size 0, so NetLoadTask decodes to the view's size.
     */
    public void displayImageWithListener(String imageUrl, ImageView imageView,
                                         int defaultResource, LoadStatusListener listener) {
        displayImageFull(imageUrl, imageView, defaultResource, true, 0, false,
                listener);
    }

    /**
     * 七个参数的displayImage
     *
     * @param imageUrl
     * @param imageView
     * @param defaultResource
     * @param show
     * @param imageWidth
     * @param showBackground
     * @param listener
     */
    public void displayImageFull(String imageUrl, ImageView imageView,
                                 int defaultResource, boolean show, int imageWidth,
                                 boolean showBackground, LoadStatusListener listener) {

        // Set before the checks, so even an empty-URL failure is reported to this listener.
        this.statusListener = listener;

        // A null view still goes to onDownloadFailure, which copes with it.
        if (isEmptyUrl(imageUrl) || imageView == null) {
            onDownloadFailure(imageView, imageUrl, "url地址或者ImageView 控件是空");
            return;
        }
        // Only with disk caching off and showBackground set is the memory copy dropped, which
        // forces a fresh load.
        if (!show && showBackground)
            memoryCache.remove(encodeUrl(imageUrl));
        // displayImage2 compares results against this tag, so a late result for an older URL is
        // not drawn on this view.
        imageView.setTag(imageUrl);
        Bitmap bitmap = memoryCache.get(encodeUrl(imageUrl));
        //内存缓存中如果有当前bitMap那么就直接显示，反之执行下载
        if (bitmap != null && imageView.getTag().equals(imageUrl)
                && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            // A memory hit still goes through onDownloadSuccess, which reports to the listener and
            // starts a queued task.
            onDownloadSuccess(imageView, imageUrl);
        } else {
            // A missing or recycled bitmap leads to a load.
            loadOrQueue(imageUrl, imageView, defaultResource, show, imageWidth);
        }
    }

    /**
     * 五个参数的displayImage
     *
     * @param imageUrl
     * @param imageView
     * @param defaultResource
     * @param show
     * @param showBackground
     */
    public void displayImageWithOptions(String imageUrl, ImageView imageView,
                                        int defaultResource, boolean show, boolean showBackground) {
        displayImageFull(imageUrl, imageView, defaultResource, show, 0,
                showBackground, null);
    }

    /**
     * 根据只缓存好的Bitmap对象，然后显示view
     *
     * @param imagePath
     * @param imageView
     */
    public void cacheAndDisplay(String imagePath, ImageView imageView,
                                Bitmap bitmap) {
        // The key is used as passed, not encoded as displayImageFull does it.
        memoryCache.put(imagePath, bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 显示本地缓存或者从网络下载图片并显示
     *
     * @param imagePath
     * @param imageView
     */
    public void displayCachedOrLoad(String imagePath, ImageView imageView,
                                    String url, int defaultResource, LoadStatusListener listener) {
        // Shows a memory copy found under the raw url as a placeholder, then forces a fresh load
        // of imagePath.
        int defaultSource = defaultResource;

        //如果当前本身缓存中有，那么就取出来
        if (memoryCache.get(url) != null) {
            // Tells executeLoad not to replace the placeholder with the default resource.
            defaultSource = -1;
            imageView.setImageBitmap(memoryCache.get(url));
        }
        try {
            // Both cached copies of imagePath are dropped so the load below cannot hit them; if
            // diskCache.remove throws, the memory copy is left in place.
            diskCache.remove(encodeUrl(imagePath));
            memoryCache.remove(encodeUrl(imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        displayImageWithListener(imagePath, imageView, defaultSource, listener);
    }

    /**
     * 执行加载的动作
     *
     * @param imagePath
     * @param imageView
     * @return
     */
    public boolean tryShowCached(String imagePath, ImageView imageView) {
        boolean flag = false;
        // 读取内存缓存
        if (memoryCache.get(imagePath) != null) {
            flag = true;
            cacheAndDisplay(imagePath, imageView,
                    memoryCache.get(imagePath));
        }
        return flag;
    }

    /**
     * Drops only the memory copy, by encoded key; the disk copy can still serve the next load.
     */
    public void removeFromCache(String imagePath) {
        memoryCache.remove(encodeUrl(imagePath));
    }

    /**
     * Forwards progress to the current status listener; without one it is dropped.
     */
    @Override
    public void onProgress2(ImageView imageView, String imageUrl, int progress) {
        if (statusListener != null)
            statusListener.onProgress(imageView, imageUrl, progress);
    }

    /**
     * Local file tasks report here, along the same path as onLoaded.
     */
    @Override
    public void onLoaded2(ImageView imageView, String imageUrl, Bitmap bitmap) {
        displayImage2(imageView, imageUrl, bitmap);
    }
}
