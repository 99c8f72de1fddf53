package calmevo.ifw.network;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of the server's answer: one per request object, in the same order.
 */
public class EntityRequestBean {
    /**
     * 返回码，{@link HttpConfig#CODE_SUCCESS} 为成功，{@link HttpConfig#CODE_LOGIN_FAIL} 为登录失效
     */
    public int code;
    /**
     * 返回信息，成功和失败时都会展示给用户
     */
    public String msg;
    /**
     * 返回数据的原始JSON文本，交给ProtocolSingle.parseResult(String)解析
     */
    @JSONField(name = HttpConfig.CONTENT_KEY)
    public String data;
}
