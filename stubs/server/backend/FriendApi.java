package backend;

import static backend.Backend.map;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友组 /api/friend/...：搜索、资料、申请、申请列表、备注、删除、好友列表；/api/member/friendfind（能否查看资料）；
 * 以及通过好友申请 agreeFriend、举报用户 /api/member/report。
 * 好友关系每对两行（Model.Friend，各带自己一侧的备注）；申请（Model.FriendRequest）每个方向只留一行。
 */
final class FriendApi {

    private FriendApi() {
    }

    static void register(Backend b) {
        // search -> {list: [{id, type "0" 用户 / "1" 群, user_name, head_img}]}；用户按手机号、账号（全等）或昵称（包含），群按 id 或群名
        b.on("/api/friend/findFriend", r -> {
            Model.User me = r.me();
            String s = r.param("search") == null ? "" : r.param("search").trim();
            List<Object> list = new ArrayList<>();
            if (!s.isEmpty()) {
                for (Model.User u : b.model.users) {
                    if (u.id != me.id && (s.equals(u.mobile) || s.equals(u.account) || u.nick.contains(s))) {
                        list.add(map("id", u.id, "type", "0", "user_name", u.nick, "head_img", u.avatar));
                    }
                }
                for (Model.Group g : b.model.groups) {
                    if (s.equals(String.valueOf(g.id)) || g.title.contains(s)) {
                        list.add(map("id", g.id, "type", "1", "user_name", g.title, "head_img", g.img));
                    }
                }
            }
            return Reply.ok(map("list", list));
        });

        // friend_id -> {remark_name（我的备注，没有则为昵称）, user_name, head_img, mobile, ismyfriend, friendlist: 最近 4 张朋友圈图片}
        b.on("/api/friend/getFriendInfo", r -> {
            Model.User me = r.me();
            Model.User u = user(b, r, "friend_id");
            Model.Friend f = b.model.friend(me.id, u.id);
            List<String> images = new ArrayList<>();
            for (int i = b.model.moments.size() - 1; i >= 0 && images.size() < 4; i--) {
                Model.Moment mo = b.model.moments.get(i);
                if (mo.userId == u.id) {
                    for (String img : mo.images) {
                        if (images.size() < 4) {
                            images.add(img);
                        }
                    }
                }
            }
            return Reply.ok(map("remark_name", f == null || f.remark.isEmpty() ? u.nick : f.remark, "user_name", u.nick,
                    "head_img", u.avatar, "mobile", u.mobile, "ismyfriend", f == null ? 0 : 1, "friendlist", images));
        });

        // 转账页对方的头像和昵称：friend_id -> {head_img, user_name}
        b.on("/api/friend/getImg", r -> {
            r.me();
            Model.User u = user(b, r, "friend_id");
            return Reply.ok(map("head_img", u.avatar, "user_name", u.nick));
        });

        // 好友申请：friend_id, addinfo, from；对方在 getAddList 里看到
        b.on("/api/friend/addFriend", r -> {
            Model.User me = r.me();
            Model.User u = user(b, r, "friend_id");
            r.check(u.id != me.id, 400, "不能添加自己为好友");
            r.check(b.model.friend(me.id, u.id) == null, 400, "对方已经是你的好友");
            Model.FriendRequest q = request(b.model, me.id, u.id);
            if (q == null) {
                q = new Model.FriendRequest();
                q.id = b.model.newId();
                q.from = me.id;
                q.to = u.id;
                b.model.friendRequests.add(q);
            }
            q.addinfo = r.param("addinfo");
            q.source = r.param("from");
            q.created = Backend.now();
            ChatApi.notice(me.id, u.id, me.nick + " 请求添加你为好友", "update_red_dot");
            return Reply.ok("发送成功", map());
        });

        // 发给我的好友申请，新的在前：page（从 0 起）, limit -> {list: [{friend_id, user_name, head_img, istwoway "1" 已是好友}]}
        b.on("/api/friend/getAddList", r -> {
            Model.User me = r.me();
            List<Model.FriendRequest> mine = new ArrayList<>();
            for (Model.FriendRequest q : b.model.friendRequests) {
                if (q.to == me.id) {
                    mine.add(q);
                }
            }
            mine.sort((x, y) -> Long.compare(y.created, x.created));
            List<Object> list = new ArrayList<>();
            for (Model.FriendRequest q : Backend.page(mine, r.intParam("page", 0), r.intParam("limit", 20))) {
                Model.User u = b.model.user(q.from);
                list.add(map("friend_id", u.id, "user_name", u.nick, "head_img", u.avatar,
                        "istwoway", b.model.friend(me.id, u.id) == null ? "0" : "1"));
            }
            return Reply.ok(map("list", list));
        });

        // 通过 friend_id 发来的申请：双方成为好友
        b.on("/api/friend/agreeFriend", r -> {
            Model.User me = r.me();
            Model.User u = user(b, r, "friend_id");
            Model.FriendRequest q = request(b.model, u.id, me.id);
            r.check(q != null, 400, "没有这个好友申请");
            r.check(b.model.friend(me.id, u.id) == null, 400, "你们已经是好友了");
            long now = Backend.now();
            for (int[] pair : new int[][]{{me.id, u.id}, {u.id, me.id}}) {
                Model.Friend f = new Model.Friend();
                f.userId = pair[0];
                f.friendId = pair[1];
                f.created = now;
                b.model.friends.add(f);
            }
            return Reply.ok("已通过好友验证", map());
        });

        // friend_id, remark（空为去掉备注）
        b.on("/api/friend/setFriendRemark", r -> {
            Model.User me = r.me();
            Model.Friend f = b.model.friend(me.id, user(b, r, "friend_id").id);
            r.check(f != null, 400, "对方不是你的好友");
            f.remark = r.param("remark") == null ? "" : r.param("remark").trim();
            return Reply.ok("设置成功", map());
        });

        // 双向删除好友（备注随之删除）
        b.on("/api/friend/delFriend", r -> {
            Model.User me = r.me();
            Model.User u = user(b, r, "friend_id");
            r.check(b.model.friend(me.id, u.id) != null, 400, "对方不是你的好友");
            b.model.friends.removeIf(f -> f.userId == me.id && f.friendId == u.id || f.userId == u.id && f.friendId == me.id);
            return Reply.ok("删除成功", map());
        });

        // 我的好友：[{id, user_name（有备注用备注）, head_img, letter}]
        b.onList("/api/friend/getFriendList", r -> {
            Model.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Model.Friend f : b.model.friends) {
                if (f.userId == me.id) {
                    Model.User u = b.model.user(f.friendId);
                    String name = f.remark.isEmpty() ? u.nick : f.remark;
                    list.add(map("id", u.id, "user_name", name, "head_img", u.avatar,
                            "letter", name.matches("[A-Za-z].*") ? name.substring(0, 1).toUpperCase() : "#"));
                }
            }
            return Reply.ok(list);
        });

