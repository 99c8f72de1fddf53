/*
 * Shows one photo from a file path passed in the launching intent and lets the user confirm it.
 * The path comes from the FILE_NAME extra and is turned into a file Uri. That Uri is handed to
 * GlideUtils with a default icon resource and the image view. Confirming only returns RESULT_OK
 * with no data, so the caller must already know which file it asked for.
 */
package w.calmevo.ifw.app.subject;

import android.app.Activity;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pelrorel.utils.GlideUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;

import java.io.File;

import w.calmevo.ifw.R;

public class ChoiceCameraPhotoActivity extends BaseFragmentActivity {

    public static final String FILE_NAME = "file_name";

    private File mTargetFile;
    private ImageView mImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_img;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mImageView = (ImageView) findViewById(R.id.layout_img);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(R.string.text_camera);
        mTargetFile = new File(getIntent().getStringExtra(FILE_NAME));
        if (mTargetFile == null) {
            showToast(getString(R.string.toast_not_open_photo));
            finish();
            return;
        }

        Uri uri = Uri.fromFile(mTargetFile);
        GlideUtils.getIns().loadBitmap(ChoiceCameraPhotoActivity.this, uri.toString(), R.mipmap.calmevo_ifw_default_icon, mImageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sure, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item click confirms, because the item id is never checked, and no result intent
        // is attached.
        setResult(Activity.RESULT_OK);
        finish();

        return super.onMenuItemClick(item);
    }

    @Override
    protected void onDestroyBase() {
        // Drops the view reference when the base class tears the screen down.
        mImageView = null;
    }
}
