/*
 * Checks that an EditText holds at least two characters and, if not, flags it with a toast and red
 * text.
 */
package w.calmevo.ifw.utils;

import android.graphics.Color;
import android.widget.EditText;

import com.pelrorel.utils.ToastUtils;

public class RegexUtil {
    /**
     * 验证昵称长度是否至少为2
     *
     * @param inputName    要验证的内容
     * @param errorWarning 错误信息
     * @return 是否匹配
     */
    public static boolean matchingNickName(EditText inputName, String errorWarning) {
        String nickName = inputName.getText().toString();
        int length = nickName.length();

        // The length is counted in UTF-16 chars, so an empty field fails. The red colors are not
        // reset when a later check passes.
        if (length < 2) {
            ToastUtils.showShortToast(inputName.getContext(), errorWarning);
            inputName.setHintTextColor(Color.RED);
            inputName.setTextColor(Color.RED);
            return false;
        }
        return true;

    }
}
