/*
 * Receives a request's outcome: the static helpers call success or fail on the action and then
 * onRequestFinish in both cases, so cleanup shared by both outcomes belongs in onRequestFinish.
 */
package calmevo.ifw.network.action;

import calmevo.ifw.network.EntityRequestBean;

/**
 * 请求结果监听。onRequestFinish在成功和失败之后都会调用。
 *
 * @param <T> 解析后的结果类型
 */
public abstract class OnRequestAction<T> {

    protected void onRequestSuccess(EntityRequestBean requestBean, T t) {
    }

    protected void onRequestFail(int code, String msg) {
    }

    protected void onRequestFinish() {
    }

    /**
     * A null action is skipped.
     */
    @SuppressWarnings("unchecked")
    public static void onRequestSuccess(OnRequestAction action, EntityRequestBean requestBean, Object t) {
        if (action != null) {
            // Raw call: if t is not of type T, a ClassCastException is thrown only when the call
            // reaches an override typed with T.
            action.onRequestSuccess(requestBean, t);
            action.onRequestFinish();
        }
    }

    /**
     * A null action is skipped.
     */
    public static void onRequestFail(OnRequestAction action, int code, String msg) {
        if (action != null) {
            action.onRequestFail(code, msg);
            action.onRequestFinish();
        }
    }
}
