/*
 * The upload image limit defaults to Constants.MAX_IMG_BIT until JSON sets another value.
 */
package w.calmevo.ifw.bean;

import w.calmevo.ifw.utils.Constants;

public class AppSettingBean {
    public int MAX_UPLOAD_IMG_BIT = Constants.MAX_IMG_BIT;
}
