/*
 * Starts the system crop activity on an image Uri, asking for a square JPEG of the given pixel
 * size written to a named cache file instead of returned inside the result Intent.
 */
package w.calmevo.ifw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {

    /**
     * 调用系统裁剪
     * The crop result is written to FileUtils.createCameraFile(context, fileName), where the
     * caller reads it when requestCode comes back.
     *
     * @param context     上下文
     * @param uri         要裁剪的图片
     * @param outputX     输出宽度
     * @param outputY     输出高度
     * @param requestCode 请求码
     * @param fileName    输出文件名
     */
    public static void cropImage(Context context, Uri uri, int outputX, int outputY,
                                 int requestCode, String fileName) {
        File file = FileUtils.createCameraFile(context, fileName);
        // Without an output file nothing is started, so the caller never gets onActivityResult for
        // this request.
        if (file == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect ratio of 1 to 1 keeps the crop frame square; outputX and outputY then set the
        // size in pixels of the saved picture.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // No bitmap is put in the result Intent; the picture is read from the EXTRA_OUTPUT file
        // once requestCode comes back.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
