/*
 * Renders a follow/unfollow button whose selected state shows whether the logged-in user follows
 * the user id in mAttentionId. The selected state drives the look: setSelected applies one of two
 * styles through setAttention(boolean). That state comes from three places: a status request on
 * login, app-wide AttentionUserObserver broadcasts, or a logout that clears it. A click first
 * passes a login check, then either posts a follow request or asks for confirmation before posting
 * an unfollow. The constructor registers the view with app-wide registries, and onDestroy, called
 * when the hosting activity is destroyed, undoes the click and user/follow registrations.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.dlg.DlgNotice;
import w.calmevo.ifw.network.protocol.user.ProtocolUserAttention;
import w.calmevo.ifw.network.protocol.user.ProtocolUserAttentionStatus;
import w.calmevo.ifw.observers.AttentionUserObserver;
import w.calmevo.ifw.utils.UserManager;

public class AttentionView extends TextView implements AttentionUserObserver.OnAttentionChangeListener,
        OnActivityDestroyObserver.OnActivityDestroyListener,
        View.OnClickListener,
        UserManager.UserStatusObserver {
    /**
     * Id of the user this button follows or unfollows; every request and the onAttentionChange
     * filter use it, so it must be set before a click or a status fetch.
     */
    protected String mAttentionId;

    /**
     * Registering here means login and follow-change callbacks arrive from construction on, even
     * before an id is set; until then onAttentionChange compares against a null mAttentionId and
     * matches nothing.
     */
    public AttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        UserManager.getIns().addUserStatusObserver(this);
        AttentionUserObserver.getInst().addOnAttentionChangeListener(this);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    /**
     * The boolean argument is ignored: through login(), the state is fetched from the server when
     * logged in, or cleared when logged out.
     */
    public void setAttention(String attentionId, boolean attention) {
        mAttentionId = attentionId;
        login(UserManager.getIns().isLogin());
    }

    /**
     * Marks the id as already followed without asking the server.
     */
    public void setAttention(String attentionId) {
        mAttentionId = attentionId;
        setSelected(true);
    }

    /**
     * super runs first so isSelected() already reports the new value when the look is applied and
     * when onClick later reads it.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAttention(selected);
    }

    /**
     * Appearance hook only: true gives the solid style with the cancel text, false the outlined
     * style with the follow text; subclasses may override it to change or drop the look.
     */
    protected void setAttention(boolean attention) {
        if (attention) {
            setBackgroundResource(R.drawable.common_yellow_light_round_solid_2_shape_selector);
            setTextColor(getResources().getColorStateList(R.color.color_common_white_2_yellow_selector));
            setText(R.string.text_attention_cancel);
        } else {
            setBackgroundResource(R.drawable.common_yellow_light_round_shape_2_solid_selector);
            setTextColor(getResources().getColorStateList(R.color.color_common_yellow_2_white_selector));
            setText(R.string.text_attention);
        }
    }

    /**
     * Called for follow changes anywhere in the app; only those for this view's id change its
     * state.
     */
    @Override
    public void onAttentionChange(String uid, boolean attention) {
        if (uid.equals(mAttentionId)) {
            setSelected(attention);
        }
    }

    @Override
    public void onClick(View v) {
        // Selected means already followed, so unfollowing needs a confirmation dialog while
        // following is posted at once.
        MyApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                if (AttentionView.this.isSelected()) {
                    showNotice();
                } else {
                    attention();
                }
            }
        });
    }

    protected void showNotice() {
        DlgNotice.getInstance(getContext())
                .setNotice(getResources().getString(R.string.dlg_attention_msg))
                .setSureText(getResources().getString(R.string.dlg_sure))
                .setCancelText(getResources().getString(R.string.dlg_cancel))
                .setSureClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attentionCancel();
                    }
                }).show();
    }

    /**
     * Does nothing when logged out; a failed request counts as not followed rather than leaving
     * the previous state.
     */
    protected void getAttentionStatus() {
        if (UserManager.getIns().isLogin()) {
            new ProtocolUserAttentionStatus(getContext(), mAttentionId, new OnRequestAction<Boolean>() {
                @Override
                protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                    super.onRequestSuccess(requestBean, result);
                    AttentionView.this.setSelected(result);
                }

                @Override
                protected void onRequestFail(int code, String msg) {
                    super.onRequestFail(code, msg);
                    AttentionView.this.setSelected(false);
                }
            }).postRequest();
        }
    }

    /**
     * Only reports the server message as a toast; neither callback changes the selected state, so
     * the button updates only when a later setSelected call arrives, for example from
     * onAttentionChange.
     */
    protected void attention() {
        new ProtocolUserAttention(getContext(), mAttentionId, ProtocolUserAttention.ATTENTION, new OnRequestAction<Boolean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                super.onRequestSuccess(requestBean, result);
                MyApplication.showToast(AttentionView.this.getContext(), requestBean.msg);
            }

            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                MyApplication.showToast(AttentionView.this.getContext(), msg);
            }
        }).postRequest();
    }

    /**
     * Same as attention() but with the cancel action; here it is reached from the dialog's confirm
     * button.
     */
    protected void attentionCancel() {
        new ProtocolUserAttention(getContext(), mAttentionId, ProtocolUserAttention.ATTENTION_CANCEL, new OnRequestAction<Boolean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                super.onRequestSuccess(requestBean, result);
                MyApplication.showToast(AttentionView.this.getContext(), requestBean.msg);
            }

            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                MyApplication.showToast(AttentionView.this.getContext(), msg);
            }
        }).postRequest();
    }

    /**
     * Login-status callback, also reused by setAttention(String, boolean): logging in refreshes
     * the state from the server, logging out shows the not-followed look.
     */
    @Override
    public void login(boolean isLogin) {
        if (isLogin) {
            getAttentionStatus();
        } else {
            setSelected(false);
        }
    }

    /**
     * Closes the notice dialog, then drops the click listener and the user-status and
     * follow-change registrations so this view gets no more callbacks.
     */
    @Override
    public void onDestroy() {
        DlgNotice.dismissDlgNotice();
        setOnClickListener(null);
        UserManager.getIns().removeUserStatusObserver(this);
        AttentionUserObserver.getInst().removeOnAttentionChangeListener(this);
    }
}
