package backend;

import static backend.Backend.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/**
 * “我”组：改资料 updateMyinfo（昵称、性别、账号只能设一次、头像上传）、实名认证 authentication 与注销 can_real、
 * 意见反馈 addFeed、商城地址 see_url、帮助与关于我们 article/getcrticle，以及商城网页本身（front.app.example 的 /）。
 * 商城网页通过 console.log 与 app 通话（CommonWebViewActivity 读这些消息）：支付宝 "alipay:<订单串>token:<token>"、
 * 微信支付 {appid, partnerid, prepayid, package, noncestr, timestamp, sign, token}、"tel:<客服电话>"、"share=<链接>"；
 * 这些消息放在页面的 bridge 对象里，按钮点击时打印。支付结果页是 #/pay_success、#/pay_fail，由页面脚本按 hash 显示。
 */
final class MeApi {

    static final String MALL = "http://front.app.example/";
    /** 商城里卖的推广礼包 */
    static final String GOODS = "推广礼包";
    static final BigDecimal PRICE = new BigDecimal("30.00");
    /** 微信支付的商户号（partnerid），商城和充值共用 */
    static final String PARTNER = "1900000109";
    static final String WX_APPID = "YOUR_WECHAT_APP_ID";

    private MeApi() {
    }

    static void register(Backend b) {
        // 改资料：带了哪个字段就改哪个（user_name、sex、user_accounts、head_img 文件）
        b.on("/api/member/updateMyinfo", r -> {
            Model.User u = r.me();
            String name = r.param("user_name");
            String sex = r.param("sex");
            String account = r.param("user_accounts");
            String avatar = r.fileUrl("head_img");
            r.check(name != null || sex != null || account != null || avatar != null, 400, "参数不完整");
            if (name != null) {
                r.check(!name.trim().isEmpty(), 400, "昵称不能为空");
                u.nick = name.trim();
            }
            if (sex != null) {
                r.check(sex.equals("1") || sex.equals("2"), 400, "性别不正确");
                u.sex = Integer.parseInt(sex);
            }
            if (account != null) {
                r.check(u.account.isEmpty(), 400, "账号只能设置一次");
                r.check(!account.trim().isEmpty(), 400, "账号不能为空");
                r.check(b.model.userByAccount(account.trim()) == null, 400, "该账号已被使用");
                u.account = account.trim();
            }
            if (avatar != null) {
                u.avatar = avatar;
            }
            return Reply.ok("修改成功", map());
        });

        // 实名认证：real_name, card, cardimg[]（人像面、国徽面两张）；自动通过
        b.on("/api/member/authentication", r -> {
            Model.User u = r.me();
            r.check(u.auth == 0, 400, "已实名认证");
            String name = r.need("real_name");
            String card = r.need("card");
            r.check(r.fileUrls("cardimg[]").size() == 2, 400, "请上传身份证人像面和国徽面");
            u.realName = name;
            u.card = card;
            u.cardImg = new ArrayList<>(r.fileUrls("cardimg[]"));
            u.auth = 1;
            return Reply.ok("提交成功", map());
        });

        // 注销实名认证
        b.on("/api/member/can_real", r -> {
            Model.User u = r.me();
            r.check(u.auth == 1, 400, "尚未实名认证");
            u.auth = 0;
            u.realName = "";
            u.card = "";
            u.cardImg = new ArrayList<>();
            return Reply.ok("注销成功", map());
        });

        // 意见反馈：content, name, phone
        b.on("/api/member/addFeed", r -> {
            Model.User u = r.me();
            Model.Feedback f = new Model.Feedback();
            f.id = b.model.newId();
            f.userId = u.id;
            f.content = r.need("content");
            f.name = r.param("name");
            f.phone = r.param("phone");
            f.created = Backend.now();
            b.model.feedbacks.add(f);
            return Reply.ok("提交成功", map());
        });

        // 商城网页的地址（带上用户的 token，页面据此下单）
        b.on("/api/member/see_url", r -> {
            r.me();
            return Reply.ok(map("url", MALL + "?token=" + r.param("token") + "#/"));
        });

        b.on("/api/article/getcrticle", r -> {
            switch (r.intParam("id", 0)) {
                case 1:
                    return Reply.html("关于我们", "<p>本应用提供聊天、群组、朋友圈、红包与转账、钱包等服务。</p>"
                            + "<p>如有问题，请在“我”页面联系客服或提交意见反馈。</p>");
                case 2:
                    return Reply.html("帮助", "<p>添加好友：首页右上角“+”，可搜索账号、手机号或扫描二维码。</p>"
                            + "<p>发红包：在聊天里点“+”选择红包，需先设置支付密码。</p>"
                            + "<p>提现：我的钱包里选择提现到银行卡或支付宝，1-3 个工作日到账。</p>");
                default:
                    throw r.fail(404, "文章不存在");
            }
        });

        b.on("/", r -> mall(b, r));
    }

