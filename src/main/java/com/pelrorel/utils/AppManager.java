/*
 * Static helpers that each build one Intent and start it from the Context or Activity they are
 * given; no state is kept between calls. Only openCamera expects a result, delivered back to the
 * calling activity, while the others just hand off to another app.
 */
package com.pelrorel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

/**
 * Starts the system screens the app hands work to: the package installer, this app's settings
 * page, the camera and the browser.
 */
public class AppManager {

    /**
     * Opens the package installer on an apk file. NEW_TASK is always set, because receivers and
     * the application context call this too.
     */
    public static void installApp(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system details page of this app, where its cache and data can be cleared.
     */
    public static void gotoSettings(Context context) {
        // No NEW_TASK flag is added here, unlike installApp, so callers pass an Activity context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Starts the camera app, which writes the photo to output; the result arrives in the activity's
     * onActivityResult with requestCode.
     */
    public static void openCamera(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full picture to this file, so the caller
        // reads the file when requestCode comes back rather than the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the url in the browser.
     */
    public static void openUrl(Context context, String url) {
        // Uri.parse keeps the text as given; which app answers depends on the url's scheme, and no
        // NEW_TASK is added, so an Activity context is expected.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
