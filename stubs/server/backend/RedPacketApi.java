package backend;

import static backend.Backend.map;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.time;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 红包组 /api/redpacket/...，以及转账 member/transfer、member/enterTransfer 和收藏列表 member/collList。
 * 钱在余额之间真实转移，每一笔都记一行零钱明细（Model.Finance，finance/getFinanceList 读它）。
 * 红包发出时就分好份：拼手气随机（每份至少 0.01，合计等于总额），普通平分，专属只有一份给 earnid。
 * 红包 24 小时后过期（RedPacket.expires，测试可把它改到过去），剩下的钱在下一次请求时退回发红包的人；
 * 待收的转账同样 24 小时后退回。
 * getRedpacketStatus 的 code：102 已领过（私聊红包和专属红包的发送人也是 102，看详情），101 过期，201 领完，
 * 100 可以领，400 不许领（非群成员、被禁止抢红包、不是给你的）。支付密码：103 未设置，104 错误；105 余额不足。
 */
final class RedPacketApi {

    static final long LIFE = 24 * 60 * 60 * 1000L;
    private static final BigDecimal CENT = new BigDecimal("0.01");

    private RedPacketApi() {
    }

    static void register(Backend b) {
        // 付款前检查：未设支付密码 103，否则给出余额
        b.on("/api/redpacket/checktransaction", r -> {
            Model.User u = r.me();
            r.check(u.payPassword != null, 103, "请先设置支付密码");
            return Reply.ok(map("money", money(u.balance)));
        });

        b.on("/api/redpacket/getuserinfo", r -> Reply.ok(map("is_false", r.me().isFalse)));

        // 余额发红包：type(1 群 2 私聊), state(1 拼手气 2 普通 3 专属), money(总额), number, groupid, keyword, transaction, earnid
        b.on("/api/redpacket/sendRedPacket", r -> {
            Model.User u = r.me();
            checkPay(r, u, r.param("transaction"));
            Model.RedPacket p = newPacket(b, r, u);
            checkBalance(r, u, p.money);
            store(b, p);
            move(b, u, p.money.negate(), "发红包");
            return Reply.ok("发送成功", map("redpacket_id", p.id));
        });

        // 支付宝付款的红包：先 getPayurl 下单，付款后 alyPayRedPacket 用已付的订单建红包（不动余额）
        b.on("/api/redpacket/getPayurl", r -> {
            Model.User u = r.me();
            BigDecimal m = r.money("money", "请输入正确的金额");
            Model.PayOrder o = b.model.newOrder("RP", u.id, "redpacket", m, "alipay");
            // The sign here is 16 random hex characters that are not computed from the other
            // fields, unlike a real Alipay order string, whose sign is an RSA2 signature over its
            // parameters.
            String payurl = "out_trade_no=" + o.orderId + "&total_amount=" + money(m) + "&subject=红包&sign_type=RSA2&sign=" + Backend.hex(16);
            return Reply.ok(map("order_id", o.orderId, "payurl", payurl));
        });

        b.on("/api/redpacket/alyPayRedPacket", r -> {
            Model.User u = r.me();
            Model.PayOrder o = null;
            for (Model.PayOrder x : b.model.orders) {
                if (x.orderId.equals(r.param("order_id")) && x.userId == u.id && "redpacket".equals(x.purpose)) {
                    o = x;
                }
            }
            r.check(o != null, 400, "订单不存在");
            r.check(o.status == 1, 400, o.status == 0 ? "订单未支付" : "订单已使用");
            Model.RedPacket p = newPacket(b, r, u);
            r.check(p.money.compareTo(o.money) == 0, 400, "金额与订单不符");
            store(b, p);
            o.status = 2;
            p.orderId = o.orderId;
            return Reply.ok("发送成功", map("redpacket_id", p.id));
        });

        // 专属红包已由 sendRedPacket 的 earnid 记下，这里核对本人在这个群最近一个发给 earnid 的专属红包
        b.on("/api/redpacket/exclusiveRed", r -> {
            Model.User u = r.me();
            for (Model.RedPacket p : b.model.redPackets) {
                if (p.sender == u.id && p.state == 3 && String.valueOf(p.target).equals(r.param("groupid"))
                        && String.valueOf(p.earnid).equals(r.param("earnid"))) {
                    return Reply.ok("专属红包已发送", map());
                }
            }
            throw r.fail(400, "没有这个专属红包");
        });

        b.on("/api/redpacket/getRedpacketStatus", r -> {
            Model.User u = r.me();
            expire(b);
            Model.RedPacket p = packet(b, r);
            return status(b, p, u);
        });

        // 抢一份：redpacket_id, groupid, type
        b.on("/api/redpacket/robRedpacket", r -> {
            Model.User u = r.me();
            expire(b);
            Model.RedPacket p = packet(b, r);
            Reply st = status(b, p, u);
            r.check(st.code == 100, st.code, st.msg);
            Model.Share s = null;
            for (Model.Share x : shares(b, p)) {
                if (s == null && x.taker == null) {
                    s = x;
                }
            }
            s.taker = u.id;
            s.taken = now();
            move(b, u, s.amount, "领取红包");
            if (left(b, p) == 0 && p.state == 1 && p.number > 1) {
                Model.Share best = s;
                for (Model.Share x : shares(b, p)) {
                    best = x.amount.compareTo(best.amount) > 0 ? x : best;
                }
                best.best = 1;
            }
            return Reply.ok("领取成功", map("money", money(s.amount), "redpacket_id", p.id));
        });

        // 红包详情：发送人、祝福语、领取情况、我领到的金额、每个领取人
        b.on("/api/redpacket/getRedpacketList", r -> {
            Model.User u = r.me();
            expire(b);
            Model.RedPacket p = packet(b, r);
            Model.User sender = b.model.user(p.sender);
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal got = BigDecimal.ZERO;
            String mine = "";
            for (Model.Share s : shares(b, p)) {
                if (s.taker != null) {
                    Model.User t = b.model.user(s.taker);
                    list.add(map("head_img", t.avatar, "user_name", t.nick, "create_time", time(s.taken),
                            "money", money(s.amount), "zuijia", s.best == 1 ? "1" : "0"));
                    got = got.add(s.amount);
                    mine = s.taker == u.id ? money(s.amount) : mine;
                }
            }
            String desc = "已领取" + list.size() + "/" + p.number + "个，共" + money(got) + "/" + money(p.money) + "元"
                    + (p.refunded != null ? "，已过期" : "");
            return Reply.ok(map("user", map("head_img", sender.avatar, "user_name", sender.nick), "keyword", p.keyword,
                    "desc", desc, "usermoney", mine, "list", list));
        });

        // 我的红包记录：type 1 收到的，2 发出的；page 从 0 起，limit
        b.on("/api/redpacket/getRedRecord", r -> {
            Model.User u = r.me();
            expire(b);
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Model.RedPacket> packets = new ArrayList<>(b.model.redPackets);
            Collections.reverse(packets);
            for (Model.RedPacket p : packets) {
                if (r.intParam("type", 1) == 2 && p.sender == u.id) {
                    Model.Group g = p.type == 1 ? b.model.group(p.target) : null;
                    String name = g != null ? g.title : u.nick;
                    rows.add(map("user_name", name, "create_time", time(p.created), "money", money(p.money), "redkeyid", p.id));
                }
                for (Model.Share s : shares(b, p)) {
                    if (r.intParam("type", 1) == 1 && s.taker != null && s.taker == u.id) {
                        rows.add(map("user_name", b.model.user(p.sender).nick, "create_time", time(s.taken),
                                "money", money(s.amount), "redkeyid", p.id));
                    }
                }
            }
            return Reply.ok(map("list", Backend.page(rows, r.intParam("page", 0), r.intParam("limit", 20))));
        });

        // 群里过期未领完的红包（群主、管理员可看，成员在 is_show 为 1 时可看）：groupid, page 从 1 起
        b.onList("/api/redpacket/getGroupisgetRedlist", r -> {
            Model.User u = r.me();
            expire(b);
            Model.Group g = b.model.group(r.intParam("groupid", -1));
            Model.Member m = g == null ? null : b.model.member(g.id, u.id);
            r.check(m != null, 400, "你不是群成员");
            r.check(m.role < 2 || g.isShow == 1, 400, "群主未开放超时红包");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = b.model.redPackets.size() - 1; i >= 0; i--) {
                Model.RedPacket p = b.model.redPackets.get(i);
                if (p.type == 1 && p.target == g.id && p.refunded != null && p.refunded.signum() > 0) {
                    rows.add(map("user_name", b.model.user(p.sender).nick, "time", time(p.expires), "money", money(p.refunded)));
                }
            }
            return Reply.ok(Backend.page(rows, r.intParam("page", 1) - 1, 10));
        });

