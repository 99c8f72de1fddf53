/*
 * Shows a dialog for editing a nickname of at most eight characters and reports the accepted value
 * through OnUpdateNickNameAction. Callers get it from getIns, which releases the previously
 * tracked instance before creating a new one. They then chain setNickName and
 * setOnUpdateNickNameAction before the views are built, because initViews reads mNickName. A
 * TextWatcher trims input past the cap and keeps a remaining-characters counter. The confirm
 * button rejects empty text and defers further checks to RegexUtil.matchingNickName; only on
 * success does it hide the keyboard, invoke the action and dismiss. The overridden dismiss always
 * clears the action.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrorel.dialog.BaseAlertDialog;
import com.pelrorel.utils.IMMUtils;
import com.pelrorel.utils.ToastUtils;
import com.pelrorel.utils.ViewUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.utils.RegexUtil;

/**
 * 更改昵称 Dlg
 */
public class DlgUpdateNickName extends BaseAlertDialog {

    /**
     * Cap shared by setNickName, the TextWatcher and the counter; the counter shows MAX_LEN minus
     * the current length.
     */
    private static final int MAX_LEN = 8;

    private OnUpdateNickNameAction mAction;
    private String mNickName;
    /**
     * Single tracked instance used by getIns and dismissDlgUpdateNickName. Being static, it is
     * shared by every caller.
     */
    private static DlgUpdateNickName mIns;

    public DlgUpdateNickName(Context context) {
        super(context);
    }

    /**
     * 设置默认昵称
     * @param nickName 昵称
     * @return DlgUpdateNickName
     */
    public DlgUpdateNickName setNickName(String nickName) {
        // Cuts the value down to the cap, e.g. "abcdefghij" becomes "abcdefgh" and the counter
        // later starts at 0. A null argument throws on length().
        mNickName = nickName.length() > MAX_LEN ? nickName.substring(0, MAX_LEN) : nickName;
        return this;
    }

    /**
     * 设置Action
     * @param action OnUpdateNickNameAction
     * @return DlgUpdateNickName
     */
    public DlgUpdateNickName setOnUpdateNickNameAction(OnUpdateNickNameAction action) {
        mAction = action;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dlg_update_nickname;
    }

    @Override
    public void initViews(View convertView) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside this dialog bring up the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 输入框
        final EditText inputView = (EditText) convertView.findViewById(R.id.dlg_input_nickname);
        // 清除输入框按钮
        View clearView = convertView.findViewById(R.id.dlg_input_clear);
        // 输入框个数
        final TextView inputNumView = (TextView) convertView.findViewById(R.id.dlg_input_nickname_num);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the cap, a toast is shown and the tail is deleted. That delete fires
                // afterTextChanged again with the trimmed text, which then takes the else branch
                // and refreshes the counter.
                if (s.toString().length() > MAX_LEN) {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.toast_nick_name_is_to_length));
                    if (s.length() > MAX_LEN) {
                        s.delete(MAX_LEN, s.length());
                    }
                } else {
                    inputNumView.setText(String.valueOf(MAX_LEN - s.length()));
                }
            }
        });
        ViewUtils.updateInputColor(inputView, mContext.getResources().getColor(R.color.common_black));
        ViewUtils.setClearInputAction(clearView, inputView);
        ViewUtils.setShowClearViewAction(clearView, inputView);
        // mNickName must already be set at this point. With "abc" the counter reads 5 and the
        // cursor is placed after the third character.
        inputView.setText(mNickName);
        inputNumView.setText(String.valueOf(MAX_LEN - mNickName.length()));
        // 滑动输入光标
        Selection.setSelection(inputView.getEditableText(), mNickName.length());

        // 确定
        View sureView = convertView.findViewById(R.id.dlg_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = inputView.getText().toString();
                // Empty input stops here with a toast and leaves the dialog open.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.toast_nick_name_is_null));
                    return;
                }
                // If the match fails, the input is made focusable again so the user can keep
                // editing. The dialog stays open and the action is not called.
                if (!RegexUtil.matchingNickName(inputView, mContext.getString(R.string.toast_nick_name_is_to_small))) {
                    inputView.setFocusable(true);
                    inputView.setFocusableInTouchMode(true);
                } else {
                    IMMUtils.hideSoftInput(mContext, inputView);
                    if (mAction != null) {
                        mAction.updateNickName(nickName);
                    }
                    // dismiss runs after the callback and clears mAction, so the action fires at
                    // most once per successful confirm.
                    dismiss();
                }
            }
        });
        // 关闭
        View closeView = convertView.findViewById(R.id.dlg_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static DlgUpdateNickName getIns(Context context) {
        dismissDlgUpdateNickName();
        mIns = new DlgUpdateNickName(context);
        return mIns;
    }

    public static void dismissDlgUpdateNickName() {
        releaseDialog(mIns);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the action after closing means this dialog no longer holds the caller's
        // listener.
        mAction = null;
    }

    /**
     * 更改昵称回调
     */
    public interface OnUpdateNickNameAction {

        /**
         * 输出 新的昵称
         * @param nickName 昵称
         */
        void updateNickName(String nickName);
    }
}
