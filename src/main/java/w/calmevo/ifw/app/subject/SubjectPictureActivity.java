/*
 * Shows a swipeable gallery of image URLs passed in the intent, starting at a given index, with a
 * "(current/total)" counter. initView builds the pager and adapter over an empty list, and
 * initData later fills that same list and notifies the adapter. It then sets the counter and the
 * pager position. Page selections update the counter. onDestroyBase detaches the listener,
 * releases the adapter and clears the list.
 */
package w.calmevo.ifw.app.subject;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.PictureAdapter;

public class SubjectPictureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    public static final String POSITION = "position";
    public static final String DATA = "data";
    private List<String> mUrls;
    private ViewPager mViewPager;
    private PictureAdapter mAdapter;
    private TextView mPictureCount;
    private ImageView mBackIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_picture;
    }

    @Override
    protected void initView(View view) {
        mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        // Left empty here. initData adds the URLs to this list and then notifies the adapter.
        mUrls = new ArrayList<>();
        mAdapter = new PictureAdapter(mContext, mUrls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        mPictureCount = (TextView) findViewById(R.id.activity_subject_picture_count);
        mBackIcon = (ImageView) findViewById(R.id.activity_subject_picture_back);
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        int posi = getIntent().getIntExtra(POSITION, 0);
        // getStringArrayListExtra returns null when DATA is absent, and addAll(null) then throws a
        // NullPointerException, so callers must supply DATA.
        List<String> urls = getIntent().getStringArrayListExtra(DATA);
        mUrls.addAll(urls);
        mAdapter.notifyDataSetChanged();

        // The counter is set directly because for position 0 the pager is already there, and
        // setCurrentItem would report no page selection.
        setCurrent(posi);
        mViewPager.setCurrentItem(posi);
    }

    private void setCurrent(int posi) {
        StringBuilder builder = new StringBuilder();
        // Shows a 1-based index: posi 2 with 5 URLs reads "(3/5)".
        builder.append("(").append(posi + 1).append("/").append(mUrls.size()).append(")");
        mPictureCount.setText(String.valueOf(builder));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroyBase() {
        // The listener is removed before the pager is dropped so it no longer calls back into this
        // activity.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeAllViews();
            mViewPager = null;
        }

        if (mAdapter != null) {
            mAdapter.releaseRes();
            mAdapter = null;
        }

        if (mUrls != null) {
            mUrls.clear();
            mUrls = null;
        }

        SystemUtils.releaseClick(mBackIcon);
        mBackIcon = null;
        mPictureCount = null;
    }
}
