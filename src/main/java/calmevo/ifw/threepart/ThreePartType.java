/*
 * Lists the third-party platforms; LoginUtils handles only QQ and WEIBO.
 */
package calmevo.ifw.threepart;

/**
 * 第三方平台
 */
public enum ThreePartType {
    QQ, WEIXIN, WEIBO
}
