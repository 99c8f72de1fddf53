/*
 * Receives the running byte count of an upload and whether it has reached the total.
 */
package calmevo.ifw.network.upload;

/**
 * 上传进度监听，在OkHttp的写线程上调用
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
