/*
 * Photo picker shown as a three-column grid. Slot 0 is a camera tile, and the remaining slots are
 * device images, newest first. Tapping a photo toggles it in a selection map keyed by list
 * position, capped at MAX_PHOTO_NUM minus the number already held. Tapping slot 0 opens the camera
 * to write into a timestamped file. When the camera returns, the file is polled once a second
 * until it has data, then a confirm screen opens. Its result is passed back as a camera-typed bean
 * through ChoicePhotoActivity.setResult. setHasNum must be called before postRequest for the cap
 * to include it.
 */
package w.calmevo.ifw.fragments.subject;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.reclyer.CustomRecyclerView;
import com.pelrorel.utils.AppManager;
import com.pelrorel.utils.CursorUitls;

import calmevo.ifw.base.fragment.BaseRecycleFragment;

import java.io.File;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.ChoicePhotoAdapter;
import w.calmevo.ifw.app.subject.ChoicePhotoActivity;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.module.SubjectModuleUtils;
import w.calmevo.ifw.utils.Constants;
import w.calmevo.ifw.utils.FileUtils;

public class ChoicePhotoFragment extends BaseRecycleFragment<SubjectPhotoBean>
		implements ChoicePhotoAdapter.OnChoicePhotoAction {
	private File mTarFile;
	/**
	 * Remaining number of selections allowed, computed in postRequest.
	 */
	private int mMaxNum;
	/**
	 * Read only in postRequest, when the cap is computed.
	 */
	private int mHasNum;

	public void setHasNum(int hasNum) {
		mHasNum = hasNum;
	}

	/**
	 * Null before postRequest and after release; onItemClick ignores photo taps while it is null.
	 * Key 0 is never stored because position 0 is the camera tile.
	 */
	private SparseArray<SubjectPhotoBean> mSelectMap;

	public SparseArray<SubjectPhotoBean> getSelectMap() {
		return mSelectMap;
	}

	@Override
	protected BaseRecycleViewAdapter<?> getAdapter() {
		ChoicePhotoAdapter choicePhotoAdapter = new ChoicePhotoAdapter();
		choicePhotoAdapter.setOnChoicePhotoAction(this);
		return choicePhotoAdapter;
	}

	@Override
	protected void addHeaderOrFooterViews(CustomRecyclerView customRecyclerView) {
		super.addHeaderOrFooterViews(customRecyclerView);
		setVerticalDrawable(null);
		setHorizontalDrawable(null);
		setDividerHeight(7.5f);
		setDividerWidth(7.5f);
	}

	@Override
	protected LinearLayoutManager getLayoutManager() {
		// Three columns.
		return new GridLayoutManager(mContext, 3);
	}

	@Override
	protected void postRequest() {
		super.postRequest();
		// For example, with MAX_PHOTO_NUM 9 and mHasNum 3, six photos can be chosen. If mHasNum
		// reaches the maximum, the cap is zero or less and every new selection only shows the
		// toast.
		mMaxNum = Constants.MAX_PHOTO_NUM - mHasNum;
		// The timestamp gives each postRequest a new file name.
		mTarFile = FileUtils.createCameraFile(mContext, Constants.CAMERA_PHOTO_NAME
				+ System.currentTimeMillis());
		mSelectMap = new SparseArray<SubjectPhotoBean>();
		// This empty bean fills position 0, which onItemClick treats as the camera tile.
		SubjectPhotoBean cameraBean = new SubjectPhotoBean();
		mBeans.add(cameraBean);
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(contentUri, null, null, null,
				MediaStore.Images.Media._ID + " DESC");
		while (cursor.moveToNext()) {
			SubjectPhotoBean subjectPhotoBean = new SubjectPhotoBean();
			subjectPhotoBean.type = SubjectPhotoBean.TYPE_IMAGE;
			String columnId = CursorUitls.getColumnStr(cursor,
					MediaStore.Images.Media._ID);
			// Each item stores two things: a content URI built from the row id, and the raw file
			// path from the DATA column.
			Uri tarUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					.buildUpon().appendPath(columnId).build();
			subjectPhotoBean.uriStr = tarUri.toString();
			subjectPhotoBean.filePath = CursorUitls.getColumnStr(cursor,
					MediaStore.MediaColumns.DATA);
			mBeans.add(subjectPhotoBean);
		}
		cursor.close();
		// The adapter is notified once, after every row has been added.
		mAdapter.notifyDataSetChanged();
		hideLoadingLayout();
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			if (mTarFile != null) {
				AppManager.openCamera(mContext, mTarFile, Constants.CAMERA_CODE);
			}
		} else {
			if (mSelectMap == null) {
				return;
			}
			SubjectPhotoBean subjectPhotoBean = (SubjectPhotoBean) (mBeans.get(position));
			// Tapping an already selected photo clears its check and removes it from the map.
			if (mSelectMap.get(position) != null) {
				subjectPhotoBean.checked = false;
				mSelectMap.delete(position);
				mAdapter.notifyItemChanged(position);
			} else {
				// With a cap of 2 and two photos selected, size 2 is not less than 2, so the toast
				// is shown and nothing changes.
				if (mSelectMap.size() < mMaxNum) {
					subjectPhotoBean.checked = true;
					mSelectMap.put(position, subjectPhotoBean);
					mAdapter.notifyItemChanged(position);
				} else {
					showToast(getString(R.string.toast_photo_choose_too_much));
				}
			}
		}
	}

	/**
	 * Counts empty checks of the camera file; it is reset on every camera result.
	 */
	private int mWaitTimes;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The file may still be empty when the camera returns, so it is polled instead of used
			// directly.
			case Constants.CAMERA_CODE:
				mWaitTimes = 0;
				showDlgLoading(getString(R.string.dlg_create_file_ing));
				waitForCamera(mTarFile);
				break;
			// Result from the confirm screen opened at the end of waitForCamera.
			case Constants.CAMERA_SURE:
				if (mTarFile == null) {
					showToast(getString(R.string.toast_not_open_photo));
					return;
				}
				SubjectPhotoBean subjectPhotoBean = new SubjectPhotoBean();
				subjectPhotoBean.uriStr = Uri.fromFile(mTarFile).toString();
				subjectPhotoBean.type = SubjectPhotoBean.TYPE_CAMERA;
				ChoicePhotoActivity.setResult(mContext, subjectPhotoBean);
				break;
			default:
				break;
			}
		}
	}

	private void waitForCamera(final File file) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// The check runs every 1000 ms. The counter reaches 11 on the eleventh empty
				// check, which is more than 10, so polling stops after about eleven seconds.
				if (file.length() == 0) {
					mWaitTimes++;
					if (mWaitTimes > 10) {
						closeDlgLoading();
						showToast(getString(R.string.toast_create_file_fail));
						return;
					} else {
						waitForCamera(file);
					}
				} else {
					// The request code CAMERA_SURE routes the confirm screen's result back into
					// onActivityResult.
					SubjectModuleUtils.startChoiceCameraPhotoActivity(
							mContext, file.getAbsolutePath(), Constants.CAMERA_SURE);
				}
			}
		}, 1000);
	}

	@Override
	protected void releaseBaseListFragment() {
		if (mSelectMap != null) {
			mSelectMap.clear();
			mSelectMap = null;
		}
	}
}
