/*
 * Sends several single protocols in one request and merges their parsed answers into one result
 * bean. The subclass adds its children with addProtocols before the request is built, supplies an
 * empty bean through buildBean, and copies each child's parsed data into it in parseResult. The
 * child list sets both the order of the request array and the order in which answers are matched,
 * so it must not change between sending and answering.
 */
package calmevo.ifw.network.request;

import android.content.Context;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.HttpConfig;
import calmevo.ifw.network.ProtocolBase;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Several protocols in one request. Each child adds its own object to the array, and the answers
 * come back one per child, in the same order. The children's own actions are never called.
 */
public abstract class ProtocolCompositeBase<T> extends ProtocolBase<T> {
    private List<ProtocolSingle> mProtocols = new ArrayList<>();

    public ProtocolCompositeBase(Context context, OnRequestAction<T> onRequestAction) {
        super(context, onRequestAction);
    }

    protected void addProtocols(ProtocolSingle... protocols) {
        // Children are kept in call order, duplicates included; each entry adds its own object to
        // the array.
        Collections.addAll(mProtocols, protocols);
    }

    /**
     * 把子协议的解析结果放入bean
     */
    protected abstract void parseResult(T bean, ProtocolSingle protocol, Object result);

    protected abstract T buildBean();

    @Override
    protected void setupKeyValues(JSONArray jsonArray) throws JSONException {
        for (ProtocolSingle protocol : mProtocols) {
            protocol.setupKeyValues(jsonArray);
        }
    }

    /**
     * The first child whose code fails ends the request with its code and msg. On success the
     * first answer is handed on with the built bean.
     */
    @Override
    protected void onRequestBeanList(List requestBeans) {
        // Fewer answers than children counts as a parse failure; extra answers are ignored.
        if (requestBeans.size() < mProtocols.size()) {
            onProtocolRequestFail(-1, "解析失败~");
            return;
        }
        // One bean serves the whole request; parseResult fills it child by child.
        T bean = buildBean();
        for (int i = 0; i < mProtocols.size(); i++) {
            ProtocolSingle protocol = mProtocols.get(i);
            EntityRequestBean requestBean = (EntityRequestBean) requestBeans.get(i);
            // Each child's own checkCode decides, so a child that accepts other codes passes here
            // too. Example: for children A and B with answers [success, login failed], A's data is
            // parsed into the bean; B then triggers gotoLogin, the request fails with B's code and
            // msg, and the half-filled bean is dropped.
            if (!protocol.checkCode(requestBean.code)) {
                // 登录失效，跳转登录
                if (HttpConfig.CODE_LOGIN_FAIL == requestBean.code) {
                    gotoLogin();
                }
                onProtocolRequestFail(requestBean.code, requestBean.msg);
                return;
            }
            try {
                parseResult(bean, protocol, protocol.parseResult(requestBean.data));
            } catch (Exception e) {
                e.printStackTrace();
                onProtocolRequestFail(-1, "解析失败~");
                return;
            }
        }
        // The success callback gets the first child's code and msg together with the complete
        // bean.
        onProtocolRequestSuccess((EntityRequestBean) requestBeans.get(0), bean);
    }
}
