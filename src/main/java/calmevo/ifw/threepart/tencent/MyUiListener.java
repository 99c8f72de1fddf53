/*
 * Forwards each of the three QQ share outcomes to the application's static share callbacks, then
 * calls onFinish. onFinish is an empty hook that subclasses override to run common cleanup after
 * any outcome.
 */
package calmevo.ifw.threepart.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import calmevo.ifw.threepart.ThreePartApplication;

/**
 * 分享回调
 */
public class MyUiListener implements IUiListener {
    @Override
    public void onError(UiError uiError) {
        ThreePartApplication.onShareError();
        onFinish();
    }

    @Override
    public void onComplete(Object object) {
        ThreePartApplication.onShareSuccess();
        onFinish();
    }

    @Override
    public void onCancel() {
        ThreePartApplication.onShareCancel();
        onFinish();
    }

    public void onFinish() {

    }
}
