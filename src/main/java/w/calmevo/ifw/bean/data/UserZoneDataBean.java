/*
 * Pairs a user info bean with a list of subject items; both fields start null.
 */
package w.calmevo.ifw.bean.data;

import java.util.List;

import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.bean.UserInfoBean;

public class UserZoneDataBean {

    public UserInfoBean userInfoBean;

    public List<SubjectItemBean> subjectItemBeanList;
}
