/*
 * Holds one app's description, icon, package, size, download address and version data. JSONField
 * maps the snake_case JSON keys, while appId and content bind by their own names.
 */
package w.calmevo.ifw.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppBean {
    @JSONField(name = "app_desc")
    public String desc;
    @JSONField(name = "app_icon")
    public String icon;
    public String appId;
    @JSONField(name = "pkg_name")
    public String pkgName;
    @JSONField(name = "version_size")
    public long totalSize;
    @JSONField(name = "down_url")
    public String url;
    @JSONField(name = "version_code")
    public int version;
    @JSONField(name = "version_name")
    public String versionName;
    public String content;
}
