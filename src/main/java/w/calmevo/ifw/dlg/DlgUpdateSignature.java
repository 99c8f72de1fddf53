/*
 * Shows a dialog for editing a personal signature of up to twenty characters and hands the
 * confirmed text to OnUpdateSignatureAction. getIns releases the previously tracked static
 * instance before creating a new one. setSignature must be called before the views are built,
 * because initViews reads mSignature. A TextWatcher silently trims anything past the cap and
 * updates the remaining-characters counter. The confirm button accepts any non-empty text, hides
 * the keyboard, calls the action and dismisses, after which the action is cleared.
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

/**
 * 更改个性签名 Dlg
 */
public class DlgUpdateSignature extends BaseAlertDialog {

    private static final int MAX_LENGTH = 20;

    private OnUpdateSignatureAction mAction;
    private String mSignature;
    private static DlgUpdateSignature mIns;

    public DlgUpdateSignature(Context context) {
        super(context);
    }

    public DlgUpdateSignature setSignature(String signature) {
        // Longer signatures are cut to twenty characters, so a 25-character value keeps its first
        // 20 and the counter opens at 0. A null argument throws on length().
        mSignature = signature.length() > MAX_LENGTH ? signature.substring(0, MAX_LENGTH) : signature;
        return this;
    }

    public DlgUpdateSignature setOnUpdateSignatureAction(OnUpdateSignatureAction action) {
        mAction = action;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dlg_update_signature;
    }

    @Override
    public void initViews(View convertView) {
        // Lets the EditText inside the dialog raise the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText inputView = (EditText) convertView.findViewById(R.id.dlg_input_signature);
        final TextView inputNumView = (TextView) convertView.findViewById(R.id.dlg_input_signature_num);
        View clearView = convertView.findViewById(R.id.dlg_input_signature_clear);
        ViewUtils.updateInputColor(inputView, mContext.getResources().getColor(R.color.common_black));
        ViewUtils.setClearInputAction(clearView, inputView);
        ViewUtils.setShowClearViewAction(clearView, inputView);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No toast is shown here. Deleting the tail re-enters this method with the trimmed
                // text, and its else branch then refreshes the counter.
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                } else {
                    inputNumView.setText(String.valueOf(MAX_LENGTH - s.length()));
                }
            }
        });
        inputView.setText(mSignature);
        // The counter starts at MAX_LENGTH minus the initial length, e.g. a 12-character signature
        // shows 8. The cursor is then moved to the end of the text.
        inputNumView.setText(String.valueOf(MAX_LENGTH - mSignature.length()));
        Selection.setSelection(inputView.getEditableText(), mSignature.length());

        View sureView = convertView.findViewById(R.id.dlg_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signature = inputView.getText().toString();
                // Only empty text is rejected. Whitespace-only text is not empty for
                // TextUtils.isEmpty, so it is passed on.
                if (TextUtils.isEmpty(signature)) {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.toast_signature_is_null));
                    return;
                }
                IMMUtils.hideSoftInput(mContext, inputView);
                if (mAction != null) {
                    mAction.updateSignature(signature);
                }
                // Dismissing after the callback also clears mAction in the overridden dismiss.
                dismiss();
            }
        });

        View closeVew = convertView.findViewById(R.id.dlg_close);
        closeVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static DlgUpdateSignature getIns(Context context) {
        dismissDlgUpdateSignature();
        mIns = new DlgUpdateSignature(context);
        return mIns;
    }

    public static void dismissDlgUpdateSignature() {
        releaseDialog(mIns);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAction = null;
    }

    /**
     * 更改个性签名回调
     */
    public interface OnUpdateSignatureAction {

        /**
         * 输出 新的个性签名
         * @param signature 个性签名
         */
        void updateSignature(String signature);
    }
}