        // 转账：money, content, transaction, to_user_id -> {transfer_id}
        b.on("/api/member/transfer", r -> {
            Model.User u = r.me();
            checkPay(r, u, r.param("transaction"));
            Model.User to = b.model.user(r.intParam("to_user_id", -1));
            r.check(to != null && to != u, 400, "收款人不存在");
            BigDecimal m = r.money("money", "请输入正确的金额");
            r.check(m.compareTo(new BigDecimal(10000)) <= 0, 400, "请输入正确的金额");
            checkBalance(r, u, m);
            expire(b);
            Model.Transfer t = new Model.Transfer();
            t.id = b.model.newId();
            t.from = u.id;
            t.to = to.id;
            t.money = m;
            t.content = r.param("content");
            t.status = 1;
            t.created = now();
            b.model.transfers.add(t);
            move(b, u, m.negate(), "转账给" + to.nick);
            return Reply.ok("转账成功", map("transfer_id", t.id));
        });

        // 收款（双方点转账消息都会调）：收款人收下待收的转账时 status "4"
        b.on("/api/member/enterTransfer", r -> {
            Model.User u = r.me();
            expire(b);
            Model.Transfer t = null;
            for (Model.Transfer x : b.model.transfers) {
                t = String.valueOf(x.id).equals(r.param("transfer_id")) ? x : t;
            }
            r.check(t != null && (t.from == u.id || t.to == u.id), 400, "转账不存在");
            String m = money(t.money);
            if (t.status == 4) {
                return Reply.ok(map("status", "2", "id", t.id, "content", "", "money", m, "msg", "已收款"));
            } else if (t.status == 3) {
                return Reply.ok(map("status", "3", "id", t.id, "content", "", "money", m, "msg", "转账已过期退回"));
            } else if (t.from == u.id) {
                return Reply.ok(map("status", "1", "id", t.id, "content", "", "money", m, "msg", "等待对方收款"));
            }
            t.status = 4;
            move(b, u, t.money, "收到" + b.model.user(t.from).nick + "的转账");
            return Reply.ok("收款成功", map("status", "4", "id", t.id, "content", "", "money", m, "msg", "已收款"));
        });

