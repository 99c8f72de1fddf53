/*
 * Gathers device, telephony, display, network and app package details into public fields of one
 * shared instance that callers read directly. getInstance creates the instance on its first call
 * and keeps the application context. The fields hold their declared defaults until init runs. init
 * calls each private getter once and passes most strings through checkString, so a null or empty
 * reading becomes the literal text "null". getMetaData does not depend on init and queries the
 * manifest meta-data on every call.
 */
package com.pelrorel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 机器相关信息的收集类,从android.os.Build等处收集  Android的很多属性，并为他们创建公用的属性。
 *
 * 用法：
 *
 * <ul>
 *  <li>阔以使用 {@link #getMetaData(String)} 方法取得AndroidManifest中的meta-data值</li>
 * </ul>
 *
 */
public class MachineInfoUtil {

    /**
     * ARM
     */
    private static final String ARM = "armeabi";

    /**
     * instance
     */
    private static MachineInfoUtil mInst = null;

    /**
     * Whether the machine's version is armeabi
     */
    public boolean mIsArmeabi = false;


    /**
     * IMEI
     */
    public String IMEI = "0000000000000000";

    /**
     * IMSI
     */
    public String IMSI = "";

    /**
     * 制造商
     */
    public String MANUFACTURER = "";

    /**
     * 型号，机器的手机型号。如HUAWEI-MT17，Galaxy Nexus等等
     */
    public String MODEL = "";

    /**
     * DEVICE_DESIGN_SIZE 设备型号。如mb35,galaxysii等等
     */
    public String DEVICE_TYPE = "";

    /**
     * SDK版本的数字表示，如22,16等等
     */
    public int SDK_VERSION = 3;

    /**
     * Set from Build.VERSION.RELEASE in init, the same source as SDK_VERSION_STR.
     */
    public String SDK_ = "3";

    /**
     * CPU 架构，字符串
     */
    public String CPU_PLATFORM = "";

    /**
     * 网络连接类型
     */
    public String CONNECT_TYPE = "";

    /**
     * 设备的渲染密度
     */
    public int DENSITY = DisplayMetrics.DENSITY_DEFAULT;

    /**
     * 硬件名
     */
    public String HARDWARE = "default";

    /**
     * 内部版本号 比如：JOP24B或者KLP，也有用同SDK_TYPE一样的 比如：2.2
     */
    public String DISPLAY_ID = "unknown";

    /**
     * SDK_TYPE 操作系统版本，如4.0.1，2.2等等
     */
    public String SDK_VERSION_STR = "unknown";

    /**
     * 主板名 如XT800默认是SHOLESA
     */
    public String BUILD_BOARD = "unknown";

    /**
     * ANDROID_ID 系统随机码
     */
    public String ANDROID_ID = "";

    /**
     * VersionCode 版本号
     */
    public int VERSION_CODE = 0;

    /**
     * 版本名。不同的版本有不同命名的规矩
     */
    public String VERSION_NAME = "1.0";

    /**
     * resolution 分辨率，格式为 高x宽
     */
    public String RESOLUTION = "";

    /**
     * mac地址
     */
    public String MAC_ADDRESS = "";

    /**
     * 设备名称
     */
    public String DEVICE_NAME;

    /**
     * A TelephonyManager phone-type constant read in init; it is zero until init runs.
     */
    public int PHONE_TYPE;

    /**
     * True only when init found a gravity sensor; false before init.
     */
    public boolean IS_HAVE_GRAVITY;


    /**
     * getInstance passes the application context here, so the shared instance does not keep an
     * Activity alive.
     */
    private Context mContext = null;

    private MachineInfoUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before the fields are read. Calling it again refreshes every field, overwriting the
     * earlier values.
     */
    public void init() {
        IMEI = checkString(getIMEI());
        IMSI = checkString(getIMSI());
        ANDROID_ID = checkString(getANDROID_ID());
        // Any value other than TYPE_WIFI from NetworkUtils.getConnectType is reported as "2g/3g".
        if (NetworkUtils.getConnectType(mContext) == NetworkUtils.TYPE_WIFI) {
            CONNECT_TYPE = "wifi";
        } else {
            CONNECT_TYPE = "2g/3g";
        }
        VERSION_CODE = getVersionCode();
        VERSION_NAME = checkString(getVersionName());
        CPU_PLATFORM = checkString(Build.CPU_ABI);
        // Uses contains rather than equals, so both "armeabi" and "armeabi-v7a" set mIsArmeabi.
        mIsArmeabi = CPU_PLATFORM.contains(ARM);
        RESOLUTION = checkString(getResolution());
        MAC_ADDRESS = checkString(getMacAddress());
        // An int read directly, so it does not go through checkString.
        DENSITY = mContext.getResources().getDisplayMetrics().densityDpi;
        SDK_VERSION = Build.VERSION.SDK_INT;
        SDK_ = checkString(Build.VERSION.RELEASE);
        MANUFACTURER = checkString(Build.MANUFACTURER);
        MODEL = checkString(Build.MODEL);
        DEVICE_TYPE = checkString(Build.DEVICE);
        HARDWARE = checkString(Build.HARDWARE);
        DISPLAY_ID = checkString(Build.DISPLAY);
        SDK_VERSION_STR = checkString(Build.VERSION.RELEASE);
        BUILD_BOARD = checkString(Build.BOARD);
        // getDeviceName reads Build itself, so its result is checked separately from MANUFACTURER
        // and MODEL.
        DEVICE_NAME = checkString(getDeviceName());
        PHONE_TYPE = getPhoneType();
        IS_HAVE_GRAVITY = isHaveGravity(mContext);
    }

    /**
     * Returns the four-letter string "null", not a null reference, for null or "" input, so fields
     * set through it are never null or empty.
     */
    private String checkString(String s) {
        return TextUtils.isEmpty(s) ? "null" : s;
    }

    /**
     * Tries the device ID first, then the SIM serial number, and finally sixteen zeros, so the
     * result is never empty and checkString leaves it unchanged.
     */
    private String getIMEI() {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = tm.getSimSerialNumber();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "0000000000000000";
        }
        return imei;
    }

    /**
     * Returns "" when there is no subscriber ID; init passes that through checkString, so IMSI
     * then ends up as "null".
     */
    private String getIMSI() {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        return imsi;
    }

    private int getPhoneType() {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneType();
    }

    /**
     * @param context 上下文对象
     * @return 返回单列对象
     */
    public static MachineInfoUtil getInstance(Context context) {
        // Locking on the class stops two threads that call at the same time from creating two
        // instances. Later calls ignore their context argument and return the first instance.
        synchronized (MachineInfoUtil.class) {
            if (mInst == null) {
                mInst = new MachineInfoUtil(context.getApplicationContext());
            }
        }
        return mInst;
    }

    /**
     * @return The android_id of device's.
     */
    private String getANDROID_ID() {
        // Read through ReflectionUtils instead of the Context; init turns an empty result into
        // "null".
        return ReflectionUtils.getAndroidID();

    }

    /**
     * 获取手机上的屏幕分辨率
     *
     * @return 高x宽
     */
    private String getResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mgr = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mgr.getDefaultDisplay().getMetrics(dm);
        // Height comes first: a portrait display 1080 pixels wide and 1920 tall gives "1920x1080".
        // The values follow the current orientation.
        return dm.heightPixels + "x" + dm.widthPixels;
    }

    /**
     * @return the version code of the application that associated with this
     * context.0 if occurs error
     */
    private int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * @return the version name of the application that associated with this
     * context. Empty String if occurs error
     */
    private String getVersionName() {
        // Stays "" if the lookup fails, and versionName itself may be null; in either case init
        // stores "null".
        String versionName = "";
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    private String getMacAddress() {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns null when there is no connection info, which checkString then turns into "null".
        return info != null ? info.getMacAddress() : null;
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. With manufacturer "abc" and model "ABC-1", the result is
        // the capitalized manufacturer, a space, then "ABC-1". A model that already begins with
        // the exact manufacturer text is only capitalized.
        return model.startsWith(manufacturer) ? StrUtils.capitalize(model)
                : StrUtils.capitalize(manufacturer) + " " + model;
    }

    /**
     * True when the sensor service has a gravity sensor.
     */
    private boolean isHaveGravity(Context context) {
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts as having no gravity sensor.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
    }

    /**
     * 从 AndroidManifest 文件里面取得Application下的meta-data
     *
     * @param key meta-data 这个节点的name 属性。key = value 的那个key
     * @return 返回meta-data 这个节点的value属性。没有meta-data时返回null
     */
    public String getMetaData(String key) {
        // Stays null when the package lookup fails, when the app has no meta-data bundle, or when
        // the key is absent.
        String cid = null;

        try {
            ApplicationInfo mApplicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (mApplicationInfo.metaData != null && mApplicationInfo.metaData.get(key) != null) {

                // String.valueOf turns non-string meta-data into text, so an integer 123 becomes
                // "123" and a boolean true becomes "true".
                cid = String.valueOf(mApplicationInfo.metaData.get(key));
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and the method still returns null.
            e.printStackTrace();
        }

        return cid;
    }

}
