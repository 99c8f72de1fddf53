/*
 * Holds a helper that turns a bitmap into PNG bytes.
 */
package calmevo.ifw.threepart;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * PNG bytes of the bitmap.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compression, when the bytes are already in the stream; the
            // bitmap cannot be drawn afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
