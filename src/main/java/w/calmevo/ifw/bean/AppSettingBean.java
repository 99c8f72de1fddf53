package w.calmevo.ifw.bean;

public class AppSettingBean {
    /**
     * 2097152 = 2 × 1024 × 1024.
     */
    public int MAX_UPLOAD_IMG_BIT = 2097152;
}
