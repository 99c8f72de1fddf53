/*
 * Redeclares fans and follows, which hide the same-named UserInfoBean fields.
 */
package w.calmevo.ifw.bean;

public class UserAttentionBean extends UserInfoBean{
    public String fans;
    public String follows;
}
