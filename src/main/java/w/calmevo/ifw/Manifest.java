/*
 * Declares the push-message permission name as a compile-time string constant.
 */
package w.calmevo.ifw;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="w.calmevo.ifw.permission.JPUSH_MESSAGE";
    }
}
