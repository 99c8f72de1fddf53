/*
 * Callbacks for download lifecycle events, each given the shared bean; onDownloadFailed also gets
 * a message, which is empty when an exception caused the failure.
 */
package w.calmevo.ifw.network.download;

/**
 * 下载事件
 * @see DownloadApkRequest
 */
public interface IDownloadProgress {
    public void onDownloadWait(DownloadFileBean t);
    public void onDownloadStart(DownloadFileBean t);
    public void onDownloadProgress(DownloadFileBean t);
    public void onDownloadEnd(DownloadFileBean t);
    public void onDownloadFailed(DownloadFileBean t, String errMsg);
    public void onDownloadPaused(DownloadFileBean t);
    public void onDownloadCanceled(DownloadFileBean t);
}
