package w.calmevo.ifw.interfaces;

/**
 * Callback from a share chooser. It reports the tapped item's position and when the chooser is
 * dismissed.
 */
public interface OnShareItemClick {
    void onItemClick(int position);

    void onDismissListener();
}
