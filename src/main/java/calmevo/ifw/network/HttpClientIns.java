/*
 * Builds Retrofit clients that send string-bodied POST requests and multipart image uploads, and
 * turns their results into OnRequestAction success or failure callbacks. One lazily created
 * instance is shared, while the base URL and header action are static and should be set before
 * requests through setBaseUrl and setOnHeaderAction. Each request builds a fresh Retrofit with a
 * scalars converter and an RxJava call adapter. Only when a header action is set does it also
 * build a fresh OkHttpClient, whose interceptor asks that action for headers on every call. Both
 * request paths end in enqueue, which reports HTTP errors with their status code and other
 * failures with -1.
 */
package calmevo.ifw.network;

import android.text.TextUtils;

import com.pelrorel.utils.Logger;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.upload.ProgressRequestBody;
import calmevo.ifw.network.upload.ProgressRequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpClientIns {

    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
    private static final MediaType MEDIA_TYPE_OCTET = MediaType.parse("application/octet-stream");
    /**
     * Created on first use by getInstances, under the class lock.
     */
    static HttpClientIns mClientIns;
    static String mBaseUrl;
    static OnHeaderAction mOnHeaderAction;
    /**
     * All three timeouts are in seconds and are applied in getOkHttpClient, so 600 means ten
     * minutes for each of connect, write and read.
     */
    static int READ_TIMEOUT = 600;
    static int WRITE_TIMEOUT = 600;
    static int CONNECT_TIMEOUT = 600;

    /**
     * The null check and the creation both run inside the class lock, so concurrent first callers
     * still end up with one shared instance.
     */
    protected static HttpClientIns getInstances() {
        synchronized (HttpClientIns.class) {
            if (mClientIns == null) {
                mClientIns = new HttpClientIns();
            }
        }
        return mClientIns;
    }

    /**
     * 设置头文件监听{@link OnHeaderAction}
     * @param onHeaderAction
     */
    public static void setOnHeaderAction(OnHeaderAction onHeaderAction) {
        mOnHeaderAction = onHeaderAction;
    }

    /**
     * A new client is built for every request, so a changed timeout or header action takes effect
     * on the next call.
     */
    OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Headers are gathered again for every request, so the action can supply
                        // values that change between calls. addHeader appends rather than
                        // replaces, so a key already on the request gets a second value.
                        HashMap<String, String> headerMap = new HashMap<>();
                        mOnHeaderAction.addHeaderMap(headerMap);
                        Request.Builder builder = chain.request().newBuilder();
                        for (String key : headerMap.keySet()) {
                            builder.addHeader(key, headerMap.get(key));
                        }
                        return chain.proceed(builder.build());
                    }
                })//添加Header
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    private Retrofit getRetrofit(String realUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // A null or empty realUrl falls back to mBaseUrl. Retrofit's build requires a base URL, so
        // at least one of the two must be non-empty.
        if (TextUtils.isEmpty(realUrl)) {
            realUrl = mBaseUrl;
        }
        if (!TextUtils.isEmpty(realUrl)) {
            builder.baseUrl(realUrl);
        }
        builder.addConverterFactory(getScalarsConverterFactory());
        builder.addCallAdapterFactory(getCallAdapterFactory());
        // Without a header action, Retrofit uses its default OkHttpClient, so neither these
        // headers nor the 600-second timeouts apply.
        if (mOnHeaderAction != null) {
            builder.client(getOkHttpClient());
        }
        return builder.build();
    }

    /**
     * post请求
     * @param realUrl 请求地址
     * @param content body值
     * @param time 时间戳
     * @param sign 签名
     * @param onRequestAction 请求结果监听{@link OnRequestAction}
     */
    void postRequest(String realUrl, String content, String time, String sign, final OnRequestAction onRequestAction) {
        // The content goes out as the raw body, while time and sign travel as the timestamp and
        // sign query parameters of puddle.php.
        Retrofit retrofit = getRetrofit(realUrl);
        Call<String> call = retrofit.create(RetrofitService.class).request(content, time, sign);
        enqueue(call, onRequestAction);
    }

    /**
     * 上传图片
     * @param realUrl 上传地址
     * @param content body内容
     * @param time 时间戳
     * @param sign 签名
     * @param file 上传文件
     * @param onRequestAction 监听{@link OnRequestAction}
     * @param progressRequestListener 监听 {@link calmevo.ifw.network.upload.ProgressRequestListener}.onRequestProgress(long, long, boolean)
     */
    void uploadBitmap(String realUrl, final String content, final String time, final String sign, final File file, final OnRequestAction onRequestAction, ProgressRequestListener progressRequestListener) {
        try {
            Retrofit retrofit = getRetrofit(realUrl);
            // Only the first 16 bytes are read, and only to pick a file extension by looking for
            // ASCII markers in them; if no marker matches, the extension stays empty.
            byte[] header = new byte[16];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(header);
            fileInputStream.close();
            String headerText = new String(header).toLowerCase();
            String type = "";
            // The checks run in order and the first match wins. For example, a header containing
            // "png" yields ".png", and the "jpeg" branch is reached only when "jpg", "png", "gif"
            // and "bm" are all absent.
            if (headerText.contains("jpg")) {
                type = ".jpg";
            } else if (headerText.contains("png")) {
                type = ".png";
            } else if (headerText.contains("gif")) {
                type = ".gif";
            } else if (headerText.contains("bm")) {
                type = ".bmp";
            } else if (headerText.contains("jpeg")) {
                type = ".jpeg";
            } else if (headerText.contains("exif")) {
                type = ".jpg";
            }
            // The part's media type is always image/jpg whatever extension was detected; the
            // detected type only changes the form filename.
            RequestBody requestBody = FormBody.create(MediaType.parse("image/jpg"), file);
            requestBody = new ProgressRequestBody(requestBody, progressRequestListener);
            String name = file.getName();
            // For example, photo.tmp with a PNG header is sent as photo.png. A name whose only dot
            // is at index 0, such as .hidden, keeps its whole name and gets the extension
            // appended.
            if (name.lastIndexOf(".") > 0) {
                name = name.substring(0, name.lastIndexOf("."));
            }
            name += type;
            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", name, requestBody);
            Call<String> call = retrofit.create(RetrofitService.class).uploadBitmap(bodyPart);
            enqueue(call, onRequestAction);
        } catch (Exception e) {
            OnRequestAction.onRequestFail(onRequestAction, -1, "文件不合法");
        }
    }

    /**
     *
     * @param call retrofit发起的call{@link Call}
     * @param onRequestAction 请求监听{@link OnRequestAction}
     */
    private void enqueue(Call<String> call, final OnRequestAction onRequestAction) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // The body is logged before the status check; Retrofit gives a null body for
                // unsuccessful responses.
                Logger.i(response.body());
                if (!response.isSuccessful()) {
                    OnRequestAction.onRequestFail(onRequestAction, response.code(), response.message());
                    return;
                }
                // No request bean exists at this level, so null is passed, and the wrappers in
                // Protocol and ProtocolUploadBitmap parse the string themselves.
                OnRequestAction.onRequestSuccess(onRequestAction, null, response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                // Transport failures such as timeouts have no HTTP status, so -1 is reported, the
                // same code the upload path uses for an unreadable file.
                OnRequestAction.onRequestFail(onRequestAction, -1, t.getMessage());
            }
        });
    }

    /**
     * 设置默认的{@link #mBaseUrl}
     * @param baseUrl
     */
    public static void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * retrofit返回callAdapter
     * @return
     */
    protected CallAdapter.Factory getCallAdapterFactory() {
        // Because these factories are protected, subclasses can swap them. The scalars converter
        // is what lets RetrofitService send and return plain String values.
        return RxJavaCallAdapterFactory.create();
    }

    /**
     * retrofit返回Factory
     * @return
     */
    protected Converter.Factory getScalarsConverterFactory() {
        return ScalarsConverterFactory.create();
    }

    /**
     * 头部监听
     */
    public interface OnHeaderAction {
        /**
         * Invoked by Protocol.gotoLogin, which checks first that an action has been set.
         */
        void gotoLogin();

        /**
         * Filled by the interceptor before every request, and each entry is then added as a
         * header.
         */
        void addHeaderMap(HashMap<String, String> headerMap);
    }
}
