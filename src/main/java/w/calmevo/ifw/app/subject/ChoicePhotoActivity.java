/*
 * Hosts a photo-picking fragment and hands the picked photos back to the caller. The TYPE_NUM
 * extra, default 0, is passed to the fragment before the fragment is added. Confirming reads the
 * fragment's selection map and copies its values into an array. It then returns them as an
 * ArrayList extra under RESULT with RESULT_OK. Activity results are forwarded to the fragment so
 * it also sees them.
 */
package w.calmevo.ifw.app.subject;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import calmevo.ifw.base.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.fragments.subject.ChoicePhotoFragment;

public class ChoicePhotoActivity extends BaseFragmentActivity {

    public static final String RESULT = "result";
    public static final String TYPE_NUM = "num";

    private ChoicePhotoFragment mPhotoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_post;
    }

    @Override
    protected void addFragments() {
        super.addFragments();

        mPhotoFragment = new ChoicePhotoFragment();
        // The fragment is configured and asked to load before the transaction commits, so it is
        // set up before it is attached.
        mPhotoFragment.setHasNum(getIntent().getIntExtra(TYPE_NUM, 0));
        mPhotoFragment.lazyLoadData();
        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, mPhotoFragment).commit();
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(getString(R.string.text_subject_choice_photo));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sure, menu);

        boolean bool = super.onCreateOptionsMenu(menu);
        // Enabled right after the base class handles the inflated menu, so confirming is possible
        // even before anything is picked.
        menu.findItem(R.id.menu_sure).getActionView().setClickable(true);
        return bool;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sure: {
                SparseArray<SubjectPhotoBean> array = mPhotoFragment.getSelectMap();
                int size = array.size();
                // With nothing selected the screen closes without calling setResult, so the caller
                // receives Android's default RESULT_CANCELED.
                if (size == 0) {
                    finish();
                    break;
                }

                SubjectPhotoBean[] beans = new SubjectPhotoBean[size];
                // SparseArray keeps its keys sorted, so values come out in ascending key order:
                // keys 7 and 2 put the bean for 2 first.
                for (int i = 0; i < size; i++) {
                    beans[i] = array.valueAt(i);
                }
                setResult(this, beans);
                break;
            }
        }
        return super.onMenuItemClick(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mPhotoFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static so any activity can return beans in the same shape. It wraps the varargs in an
     * ArrayList for the extra, sets RESULT_OK and finishes the given activity itself, so callers
     * need not call finish afterwards.
     */
    public static void setResult(Activity context, SubjectPhotoBean... beans) {
        ArrayList<SubjectPhotoBean> photoBeanArrayList = new ArrayList<>();
        photoBeanArrayList.addAll(Arrays.asList(beans));

        Intent intent = new Intent();
        intent.putExtra(RESULT, photoBeanArrayList);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    @Override
    protected void onDestroyBase() {
        mPhotoFragment = null;
    }
}
