/*
 * Holds a user's identity and profile fields bound from JSON. userId, userName, userIcon, userInfo
 * and userSession start as empty strings.
 */
package w.calmevo.ifw.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfoBean {
    @JSONField(name = "uid")
    public String userId = "";
    @JSONField(name = "username")
    public String userName = "";
    @JSONField(name = "nick_name")
    public String nickName;
    @JSONField(name = "user_icon")
    public String userIcon = "";
    public String userInfo = "";
    @JSONField(name = "user_session")
    public String userSession = "";
    public String signature;
    //关注数
    public String follows;
    //粉丝数
    public String fans;

    /**
     * Copies only nickName, userIcon, fans, follows and signature from temp. userId, userName,
     * userInfo and userSession keep their old values. temp must not be null.
     */
    public void updateUserInfoBean(UserInfoBean temp){
        this.nickName = temp.nickName;
        this.userIcon = temp.userIcon;
        this.fans = temp.fans;
        this.follows = temp.follows;
        this.signature = temp.signature;
    }

    @Override
    public String toString() {
        // Prints only five fields and leaves out nickName, signature, follows and fans.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("userId").append(":").append(userId).append("\n");
        stringBuilder.append("userName").append(":").append(userName).append("\n");
        stringBuilder.append("userIcon").append(":").append(userIcon).append("\n");
        stringBuilder.append("userInfo").append(":").append(userInfo).append("\n");
        stringBuilder.append("userSession").append(":").append(userSession).append("\n");
        return stringBuilder.toString();
    }
}
