/*
 * Downloads one file over HTTP into the bean's savePath, resuming from currentBytes by sending a
 * Range header and writing through a RandomAccessFile positioned at that same offset. Each
 * lifecycle callback first sets the bean's state, then hands the bean to
 * DBDownload.updateDownload, then forwards it to the optional listener, so a listener always sees
 * the new state. The constructor fires the wait event. execute runs the blocking transfer on the
 * caller's thread. pauseDownload or cancelDownload, called from another thread, clear mRequest,
 * and the copy loop stops at its next progress tick. The bean is shared and changed in place.
 */
package w.calmevo.ifw.network.download;

import com.pelrorel.utils.Storage;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import w.calmevo.ifw.db.DBDownload;

/**
 * 下载请求<br>
 * 线程不是安全的，需要另外的线程来管理下载中的请求
 */
public class DownloadApkRequest implements IDownloadProgress {
    /**
     * Cleared by pause or cancel; execute reads it only when a progress tick is due, so writing
     * can go on for up to about 750 ms after it drops.
     */
    private boolean mRequest = true;

    private DownloadFileBean mDownloadFileBean;
    private IDownloadProgress mListener;

    /**
     * <strong>构造</strong>
     *
     * @param file     文件信息（必须设置url，savePath不为空）
     * @param listener 下载进度监听器
     */
    public DownloadApkRequest(DownloadFileBean file, IDownloadProgress listener) {
        mDownloadFileBean = file;
        mListener = listener;
        // Firing wait here sets DOWNLOAD_TODO and informs the listener before any thread calls
        // execute.
        onDownloadWait(mDownloadFileBean);
    }

    /**
     * Blocks until the stream ends, an exception occurs, free space is short or a cleared mRequest
     * is seen; the first two and the space case each fire exactly one of onDownloadEnd or
     * onDownloadFailed, while the stop case returns without a callback.
     */
    public void execute() {
        // The old file is deleted so the check below recreates it empty and resets the offset.
        if (mDownloadFileBean.state == DownloadManager.DOWNLOAD_ED) { //重下的时候重另开始下载
            mDownloadFileBean.currentBytes = 0;
            new File(mDownloadFileBean.savePath).delete();
        }
        InputStream inStream = null;
        RandomAccessFile raFile = null;
        try {
            File saveFile = new File(mDownloadFileBean.savePath);
            // A missing file leaves nothing to resume, so the offset is reset even if the bean
            // still carries a count.
            if (!saveFile.exists()) {
                saveFile.createNewFile();
                mDownloadFileBean.currentBytes = 0;
            }
            // An offset at or past the total cannot be resumed; e.g. currentBytes 5000 with
            // totalBytes 5000 restarts at 0 rather than requesting bytes=5000-.
            if (mDownloadFileBean.currentBytes >= mDownloadFileBean.totalBytes) {
                mDownloadFileBean.currentBytes = 0;
            }
            long avTotalSize = Storage.recordAvailableSpace();// 剩余空间
            // Needs strictly more free space than the bytes still to fetch: with totalBytes 10000
            // and currentBytes 4000, available space of 6000 or less fails; onDownloadFailed then
            // overwrites the DOWNLOAD_PAUSE set here with DOWNLOAD_ERROR.
            if (avTotalSize <= mDownloadFileBean.totalBytes - mDownloadFileBean.currentBytes) {
                mDownloadFileBean.state = DownloadManager.DOWNLOAD_PAUSE;
                onDownloadFailed(mDownloadFileBean, "空间不足");
                return;
            }
            URL httpUrl = new URL(mDownloadFileBean.url.replaceAll(" ", "%20"));// 处理url中有空格符号，会出异常
            HttpURLConnection http = (HttpURLConnection) httpUrl.openConnection();
            // setFollowRedirects is static, so it changes the default for every HttpURLConnection
            // created afterwards, not only this one.
            HttpURLConnection.setFollowRedirects(true);
            http.setConnectTimeout(10 * 1000);
            http.setReadTimeout(12 * 1000);
            http.setRequestMethod("GET");
            http.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            http.setRequestProperty("Accept-Language", "zh-CN");
            http.setRequestProperty("Referer", mDownloadFileBean.url);
            http.setRequestProperty("Charset", "UTF-8");
            http.setRequestProperty("Range", "bytes=" + mDownloadFileBean.currentBytes + "-"); //断点续传，设置从当前值开始
            http.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            http.setRequestProperty("Connection", "Keep-Alive");
            // getInputStream opens the connection and throws on an HTTP error status, so
            // onDownloadStart fires only after a successful response.
            inStream = http.getInputStream();
            onDownloadStart(mDownloadFileBean);
            byte[] buffer = new byte[16 * 1024];
            int offset = 0;
            // Mode rwd writes content synchronously on every write; the seek puts the first chunk
            // right after the bytes already saved, matching the Range start.
            raFile = new RandomAccessFile(saveFile, "rwd");
            raFile.seek(mDownloadFileBean.currentBytes);
            long currentTime = System.currentTimeMillis();
            // currentBytes grows with every chunk, but progress callbacks and the stop check
            // happen at most once per 750 ms.
            while ((offset = inStream.read(buffer, 0, buffer.length)) != -1) {
                raFile.write(buffer, 0, offset);
                mDownloadFileBean.currentBytes += offset;
                long now = System.currentTimeMillis();
                if (now - currentTime >= 750) {
                    // Returns silently because pauseDownload or cancelDownload has already
                    // reported the new state.
                    if (!mRequest) {
                        raFile.close();
                        inStream.close();
                        return;
                    }
                    onDownloadProgress(mDownloadFileBean);
                    currentTime = now;
                }
            }
            // Completion is judged by read returning -1, not by comparing currentBytes with
            // totalBytes.
            onDownloadEnd(mDownloadFileBean);
            raFile.close();
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a malformed URL or a stream error, reports failure with an
            // empty message; errors while closing are ignored.
            onDownloadFailed(mDownloadFileBean, "");
            try {
                if (raFile != null)
                    raFile.close();
                if (inStream != null)
                    inStream.close();
            } catch (Exception e1) {
            }

        }
    }

