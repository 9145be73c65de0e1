package backend;

import static backend.Backend.map;

/**
 * 登录组 /api/login/...：发验证码、登录、注册、微信登录、核对验证码、协议页面；
 * 以及验证码登录 codeLogin、微信绑定手机 bindPhone、找回密码 resetPassword。
 */
final class LoginApi {

    private LoginApi() {
    }

    static void register(Backend b) {
        // 短信网关的替身：记下 6 位验证码并打印（mobile）
        b.on("/api/login/sendCode", r -> {
            String mobile = r.need("mobile");
            r.check(mobile.matches("1\\d{10}"), 400, "手机号格式不正确");
            b.sendSms(mobile);
            return Reply.ok("验证码已发送", map());
        });

        // mobile, password(md5) -> {token, rongtoken}
        b.on("/api/login/login", r -> {
            Model.User u = b.model.userByMobile(r.need("mobile"));
            r.check(u != null && Backend.samePassword(u.password, r.param("password")), 400, "账号或密码错误");
            return Reply.ok("登录成功", b.signIn(u));
        });

        // mobile, password(md5), user_accounts, code -> {token, rongtoken}
        b.on("/api/login/reg", r -> {
            String mobile = r.need("mobile");
            String password = r.need("password");
            String account = r.need("user_accounts");
            r.check(b.model.userByMobile(mobile) == null, 400, "该手机号已注册");
            r.check(b.model.userByAccount(account) == null, 400, "该账号已被使用");
            b.checkSms(r, mobile, r.param("code"), true);
            Model.User u = b.model.newUser(mobile);
            u.password = password;
            u.account = account;
            u.nick = account;
            return Reply.ok("注册成功", b.signIn(u));
        });

        // 微信登录 uid -> {status: 0 未绑定手机 / 1, token}；app 把 token 同时存作聊天 token，所以发聊天 token 格式的会话
        b.on("/api/login/otherLogin", r -> {
            Model.User u = b.model.userByWx(r.need("uid"));
            if (u == null) {
                return Reply.ok("请先绑定手机号", map("status", 0, "token", ""));
            }
            String token = Backend.chatToken(u);
            b.model.sessions.put(token, u.id);
            return Reply.ok("登录成功", map("status", 1, "token", token));
        });

        // 微信首次登录后绑定手机：uid, mobile, code, nickname, headimgurl -> {token, rongtoken}；手机号未注册则新建用户
        b.on("/api/login/bindPhone", r -> {
            String uid = r.need("uid");
            String mobile = r.need("mobile");
            Model.User u = b.model.userByMobile(mobile);
            r.check(u == null || u.wxUid == null, 400, "该手机号已绑定其他微信");
            b.checkSms(r, mobile, r.param("code"), true);
            if (u == null) {
                u = b.model.newUser(mobile);
                String nick = r.param("nickname");
                String avatar = r.param("headimgurl");
                u.nick = nick == null || nick.isEmpty() ? mobile : nick;
                u.avatar = avatar == null || avatar.isEmpty() ? u.avatar : avatar;
            }
            u.wxUid = uid;
            return Reply.ok("绑定成功", b.signIn(u));
        });

        // 验证码登录：mobile, code -> {token, rongtoken}
        b.on("/api/login/codeLogin", r -> {
            String mobile = r.need("mobile");
            Model.User u = b.model.userByMobile(mobile);
            r.check(u != null, 400, "该手机号未注册");
            b.checkSms(r, mobile, r.param("code"), true);
            return Reply.ok("登录成功", b.signIn(u));
        });

        // 核对验证码（不作废，之后的 resetPassword 还要用）：mobile, code
        b.on("/api/login/check_code", r -> {
            b.checkSms(r, r.need("mobile"), r.param("code"), false);
            return Reply.ok("验证成功", map());
        });

        // 找回登录密码：mobile, code, password(md5)
        b.on("/api/login/resetPassword", r -> {
            String mobile = r.need("mobile");
            String password = r.need("password");
            Model.User u = b.model.userByMobile(mobile);
            r.check(u != null, 400, "该手机号未注册");
            b.checkSms(r, mobile, r.param("code"), true);
            u.password = password;
            return Reply.ok("密码已重置", map());
        });

        b.on("/api/login/con_ued/type/1", r -> Reply.html("服务协议",
                "<p>欢迎使用本应用。注册或使用本应用，即表示你同意本协议。</p>"
                        + "<p>你应妥善保管账号、登录密码和支付密码，因保管不善造成的损失由你自行承担。</p>"
                        + "<p>不得利用本应用发布违法信息或从事违法活动；红包和转账仅限好友与群成员之间使用。</p>"));
        b.on("/api/login/con_ued/type/2", r -> Reply.html("隐私政策",
                "<p>我们只收集提供服务所需的信息：手机号、昵称、头像、好友与群组关系、聊天与交易记录。</p>"
                        + "<p>这些信息仅用于提供本应用的服务，不会出售给第三方。</p>"
                        + "<p>你可以随时修改个人资料，或联系客服注销账号。</p>"));
        b.on("/api/login/registrationagree", r -> Reply.html("注册协议",
                "<p>注册时请填写本人的手机号，并设置账号和登录密码。账号设置后不能修改。</p>"
                        + "<p>一个手机号只能注册一个账号。</p>"));
    }
}
