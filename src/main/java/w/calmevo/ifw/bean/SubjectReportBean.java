/*
 * Holds an id and a title string and has no other behavior.
 */
package w.calmevo.ifw.bean;

public class SubjectReportBean {
    public String id;
    public String title;
}
