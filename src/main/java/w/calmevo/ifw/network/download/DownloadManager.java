/*
 * Keeps one process-wide registry of running downloads keyed by url and starts each one on its own
 * thread. It fans every request event out to listeners. addDownloadTaskAll builds a
 * DownloadApkRequest wired to mInternalApkListener, which forwards each event first to the
 * listeners registered for that url, then to the global ones. End, failure and cancel remove the
 * url from the running map, so the same url can be added again later; cancel also deletes the
 * saved file. Callbacks run on the download's own thread, except wait, which runs on the thread
 * that added the task.
 */
package w.calmevo.ifw.network.download;

import android.content.Context;
import android.os.Environment;

import com.pelrorel.utils.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import w.calmevo.ifw.utils.Constants;

/**
 * 下载管理器，单例
 */
public class DownloadManager {
    // *********DEFINE*********
    public static final int DOWNLOAD_ING = 1; // 下载中
    /**
     * Stored in DownloadFileBean.state; DownloadApkRequest's callbacks make every transition, and
     * cancel also ends in DOWNLOAD_PAUSE.
     */
    public static final int DOWNLOAD_TODO = 2; //等待
    public static final int DOWNLOAD_ED = 3; // 下载完成
    public static final int DOWNLOAD_PAUSE = 4; // 暂停
    public static final int DOWNLOAD_ERROR = 5; // 下载失败

    //************ 全局下载 ***********
    private static DownloadManager mInst = null;
    /**
     * Holds a url only while its request is active; the internal listener removes it on end,
     * failure or cancel.
     */
    private HashMap<String, DownloadApkRequest> mApkDownloadingMap = new HashMap<String, DownloadApkRequest>();// 后台下载的软件列表
    /**
     * Lists are created on first registration and are never removed from the map, even when empty.
     */
    private HashMap<String, List<IDownloadProgress>> mApkProListeners = new HashMap<String, List<IDownloadProgress>>(); // 按下载地址注册的监听器
    /**
     * Receive events for every url, after the url-specific listeners.
     */
    private List<IDownloadProgress> mGlobalProgresses = new ArrayList<IDownloadProgress>();

    private DownloadManager() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still get one
     * instance.
     */
    public static DownloadManager getInst() {
        synchronized (DownloadManager.class) {
            if (mInst == null) {
                mInst = new DownloadManager();
            }
        }
        return mInst;
    }

    /**
     * <strong>全局内存中添加一个正在下载的apk</strong>
     *
     * @param bean 设置参数savePath（不能为null和空）<br>
     *             设置下载地址url<br>
     *             设置下载当前已下载字节
     */
    public synchronized void addDownloadTaskAll(final DownloadFileBean bean) {
        // A url already present is ignored, so a duplicate call neither starts nor notifies
        // anything for the new bean.
        if (!mApkDownloadingMap.containsKey(bean.url)) {
            // The constructor fires onDownloadWait synchronously, so listeners hear of the wait
            // before the worker thread starts.
            final DownloadApkRequest request = new DownloadApkRequest(bean, mInternalApkListener);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    request.execute();
                }
            }).start();
            mApkDownloadingMap.put(bean.url, request);
        }
    }

    /**
     * <strong>取得下载路径</strong>
     *
     * @param context context
     * @param filename 名称
     * @return 绝对路径
     */
    public static String getDownloadPath(Context context, String filename) {
        File file;
        // Uses the public Downloads directory when external storage is available, otherwise the
        // app's private files directory.
        if (Storage.externalStorageAvailable()) {
            file = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            file = context.getFilesDir();
        }
        // Slashes become underscores so the name stays one path segment, then Constants.APK is
        // appended; e.g. a/b gives a_b plus that suffix.
        return new File(file, filename.replace("/", "_") + Constants.APK)
                .getAbsolutePath();
    }

    /**
     * <strong>添加一个下载监听器</strong>
     *
     * @param url 下载地址<br/>
     * @param l   下载监听器
     */
    public void addIDownloadProgress(String url, IDownloadProgress l) {
        List<IDownloadProgress> ps = mApkProListeners.get(url);
        if (ps == null) {
            ps = new ArrayList<IDownloadProgress>();
            mApkProListeners.put(url, ps);
        }
        // Duplicates are detected with equals, so registering the same listener twice has no
        // effect.
        if (!ps.contains(l)) {
            ps.add(l);
        }
    }

    /**
     * <strong>添加一个下载监听器</strong>
     *
     * @param l 下载监听器
     */
    public void addIDownloadProgress(IDownloadProgress l) {
        if (!mGlobalProgresses.contains(l)) {
            mGlobalProgresses.add(l);
        }
    }

    /**
     * <strong>删除一个下载监听器</strong>
     *
     * @param url 下载地址<br/>
     * @param l   下载监听器
     */
    public void removeIDownloadProgress(String url, IDownloadProgress l) {
        List<IDownloadProgress> ps = mApkProListeners.get(url);
        if (ps != null) {
            // Removing the last listener leaves an empty list behind.
            ps.remove(l);
        }
    }

    /**
     * <strong>删除一个下载监听器</strong>
     *
     * @param l 下载监听器
     */
    public void removeIDownloadProgress(IDownloadProgress l) {
        mGlobalProgresses.remove(l);
    }

    // 将下载事件转发给按地址注册的监听器和全局监听器
    private IDownloadProgress mInternalApkListener = new IDownloadProgress() {

        @Override
        public void onDownloadStart(DownloadFileBean t) {
            // Lookup uses t.url, so listeners must be registered under exactly the bean's url
            // string.
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadStart(t);
                }
            }
            // Global listeners run after the url listeners, and null entries in either list are
            // skipped.
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadStart(t);
            }
        }

        @Override
        public void onDownloadProgress(DownloadFileBean t) {
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadProgress(t);
                }
            }
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadProgress(t);
            }
        }

        @Override
        public void onDownloadEnd(DownloadFileBean t) {
            // Removed before notifying, so a listener can call addDownloadTaskAll with this url
            // from inside the callback and start it again.
            mApkDownloadingMap.remove(t.url);
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadEnd(t);
                }
            }
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadEnd(t);
            }
        }

        @Override
        public void onDownloadFailed(DownloadFileBean t, String errMsg) {
            // Failure also frees the url, so a retry through addDownloadTaskAll creates a new
            // request.
            mApkDownloadingMap.remove(t.url);
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadFailed(t, errMsg);
                }
            }
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadFailed(t, errMsg);
            }
        }

        @Override
        public void onDownloadPaused(DownloadFileBean t) {
            // Pause leaves the url in mApkDownloadingMap.
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadPaused(t);
                }
            }
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadPaused(t);
            }
        }

        @Override
        public void onDownloadWait(DownloadFileBean t) {
            // Runs inside the request constructor, on the thread that called addDownloadTaskAll.
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadWait(t);
                }
            }
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadWait(t);
            }
        }

        @Override
        public void onDownloadCanceled(DownloadFileBean t) {
            // The entry is removed and the partial file is deleted before any listener is told.
            mApkDownloadingMap.remove(t.url);
            File file = new File(t.savePath);
            file.delete();
            List<IDownloadProgress> ps = mApkProListeners.get(t.url);
            if (ps != null) {
                for (IDownloadProgress p : ps) {
                    if (p != null)
                        p.onDownloadCanceled(t);
                }
            }
            for (IDownloadProgress p : mGlobalProgresses) {
                if (p != null)
                    p.onDownloadCanceled(t);
            }
        }
    };
}
