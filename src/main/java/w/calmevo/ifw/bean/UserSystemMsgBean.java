/*
 * Holds one system message as an id, a user info string and a content string.
 */
package w.calmevo.ifw.bean;

public class UserSystemMsgBean {
    public String id;
    public String userInfo;
    public String content;
}
