package w.calmevo.ifw.interfaces;

/**
 * Callback from a share chooser. It reports the tapped item's resource id and when the chooser is
 * dismissed.
 */
public interface OnShareItemClick {
    void onItemClick(int resId);

    void onDismissListener();
}