        // 收藏列表，新的在前；page 从 1 起，每页 10
        b.onList("/api/member/collList", r -> {
            Model.User u = r.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = b.model.favourites.size() - 1; i >= 0; i--) {
                Model.Favourite f = b.model.favourites.get(i);
                if (f.userId == u.id) {
                    rows.add(map("type", f.type, "con", f.con, "news_time", f.newsTime, "user_name", f.userName, "add_time", time(f.created)));
                }
            }
            return Reply.ok(Backend.page(rows, r.intParam("page", 1) - 1, 10));
        });
    }

    /** 调用者对这个红包的状态（code 见类注释） */
    private static Reply status(Backend b, Model.RedPacket p, Model.User u) {
        for (Model.Share s : shares(b, p)) {
            if (s.taker != null && s.taker == u.id) {
                return Reply.of(102, "你已领取过这个红包", map());
            }
        }
        if (p.sender == u.id && p.type == 2 || p.sender == u.id && p.state == 3) {
            return Reply.of(102, "查看红包详情", map());
        }
        if (now() >= p.expires) {
            return Reply.of(101, "该红包已超过24小时，已过期", map());
        }
        if (left(b, p) == 0) {
            return Reply.of(201, "手慢了，红包派完了", map());
        }
        Model.Member m = p.type == 1 ? b.model.member(p.target, u.id) : null;
        if (p.type == 2 && p.target != u.id || p.type == 1 && m == null) {
            return Reply.of(400, "你不能领取这个红包", map());
        }
        if (m != null && m.redProhibited == 1) {
            return Reply.of(400, "你已被禁止抢本群红包", map());
        }
        if (p.state == 3 && p.earnid != u.id) {
            return Reply.of(400, "这是发给别人的专属红包", map());
        }
        return Reply.of(100, "可以领取", map());
    }

    /** 按请求参数建红包（还未存下）；参数不对时回复 400 */
    private static Model.RedPacket newPacket(Backend b, Req r, Model.User u) {
        Model.RedPacket p = new Model.RedPacket();
        p.sender = u.id;
        p.type = r.intParam("type", 0);
        p.target = r.intParam("groupid", -1);
        p.state = r.intParam("state", 1);
        p.money = Backend.parseMoney(r.param("money"));
        p.number = p.type == 2 || p.state == 3 ? 1 : r.intParam("number", 0);
        String keyword = r.param("keyword");
        p.keyword = keyword == null || keyword.isEmpty() ? "恭喜发财，大吉大利！" : keyword;
        r.check(p.type == 1 && b.model.member(p.target, u.id) != null || p.type == 2 && b.model.user(p.target) != null && p.target != u.id,
                400, p.type == 1 ? "你不是群成员" : "收红包的人不存在");
        r.check(p.state >= 1 && p.state <= 3 && p.number >= 1 && p.number <= 100, 400, "红包个数须在1到100之间");
        r.check(p.money != null && p.money.scale() <= 2 && p.money.compareTo(new BigDecimal(10000)) <= 0
                && p.money.compareTo(CENT.multiply(new BigDecimal(p.number))) >= 0, 400, "每个红包至少0.01元，总额不超过10000元");
        if (p.state == 3) {
            int earnid = r.intParam("earnid", -1);
            r.check(p.type == 1 && earnid != u.id && b.model.member(p.target, earnid) != null, 400, "请选择领取专属红包的群成员");
            p.earnid = earnid;
        }
        r.check(p.state != 2 || p.money.movePointRight(2).longValueExact() % p.number == 0, 400, "普通红包的总额须能平均分成" + p.number + "份");
        return p;
    }

    /** 存下红包并分好份（不动余额） */
    private static void store(Backend b, Model.RedPacket p) {
        p.id = b.model.newId();
        p.created = now();
        p.expires = p.created + LIFE;
        b.model.redPackets.add(p);
        for (long c : split(p.money.movePointRight(2).longValueExact(), p.number, p.state == 1)) {
            Model.Share s = new Model.Share();
            s.id = b.model.newId();
            s.packetId = p.id;
            s.amount = BigDecimal.valueOf(c, 2);
            b.model.shares.add(s);
        }
    }

    /** 把 cents 分成 n 份：随机时每份至少 1 分（n-1 个随机切点），否则平分 */
    static long[] split(long cents, int n, boolean random) {
        long[] out = new long[n];
        if (!random) {
            Arrays.fill(out, cents / n);
            return out;
        }
        long[] cuts = new long[n + 1];
        for (int i = 1; i < n; i++) {
            cuts[i] = (long) (Backend.RANDOM.nextDouble() * (cents - n + 1));
        }
        cuts[n] = cents - n;
        Arrays.sort(cuts);
        for (int i = 0; i < n; i++) {
            out[i] = cuts[i + 1] - cuts[i] + 1;
        }
        return out;
    }

    /** 支付密码：未设置 103，不对 104 */
    static void checkPay(Req r, Model.User u, String md5) {
        r.check(u.payPassword != null, 103, "请先设置支付密码");
        r.check(Backend.samePassword(u.payPassword, md5), 104, "支付密码错误");
    }

    /** 余额不够付 amount 时 105 */
    static void checkBalance(Req r, Model.User u, BigDecimal amount) {
        r.check(amount.compareTo(u.balance) <= 0, 105, "余额不足");
    }

    /** 余额加上 amount（负数为支出），记一行零钱明细 */
    static void move(Backend b, Model.User u, BigDecimal amount, String toname) {
        u.balance = u.balance.add(amount);
        Model.Finance f = new Model.Finance();
        f.id = b.model.newId();
        f.userId = u.id;
        f.type = amount.signum() >= 0 ? 1 : 2;
        f.money = amount.abs().setScale(2);
        f.toname = toname;
        f.orderno = "F" + f.id + Backend.hex(4);
        f.lastmoney = u.balance;
        f.created = now();
        b.model.finances.add(f);
    }

    /** 过期的红包把没领的钱退回，过期的待收转账退回给转出的人 */
    static void expire(Backend b) {
        for (Model.RedPacket p : b.model.redPackets) {
            if (p.refunded == null && now() >= p.expires) {
                BigDecimal rest = BigDecimal.ZERO;
                for (Model.Share s : shares(b, p)) {
                    rest = s.taker == null ? rest.add(s.amount) : rest;
                }
                p.refunded = rest;
                if (rest.signum() > 0) {
                    move(b, b.model.user(p.sender), rest, "红包过期退回");
                }
            }
        }
        for (Model.Transfer t : b.model.transfers) {
            if (t.status == 1 && now() >= t.created + LIFE) {
                t.status = 3;
                move(b, b.model.user(t.from), t.money, "转账过期退回");
            }
        }
    }

    private static Model.RedPacket packet(Backend b, Req r) {
        for (Model.RedPacket p : b.model.redPackets) {
            if (String.valueOf(p.id).equals(r.param("redpacket_id"))) {
                return p;
            }
        }
        throw r.fail(400, "红包不存在");
    }

    private static List<Model.Share> shares(Backend b, Model.RedPacket p) {
        List<Model.Share> out = new ArrayList<>();
        for (Model.Share s : b.model.shares) {
            if (s.packetId == p.id) {
                out.add(s);
            }
        }
        return out;
    }

    private static int left(Backend b, Model.RedPacket p) {
        int n = 0;
        for (Model.Share s : shares(b, p)) {
            n += s.taker == null ? 1 : 0;
        }
        return n;
    }
}