    /**
     * <strong>暂停</strong>
     */
    public void pauseDownload() {
        mRequest = false;
        onDownloadPaused(mDownloadFileBean);
    }

    /**
     * <strong>取消</strong>
     */
    public void cancelDownload() {
        // With DownloadManager's internal listener, this path also deletes savePath and frees the
        // url.
        mRequest = false;
        onDownloadCanceled(mDownloadFileBean);
    }

    @Override
    public void onDownloadWait(DownloadFileBean file) {
        // Sets the field but persists and forwards the argument; every call in this class passes
        // mDownloadFileBean, so both are the same object.
        mDownloadFileBean.state = (DownloadManager.DOWNLOAD_TODO);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadWait(file);
    }

    @Override
    public void onDownloadStart(DownloadFileBean file) {
        mDownloadFileBean.state = (DownloadManager.DOWNLOAD_ING);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadStart(file);
    }

    @Override
    public void onDownloadProgress(DownloadFileBean file) {
        mDownloadFileBean.state = (DownloadManager.DOWNLOAD_ING);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadProgress(file);
    }

    @Override
    public void onDownloadEnd(DownloadFileBean file) {
        // Stored in whole seconds, e.g. 12345 ms becomes 12.
        mDownloadFileBean.completeTime = (System.currentTimeMillis() / 1000);//s
        mDownloadFileBean.state = (DownloadManager.DOWNLOAD_ED);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadEnd(file);
    }

    @Override
    public void onDownloadFailed(DownloadFileBean file, String error) {
        mDownloadFileBean.state = (DownloadManager.DOWNLOAD_ERROR);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadFailed(file, error);
    }

    @Override
    public void onDownloadPaused(DownloadFileBean file) {
        file.state = (DownloadManager.DOWNLOAD_PAUSE);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadPaused(file);
    }


    @Override
    public void onDownloadCanceled(DownloadFileBean file) {
        // Cancel also records DOWNLOAD_PAUSE; it differs from pause only in which listener method
        // is called.
        file.state = (DownloadManager.DOWNLOAD_PAUSE);
        DBDownload.updateDownload(file);
        if (mListener != null)
            mListener.onDownloadCanceled(file);
    }
}
