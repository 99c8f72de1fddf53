/*
 * Wraps Glide image loading behind one shared instance. Each loader picks a RequestManager from
 * whatever context-like object it is given, so requests follow that Activity's or Fragment's
 * lifecycle. It then builds a request that caches the source data on disk and shows one resource
 * as both placeholder and error image. buildDrawableRequestBuilder holds the common chain with a
 * cross-fade, and the loaders add a crop or a target to it. loadCircleBitmap builds its own chain
 * without animation. Pause and resume act on the request manager of the context they are given.
 */
package com.pelrorel.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public class GlideUtils {

    private static GlideUtils mIns;

    private GlideUtils() {
    }

    public final static GlideUtils getIns() {
        // The whole check is inside the lock, so every call synchronizes, even after the instance
        // exists.
        synchronized (GlideUtils.class) {
            if (mIns == null) {
                mIns = new GlideUtils();
            }
        }
        return mIns;
    }

    /**
     * 加载图片，不使用动画
     *
     * @param context    上下文
     * @param url        图片url
     * @param defaultRes 默认图片，错误图片
     * @param target     ImageView
     */
    public void loadCircleBitmap(Object context, String url,
                                 int defaultRes, ImageView target) {
        // dontAnimate leaves out the cross-fade that the shared builder adds.
        getRequestManager(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes)
                .error(defaultRes).dontAnimate()
                .into(target);
    }

    /**
     * 加载图片
     *
     * @param context    上下文
     * @param url        图片url
     * @param defaultRes 默认图片，错误图片
     * @param imgvIcon   Target
     */
    public void loadBitmap(Object context, String url, int defaultRes,
                           ImageView imgvIcon) {
        buildDrawableRequestBuilder(context, url, defaultRes).into(imgvIcon);
    }

    public void loadBitmapCenterCrop(Object context, String url, int defaultRes,
                                     ImageView target) {
        // centerCrop scales the image to fill the view and crops the overflow.
        buildDrawableRequestBuilder(context, url, defaultRes).centerCrop().into(target);
    }

    public void loadBitmap(Object context, String url, int defaultRes,
                           Target<GlideDrawable> simpleTarget) {
        // Same request, delivered to a custom Target instead of an ImageView.
        buildDrawableRequestBuilder(context, url, defaultRes).into(simpleTarget);
    }

    public DrawableRequestBuilder buildDrawableRequestBuilder(final Object context,
                                                              final String url, final int defaultRes) {
        // Returns the builder unfinished, so callers can add options before calling into.
        return getRequestManager(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(defaultRes)
                .error(defaultRes).crossFade();
    }

    /**
     * 暂停Glide的所有任务
     *
     * @param context 上下文
     */
    public void pauseRequests(final Object context) {
        getRequestManager(context).pauseRequests();
    }

    /**
     * 恢复Glide的所有任务
     *
     * @param context 上下文
     */
    public void resumeRequests(final Object context) {
        getRequestManager(context).resumeRequests();
    }

    /**
     * 选择合适的Context
     *
     * @param context 上下文
     * @return 对应的RequestManager
     */
    private RequestManager getRequestManager(final Object context) {
        RequestManager requestManager;
        // FragmentActivity is tested before Activity because it is a subclass of it, so it gets
        // the support-library overload; anything that isn't one of the four checked types must be
        // a Context, or the cast throws ClassCastException.
        if (context instanceof FragmentActivity) {
            requestManager = Glide.with((FragmentActivity) context);
        } else if (context instanceof Activity) {
            requestManager = Glide.with((Activity) context);
        } else if (context instanceof Fragment) {
            requestManager = Glide.with((Fragment) context);
        } else if (context instanceof android.app.Fragment) {
            requestManager = Glide.with((android.app.Fragment) context);
        } else {
            requestManager = Glide.with((Context) context);
        }
        return requestManager;
    }
}
