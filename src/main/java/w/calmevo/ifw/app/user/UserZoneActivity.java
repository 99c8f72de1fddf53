/*
 * Shows a personal zone page whose title depends on the USER_ID extra: if UserManager.checkUserId
 * accepts it, a fixed title is used, otherwise a title formatted with the TITLE extra. Both extras
 * are read into fields in initConfig and used in initData.
 */
package w.calmevo.ifw.app.user;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.utils.UserManager;

/**
 * 个人空间模板
 */
public class UserZoneActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys read in initConfig.
     */
    public static final String TITLE = "title";
    public static final String USER_ID = "user_id";

    public String mTitle;
    public String mUserId;

    @Override
    protected void initConfig() {
        super.initConfig();
        // Stored in fields so initData can choose the title from them.
        mTitle = getIntent().getStringExtra(TITLE);
        mUserId = getIntent().getStringExtra(USER_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_zone;
    }

    @Override
    protected void initData() {
        super.initData();
        // The id is passed as read from the Intent, so a missing extra arrives here as null.
        if(UserManager.getIns().checkUserId(mUserId)) {
            setTitle(getString(R.string.text_user_zone_title));
        }else {
            setTitle(getString(R.string.text_user_zone_title_2, mTitle));
        }

    }

    @Override
    protected void onDestroyBase() {

    }
}