    /** 商城首页；带有效 token 时为该用户备好一笔待付订单，并把与 app 通话的消息放进 bridge */
    private static Reply mall(Backend b, Req r) throws Exception {
        String result = "<p id=\"result\"></p><script>var h = location.hash;"
                + "document.getElementById('result').textContent = h.indexOf('#/pay_success') == 0 ? '支付成功'"
                + " : h.indexOf('#/pay_fail') == 0 ? '支付失败' : '';</script>";
        String token = r.param("token");
        Integer id = token == null ? null : b.model.sessions.get(token);
        if (id == null) {
            return Reply.html("商城", result);
        }
        Model.User u = b.model.user(id);
        Model.PayOrder order = pendingOrder(b, u);
        String alipay = "alipay:out_trade_no=" + order.orderId + "&subject=" + GOODS + "&total_amount=" + Backend.money(order.money)
                + "token:" + token;
        Map<String, Object> wx = map("appid", WX_APPID, "partnerid", PARTNER, "prepayid", "wx" + order.orderId,
                "package", "Sign=WXPay", "noncestr", Backend.hex(8), "timestamp", String.valueOf(Backend.now() / 1000));
        wx.put("sign", sign(wx));
        wx.put("token", token);
        Model.User kefu = b.model.user(ChatApi.KF_ID);
        Map<String, Object> bridge = map("alipay", alipay, "wxpay", Backend.GSON.toJson(wx),
                "tel", "tel:" + kefu.mobile, "share", "share=" + MALL + "?invite=" + u.id);
        return Reply.html("商城", result
                + "<script>var bridge = " + Backend.GSON.toJson(bridge) + ";</script>"
                + "<p>" + GOODS + "：￥" + Backend.money(order.money) + "（订单号 " + order.orderId + "）</p>"
                + "<button onclick=\"console.log(bridge.alipay)\">支付宝支付</button>"
                + "<button onclick=\"console.log(bridge.wxpay)\">微信支付</button>"
                + "<button onclick=\"console.log(bridge.tel)\">联系客服</button>"
                + "<button onclick=\"console.log(bridge.share)\">分享</button>");
    }

    /** 这个用户还没付的商城订单，没有则新建一笔 */
    private static Model.PayOrder pendingOrder(Backend b, Model.User u) {
        for (Model.PayOrder o : b.model.orders) {
            if (o.userId == u.id && "mall".equals(o.purpose) && o.status == 0) {
                return o;
            }
        }
        return b.model.newOrder("M", u.id, "mall", PRICE, null);
    }

    /** 微信支付的签名：参数按原顺序拼接后取 MD5（大写） */
    private static String sign(Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // WeChat Pay's public signing rule sorts the parameters by key name in ASCII order and
        // appends key= with the merchant's API key before taking the uppercase MD5. This stub
        // instead joins the entries in the map's iteration order and appends the merchant number
        // (PARTNER) as the key, so its sign will not match one that WeChat Pay computes for the
        // same fields.
        return Backend.md5(sb.append("key=").append(PARTNER).toString()).toUpperCase();
    }
}
