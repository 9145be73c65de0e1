package backend;

import static backend.Backend.map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 主界面组：我的信息 member/getMyInfo；以及给其他组用的 {@link #notice}：把好友申请、入群邀请、点赞
 * 作为系统通知发到对方的聊天里，app 收到后点亮通讯录或发现的红点。
 */
final class ChatApi {
    /** 客服的用户 id */
    static final int KF_ID = 149;
    static final String WITH_FEE = "0.00";
    static final String MAX_WITH_PRICE = "5000.00";

    private ChatApi() {
    }

    static void register(Backend b) {
        // token -> 我的资料
        b.on("/api/member/getMyInfo", r -> {
            Model.User u = r.me();
            return Reply.ok(map("id", u.id, "head_img", u.avatar, "user_name", u.nick, "sex", u.sex,
                    "mobile", u.mobile, "user_accounts", u.account, "isauth", u.auth,
                    "issetpay", u.payPassword == null ? 0 : 1, "with_fee", WITH_FEE, "max_with_price", MAX_WITH_PRICE,
                    "kf_id", KF_ID, "down_img", Backend.UPLOADS + "default.png", "card", u.card,
                    "real_name", u.realName, "card_img", u.cardImg));
        });
    }

    /**
     * 以 from 的名义给 to 发一条系统通知 text（聊天替身的 SYSTEM 会话）。kind 是 app 收到后发的广播：
     * "update_red_dot"（新的好友申请、入群邀请）或 "addZan"（我的朋友圈被赞）。
     */
    static void notice(int from, int to, String text, String kind) {
        InformationNotificationMessage content = InformationNotificationMessage.obtain(text);
        content.setExtra(kind);
        RongIMClient.publish(String.valueOf(from), Message.obtain(String.valueOf(to), Conversation.ConversationType.SYSTEM, content));
    }
}
