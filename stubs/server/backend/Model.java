package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台的全部数据（内存里）。reset() 时由 Gson 从 data.json 读入：字段名就是 data.json 的键，没给的取这里的初值。
 * 各接口组直接读写这些集合；id 都取自 newId()。时间都是毫秒（Backend.now()）。
 */
public class Model {

    public int nextId;
    public List<User> users = new ArrayList<>();
    /** token -> user id */
    public Map<String, Integer> sessions = new HashMap<>();
    /** 手机号 -> 最后发送的验证码 */
    public Map<String, Sms> sms = new HashMap<>();
    /** 好友关系，每对两行（各自一侧，带各自的备注） */
    public List<Friend> friends = new ArrayList<>();
    public List<FriendRequest> friendRequests = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Invite> invites = new ArrayList<>();
    public List<RedPacket> redPackets = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    public List<Transfer> transfers = new ArrayList<>();
    public List<Finance> finances = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<PayOrder> orders = new ArrayList<>();
    public List<Moment> moments = new ArrayList<>();
    public List<Like> likes = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Favourite> favourites = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();

    public int newId() {
        return nextId++;
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User userByWx(String uid) {
        for (User u : users) {
            if (uid.equals(u.wxUid)) {
                return u;
            }
        }
        return null;
    }

    public User userByAccount(String account) {
        for (User u : users) {
            if (account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    public Group group(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** userId 在这个群里的成员身份，不在群里为 null */
    public Member member(int groupId, int userId) {
        for (Member m : members) {
            if (m.groupId == groupId && m.userId == userId) {
                return m;
            }
        }
        return null;
    }

    /** userId 一侧的好友关系，不是好友时为 null */
    public Friend friend(int userId, int friendId) {
        for (Friend f : friends) {
            if (f.userId == userId && f.friendId == friendId) {
                return f;
            }
        }
        return null;
    }

    /** 新的待付订单，订单号 prefix + id + 随机 hex */
    public PayOrder newOrder(String prefix, int userId, String purpose, BigDecimal money, String channel) {
        PayOrder o = new PayOrder();
        o.orderId = prefix + newId() + Backend.hex(4);
        o.userId = userId;
        o.purpose = purpose;
        o.money = money;
        o.channel = channel;
        o.created = Backend.now();
        orders.add(o);
        return o;
    }

    /** 新用户：昵称先用手机号，默认头像，余额 0 */
    public User newUser(String mobile) {
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        u.nick = mobile;
        u.created = Backend.now();
        users.add(u);
        return u;
    }

    public static class User {
        public int id;
        public String mobile;
        /** 登录密码的 md5（app 发来的样子）；微信绑定新建的用户没有 */
        public String password;
        /** user_accounts，只能设一次，"" 为未设 */
        public String account = "";
        /** user_name */
        public String nick;
        /** head_img */
        public String avatar = Backend.DEFAULT_AVATAR;
        /** 0 未设，1 男，2 女 */
        public int sex;
        public BigDecimal balance = BigDecimal.ZERO;
        /** 支付密码的 md5，null 为未设（issetpay 0） */
        public String payPassword;
        /** isauth：0 未认证，1 已认证 */
        public int auth;
        public String realName = "";
        public String card = "";
        public List<String> cardImg = new ArrayList<>();
        /** 朋友圈封面 */
        public String cover;
        public String wxUid;
        /** 1 时发出的红包标为“支付宝红包” */
        public int isFalse;
        public long created;
    }

    public static class Sms {
        public String code;
        public long sent;
    }

    public static class Friend {
        public int userId;
        public int friendId;
        public String remark = "";
        public long created;
    }

    public static class FriendRequest {
        public int id;
        public int from;
        public int to;
        public String addinfo;
        public String source;
        public long created;
    }

    public static class Group {
        public int id;
        public String title;
        public String img = Backend.DEFAULT_AVATAR;
        /** 群公告 */
        public String notice = "";
        /** 1 开，2 关 */
        public int isProtection = 2;
        /** 邀请需审核：1 开，0 关 */
        public int filter;
        /** 1 全员禁言，2 不禁言 */
        public int bagadd = 2;
        /** 成员能否看超时红包：1 能，0 不能 */
        public int isShow;
        public String robotname = "";
        public String fivetimes = "";
        public String sixtimes = "";
        public long created;
    }

    public static class Member {
        public int groupId;
        public int userId;
        /** 0 群主，1 管理员，2 成员 */
        public int role;
        /** 1 时不许抢本群红包 */
        public int redProhibited;
        public long joined;
    }

    public static class Invite {
        public int id;
        public int groupId;
        public int inviter;
        public int invitee;
        /** 1 待审核，2 同意，3 拒绝 */
        public int status;
        public long created;
    }

    public static class RedPacket {
        public int id;
        public int sender;
        /** 1 群，2 私聊 */
        public int type;
        /** 群 id 或对方 user id */
        public int target;
        /** 1 拼手气，2 普通，3 专属 */
        public int state;
        public BigDecimal money;
        public int number;
        public String keyword;
        /** 专属红包的领取人，没有为 null */
        public Integer earnid;
        /** 支付宝付款的订单号，余额付款为 null */
        public String orderId;
        public long created;
        public long expires;
        /** 过期退回的金额，未退为 null */
        public BigDecimal refunded;
    }

    public static class Share {
        public int id;
        public int packetId;
        public BigDecimal amount;
        /** 领取人，未领为 null */
        public Integer taker;
        public long taken;
        /** 1 手气最佳 */
        public int best;
    }

    public static class Transfer {
        public int id;
        public int from;
        public int to;
        public BigDecimal money;
        public String content;
        /** 1 待收款，4 已收款，3 已退回 */
        public int status;
        public long created;
    }

    /** 零钱明细的一行 */
    public static class Finance {
        public int id;
        public int userId;
        /** 1 收入，2 支出 */
        public int type;
        public BigDecimal money;
        public String toname;
        public String orderno;
        /** 之后的余额 */
        public BigDecimal lastmoney;
        public long created;
    }

    public static class Withdrawal {
        public int id;
        public int userId;
        /** alipay 或 bank */
        public String channel;
        public String account;
        public String holder;
        public String bankCode;
        public String bankName;
        public BigDecimal money;
        public long created;
    }

    /** 充值、支付宝红包或商城的订单 */
    public static class PayOrder {
        public String orderId;
        public int userId;
        /** recharge、redpacket 或 mall */
        public String purpose;
        public BigDecimal money;
        /** alipay 或 wxpay，商城订单为 null */
        public String channel;
        /** 0 未付，1 已付，2 已用 */
        public int status;
        public long created;
    }

    public static class Moment {
        public int id;
        public int userId;
        public String content = "";
        public List<String> images = new ArrayList<>();
        public long created;
    }

    public static class Like {
        public int momentId;
        public int userId;
        public long created;
    }

    public static class Comment {
        public int id;
        public int momentId;
        public int userId;
        public String content;
        /** 1 评论，2 回复 */
        public int type;
        /** 回复的那条评论的作者，评论为 null */
        public Integer replyTo;
        public long created;
    }

    /** 收藏：type 0 文字（con 为文字），1 语音（con 为音频 URL，newsTime 为秒数） */
    public static class Favourite {
        public int id;
        public int userId;
        public int type;
        public String con;
        public String newsTime = "";
        /** 消息的发送人 */
        public String userName;
        public long created;
    }

    public static class Feedback {
        public int id;
        public int userId;
        public String content;
        public String phone;
        public String name;
        public long created;
    }

    /** 举报：userId 举报 target */
    public static class Report {
        public int id;
        public int userId;
        public int target;
        public String content;
        public long created;
    }
}
