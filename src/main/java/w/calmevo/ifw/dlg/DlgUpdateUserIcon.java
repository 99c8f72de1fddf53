/*
 * Offers the camera or the photo album as the source for a new user icon, in a dialog built from
 * dlg_update_user_icon. Each choice reports TYPE_CAMERA or TYPE_PHOTO through onItemClick and then
 * dismisses; the close button only dismisses. getInstance dismisses the dialog held in the shared
 * static mDlgBaseLayout slot, then puts the new one there.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.view.View;

import w.calmevo.ifw.R;

public class DlgUpdateUserIcon extends DlgBaseLayout {

    public static final int TYPE_CAMERA = 0x00;
    public static final int TYPE_PHOTO = 0x01;

    public DlgUpdateUserIcon(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_update_user_icon;
    }

    @Override
    public void initViews(View convertView) {
        super.initViews(convertView);

        View cameraView = convertView.findViewById(R.id.dlg_camera);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported before dismiss, so the listener runs while the dialog is
                // still showing.
                onItemClick(TYPE_CAMERA);
                dismiss();
            }
        });
        View photoAlbumView = convertView.findViewById(R.id.dlg_photo_album);
        photoAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(TYPE_PHOTO);
                dismiss();
            }
        });
        View closeView = convertView.findViewById(R.id.dlg_update_user_icon_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static DlgBaseLayout getInstance(Context context) {
        dismissDlgBaseLayout();
        mDlgBaseLayout = new DlgUpdateUserIcon(context);
        return mDlgBaseLayout;
    }
}
