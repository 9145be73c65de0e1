package backend;

import static backend.Backend.map;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.time;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 零钱组：余额 member/getMyMoney，支付密码 member/setTransaction，充值下单 member/alyrecharge、pay/wxpay，
 * 银行列表 member/getBank，提现 member/getMoney（支付宝）、member/getMoneyTest（银行卡），
 * 零钱明细 finance/getFinanceList、finance/getFinanceDetail。
 * 充值只建待付订单：支付宝和微信的付款都到不了这里，所以从不入账。提现立刻从余额扣下，记一条待处理的提现和一行零钱明细。
 * 提现的 code：支付密码 103 未设置、104 错误（RedPacketApi.checkPay），105 余额不足（RedPacketApi.checkBalance），400 其他错误（如超过 ChatApi.MAX_WITH_PRICE）。
 */
final class WalletApi {

    /** 微信商户密钥的替身，给下单参数签名 */
    private static final String WX_KEY = "wallet-stand-in-merchant-key";

    private WalletApi() {
    }

    static void register(Backend b) {
        b.on("/api/member/getMyMoney", r -> Reply.ok(map("money", money(r.me().balance))));

        // transaction = md5(6 位支付密码)；首次设置和验证短信后重设都走这里
        b.on("/api/member/setTransaction", r -> {
            Model.User u = r.me();
            String md5 = r.need("transaction");
            r.check(md5.matches("[0-9a-f]{32}"), 400, "支付密码格式不正确");
            u.payPassword = md5;
            return Reply.ok("设置成功", map());
        });

        // 支付宝充值下单：money -> {payurl: 交给支付宝 SDK 的订单串}
        b.on("/api/member/alyrecharge", r -> {
            Model.PayOrder o = order(b, r, "money", "alipay");
            // This order string has no sign or sign_type at all, whereas the Alipay app payment
            // SDK expects a signed order string.
            return Reply.ok(map("payurl", "out_trade_no=" + o.orderId + "&total_amount=" + money(o.money)
                    + "&subject=零钱充值"));
        });

        // 微信充值下单：price -> 调起微信支付的参数，paySign 是对它们的签名
        b.on("/api/pay/wxpay", r -> {
            Model.PayOrder o = order(b, r, "price", "wxpay");
            String noncestr = Backend.hex(16);
            long timestamp = o.created / 1000;
            // The prepayid is built locally from the order id, whereas real WeChat Pay issues it
            // from its unified order call.
            String prepayid = "wx" + o.orderId;
            String sign = Backend.md5("noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + MeApi.PARTNER + "&prepayid="
                    + prepayid + "&timestamp=" + timestamp + "&key=" + WX_KEY).toUpperCase();
            return Reply.ok(map("partnerid", MeApi.PARTNER, "prepayid", prepayid, "noncestr", noncestr,
                    "timestamp", timestamp, "paySign", sign));
        });

        b.onList("/api/member/getBank", r -> {
            r.me();
            List<Map<String, Object>> banks = new ArrayList<>();
            String[][] all = {{"ICBC", "中国工商银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"},
                    {"CCB", "中国建设银行"}, {"BCM", "交通银行"}, {"CMB", "招商银行"}};
            for (String[] bank : all) {
                banks.add(map("code", bank[0], "name", bank[1]));
            }
            return Reply.ok(banks);
        });

        // 提现到支付宝：zfb_accounts, zfb_name, money, transaction
        b.on("/api/member/getMoney", r -> {
            Model.Withdrawal w = withdraw(b, r, "alipay", r.need("zfb_accounts"), r.need("zfb_name"));
            return Reply.ok("提现申请已提交", map("id", w.id));
        });

        // 提现到银行卡：bank_accounts（卡号）, bank_name（持卡人）, code, name（银行）, money, transaction
        b.on("/api/member/getMoneyTest", r -> {
            String code = r.need("code");
            String name = r.need("name");
            Model.Withdrawal w = withdraw(b, r, "bank", r.need("bank_accounts"), r.need("bank_name"));
            w.bankCode = code;
            w.bankName = name;
            return Reply.ok("提现申请已提交", map("id", w.id));
        });

        // page 从 0 起，limit 条一页，新的在前 -> {page: 总页数, list}
        b.on("/api/finance/getFinanceList", r -> {
            int me = r.me().id;
            int limit = Math.max(1, r.intParam("limit", 20));
            List<Model.Finance> mine = new ArrayList<>();
            for (Model.Finance f : b.model.finances) {
                if (f.userId == me) {
                    mine.add(0, f);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Model.Finance f : Backend.page(mine, r.intParam("page", 0), limit)) {
                list.add(map("id", f.id, "type", f.type, "money", money(f.money), "toname", f.toname,
                        "create_time", time(f.created)));
            }
            return Reply.ok(map("page", (mine.size() + limit - 1) / limit, "list", list));
        });

        b.on("/api/finance/getFinanceDetail", r -> {
            int me = r.me().id;
            int id = r.intParam("finance_id", -1);
            for (Model.Finance f : b.model.finances) {
                if (f.id == id && f.userId == me) {
                    return Reply.ok(map("money", money(f.money), "type", f.type, "create_time", time(f.created),
                            "orderno", f.orderno, "lastmoney", money(f.lastmoney), "toname", f.toname));
                }
            }
            throw r.fail(400, "没有这条记录");
        });
    }

    /** 待付的充值订单，金额取参数 param */
    private static Model.PayOrder order(Backend b, Req r, String param, String channel) {
        Model.User u = r.me();
        BigDecimal amount = Backend.parseMoney(r.param(param));
        r.check(amount != null && amount.signum() > 0, 400, "请输入正确的充值金额");
        return b.model.newOrder("R", u.id, "recharge", amount, channel);
    }

    /** 核对支付密码和金额，从余额扣下提现金额，记下提现申请和零钱明细 */
    private static Model.Withdrawal withdraw(Backend b, Req r, String channel, String account, String holder) {
        Model.User u = r.me();
        RedPacketApi.checkPay(r, u, r.param("transaction"));
        BigDecimal amount = r.money("money", "请输入正确的提现金额");
        r.check(amount.compareTo(new BigDecimal(ChatApi.MAX_WITH_PRICE)) <= 0, 400, "超过单笔最大提现金额");
        RedPacketApi.checkBalance(r, u, amount);
        Model.Withdrawal w = new Model.Withdrawal();
        w.id = b.model.newId();
        w.userId = u.id;
        w.channel = channel;
        w.account = account;
        w.holder = holder;
        w.money = amount;
        w.created = now();
        b.model.withdrawals.add(w);
        RedPacketApi.move(b, u, amount.negate(), "提现");
        return w;
    }
}