        // 能否查看资料：user_id, group_id（可无）-> data 1 是好友，或同在这个未开保护模式的群里 / 0 不能
        b.on("/api/member/friendfind", 0, r -> {
            Model.User me = r.me();
            int id = r.intParam("user_id", -1);
            Model.Group g = b.model.group(r.intParam("group_id", -1));
            boolean open = g != null && g.isProtection != 1 && b.model.member(g.id, me.id) != null && b.model.member(g.id, id) != null;
            return Reply.ok(open || b.model.friend(me.id, id) != null ? 1 : 0);
        });

        // 举报：user_id, content
        b.on("/api/member/report", r -> {
            Model.User me = r.me();
            Model.User u = user(b, r, "user_id");
            Model.Report rep = new Model.Report();
            rep.id = b.model.newId();
            rep.userId = me.id;
            rep.target = u.id;
            rep.content = r.need("content");
            rep.created = Backend.now();
            b.model.reports.add(rep);
            return Reply.ok("举报成功，我们会尽快处理", map());
        });
    }

    /** 参数 param 指的用户，不存在时以 400 回复 */
    private static Model.User user(Backend b, Req r, String param) {
        Model.User u = b.model.user(r.intParam(param, -1));
        r.check(u != null, 400, "用户不存在");
        return u;
    }

    private static Model.FriendRequest request(Model m, int from, int to) {
        for (Model.FriendRequest q : m.friendRequests) {
            if (q.from == from && q.to == to) {
                return q;
            }
        }
        return null;
    }
}
