/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * the text part of a share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
    public byte[] thumbData;
    public String actionUrl;
}
