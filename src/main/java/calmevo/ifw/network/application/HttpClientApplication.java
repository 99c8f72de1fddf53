/*
 * Configures the HTTP client when the application starts: it picks the base URL and registers an
 * adapter through which the client asks for a login and for the header map. Headers come from the
 * device and app details gathered by MachineInfoUtil, each added only when a value was obtained.
 * Every entry whose value is null, or holds characters other than tab and printable ASCII, is then
 * removed. Subclasses override addHeaderMap to add their own headers, which pass through the same
 * filter, and gotoLogin to react when the login has expired.
 */
package calmevo.ifw.network.application;

import com.pelrorel.utils.ChannelManage;
import com.pelrorel.utils.MachineInfoUtil;

import calmevo.ifw.network.HttpClientIns;
import calmevo.ifw.network.HttpConfig;
import calmevo.ifw.threepart.ThreePartApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Sets up HttpClientIns: the base URL and the header action. The base URL is
 * {@link HttpConfig#CONSTANT_API} unless the system property "api.url" names another server.
 */
public class HttpClientApplication extends ThreePartApplication {

    @Override
    public void onCreate() {
        // super.onCreate runs first, so ThreePartApplication's static instance and push setup
        // exist before the client is configured.
        super.onCreate();
        // System.getProperty returns the default when the property is unset, so CONSTANT_API is
        // used unless "api.url" is set.
        HttpClientIns.setBaseUrl(System.getProperty("api.url", HttpConfig.CONSTANT_API));
        // gotoLogin and addHeaderMap are protected here, so HttpClientIns gets an adapter.
        HttpClientIns.setOnHeaderAction(new HttpClientIns.OnHeaderAction() {
            @Override
            public void gotoLogin() {
                HttpClientApplication.this.gotoLogin();
            }

            @Override
            public void addHeaderMap(HashMap<String, String> headerMap) {
                // The subclass's headers are added before the filter, so the filter checks them as
                // well as the device headers.
                HttpClientApplication.this.addHeaderMap(headerMap);
                // OkHttp refuses null and non-ASCII header values on its own thread, so such
                // entries (a subclass's too) are dropped.
                Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
                // Removal goes through the iterator, since removing from the map while iterating
                // its entry set would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    if (!isAscii(iterator.next().getValue())) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * 添加设备信息头，只添加已取得的值
     */
    protected void addHeaderMap(HashMap<String, String> headerMap) {
        MachineInfoUtil info = MachineInfoUtil.getInstance(this);
        putHeader(headerMap, HttpConfig.RESOLUTION, info.RESOLUTION);
        putHeader(headerMap, HttpConfig.IMEI, info.IMEI);
        putHeader(headerMap, HttpConfig.IMSI, info.IMSI);
        putHeader(headerMap, HttpConfig.DEVICE_NAME, info.DEVICE_NAME);
        putHeader(headerMap, HttpConfig.MODEL_NAME, info.MODEL);
        putHeader(headerMap, HttpConfig.MANUFACTURER, info.MANUFACTURER);
        putHeader(headerMap, HttpConfig.OS_VERSION, info.SDK_VERSION_STR);
        // String.valueOf turns numbers and flags into text; putHeader then applies the same empty
        // and "null" checks as for the other values.
        putHeader(headerMap, HttpConfig.VERSION_CODE, String.valueOf(info.VERSION_CODE));
        putHeader(headerMap, HttpConfig.VERSION_NAME, info.VERSION_NAME);
        putHeader(headerMap, HttpConfig.PHONE_TYPE, String.valueOf(info.PHONE_TYPE));
        putHeader(headerMap, HttpConfig.HAVE_GRAVITY, String.valueOf(info.IS_HAVE_GRAVITY));
        putHeader(headerMap, HttpConfig.WIFI_MAC, info.MAC_ADDRESS);
        putHeader(headerMap, HttpConfig.CHANNEL_NAME, getChannel());
        putHeader(headerMap, HttpConfig.PACKAGE_NAME, getPackageName());
        putHeader(headerMap, HttpConfig.LANGUAGE, Locale.getDefault().getLanguage());
        putHeader(headerMap, HttpConfig.PLATFORM, "android");
    }

    /**
     * 登录失效时调用
     */
    protected void gotoLogin() {
    }

    public String getChannel() {
        return ChannelManage.getInstance(this).getChannel();
    }

    /**
     * MachineInfoUtil writes "null" for a value it could not get.
     */
    private static void putHeader(HashMap<String, String> headerMap, String key, String value) {
        // Example: a value that could not be read arrives as "null" and is left out, while "0" is
        // kept.
        if (value != null && value.length() > 0 && !"null".equals(value)) {
            headerMap.put(key, value);
        }
    }

    /**
     * The characters OkHttp accepts in a header value: tab and printable ASCII.
     */
    private static boolean isAscii(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Example: "en" passes, while a value containing 'é' (above 0x7e) or a newline (0x0a)
            // fails, and the caller then removes the whole entry.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
