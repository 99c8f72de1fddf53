/*
 * Adds nothing to SubjectItemBean, so it binds exactly the same fields.
 */
package w.calmevo.ifw.bean;

public class SubjectDetailBean extends SubjectItemBean{
}
