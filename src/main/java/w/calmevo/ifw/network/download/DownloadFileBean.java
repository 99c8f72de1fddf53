/*
 * Holds the mutable state of one download, shared by the request, the manager and listeners.
 * Identity rests on url alone: equals accepts another bean or a plain url String, and hashCode
 * uses url, so beans match in lists and hash collections by address.
 */
package w.calmevo.ifw.network.download;

/**
 * 下载文件信息的BEAN（apk）
 */
public class DownloadFileBean {
    public String url; //下载地址
    public String iconUrl; //apk图标
    public String savePath; //下载文件保存路径
    public String pkgName;
    public String apkName;
    public long currentBytes; //已下载长度
    public long totalBytes; //文件总长度
    /**
     * -1 marks a time not yet recorded; onDownloadEnd fills completeTime in seconds.
     */
    public long startTime = -1; //开始下载时间
    public String downFrom; //下载来源
    public long completeTime = -1; //下载完成时间
    /**
     * toString leaves this field out.
     */
    public int state; //下载状态 {@link DownloadManager}

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("\n");
        builder.append(iconUrl).append("\n");
        builder.append(savePath).append("\n");
        builder.append(pkgName).append("\n");
        builder.append(apkName).append("\n");
        builder.append(currentBytes).append("\n");
        builder.append(totalBytes).append("\n");
        builder.append(startTime).append("\n");
        builder.append(downFrom).append("\n");
        builder.append(completeTime).append("\n");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Lets list lookups such as contains or indexOf take a url String; the reverse,
        // String.equals(bean), is always false.
        if (o instanceof String) {
            String s = (String) o;
            return s.equals(url);
        } else if (o instanceof DownloadFileBean) {
            DownloadFileBean b = (DownloadFileBean) o;
            return b.url.equals(url);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
