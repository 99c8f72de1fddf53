/*
 * Reports the end of a third-party login: success with the token and the platform user id, or
 * failure or cancel with only the platform.
 */
package calmevo.ifw.threepart;

/**
 * 第三方登录回调
 */
public interface ThreePartAction {
    /**
     * The platform's token and the user's id on that platform (QQ open id, Weibo uid).
     */
    void onThreePartActionSuccess(ThreePartType type, String token, String openId);

    void onThreePartActionFail(ThreePartType type);

    void onThreePartActionCancel(ThreePartType type);
}
