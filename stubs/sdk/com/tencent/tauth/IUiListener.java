/*
 * Stand-in for the Tencent Open SDK (QQ sign-in and share), so the app's code runs without it:
 * the listener that login and share answer.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
