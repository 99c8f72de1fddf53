/*
 * Shared constant values: a file suffix, a camera tag, request codes, an avatar file-name prefix,
 * two icon dimensions, a photo count limit and a byte limit.
 */
package w.calmevo.ifw.utils;

public class Constants {
    public static final String APK = ".apk";
    public static final String CAMERA = "camera";
    public static final int SIZE = 10;
    public static final int CAMERA_CODE = 10;
    public static final int CAMERA_SURE = 11;
    public static final int PHOTO_CODE = 12;
    public static final int CROP_CODE = 30;
    public static final String CAMERA_PHOTO_NAME = "big_avatar_";
    public static final int ICON_RX = 328;
    public static final int ICON_RY = 246;
    public static final int MAX_PHOTO_NUM = 4;
    /**
     * 1024*1024*2 = 2,097,152 bytes, that is 2 MiB.
     */
    public static final int MAX_IMG_BIT = 1024*1024*2;
}
