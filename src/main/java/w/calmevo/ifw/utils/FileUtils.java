/*
 * Resolves a fixed-name .jpg file in the app's cache directory for camera and crop output,
 * creating it when it does not exist yet.
 */
package w.calmevo.ifw.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 获取拍照或裁剪使用的文件
     * The same name always gives the same file, so a caller can find the camera or crop output
     * again by name. The file lives in the external cache dir, where the camera and crop apps can
     * write through a file:// Uri; the internal cache dir is the fallback.
     *
     * @param context 上下文
     * @param name    文件名
     * @return 文件，失败时为null
     */
    public static File createCameraFile(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, name + ".jpg");
        try {
            // createNewFile returns false without an error when the file already exists, so an
            // earlier file with that name is reused together with its old contents.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
