package backend;

import static backend.Backend.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 群组 /api/group/...：群资料与设置（群主、管理员、成员、名称、头像、公告、保护模式、邀请确认、全员禁言、
 * 成员看超时红包、机器人设置、禁止抢红包名单）、邀请与审核、踢人、转让、退群、扫码入群、活跃成员；
 * 以及建群 createGroup（SelectFriendsActivity 发起群聊）、设管理员 setManagers。
 * 成员的角色：0 群主，1 管理员，2 成员（即 getGroupInfo 的 adminname）。建群时以群主身份在聊天服务器上
 * 发一条群通知，成员的群会话由此有了第一条消息。
 */
final class GroupApi {

    /** 群公告的字数上限 */
    static final int NOTICE_MAX = 500;
    /** seeAct：这么多天内在群里发过或抢过红包的算活跃 */
    private static final long ACTIVE_DAYS = 7;

    private GroupApi() {
    }

    static void register(Backend b) {
        // 我的群：page(0 起), limit -> {list: [{id, title, groupimg}]}
        b.on("/api/group/getMyGroups", r -> {
            Model.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Model.Member m : b.model.members) {
                Model.Group g = m.userId == me.id ? b.model.group(m.groupId) : null;
                if (g != null) {
                    list.add(map("id", g.id, "title", g.title, "groupimg", g.img));
                }
            }
            return Reply.ok(map("list", Backend.page(list, r.intParam("page", 0), r.intParam("limit", 20))));
        });

        // 群头像与成员：group_id -> {groupimg, is_show, isgroup(我的角色), list: 群主、管理员、成员}
        b.on("/api/group/getGroupInfo", r -> {
            Model.Group g = need(b, r);
            Model.Member mine = mustJoin(b, r, g);
            List<Object> list = new ArrayList<>();
            for (Model.Member m : members(b, g)) {
                Model.User u = b.model.user(m.userId);
                list.add(map("user_id", u.id, "user_name", u.nick, "head_img", u.avatar, "adminname", m.role));
            }
            return Reply.ok(map("groupimg", g.img, "is_show", g.isShow, "isgroup", mine.role, "list", list));
        });

        // 群设置：group_id -> {group_id, title, content, is_protection, filter, bagadd, adminid(我的角色), robotname, fivetimes, sixtimes}
        b.on("/api/group/getGroupOtherinfo", r -> {
            Model.Group g = need(b, r);
            Model.Member mine = mustJoin(b, r, g);
            return Reply.ok("获取成功", map("group_id", String.valueOf(g.id), "title", g.title, "content", g.notice,
                    "is_protection", g.isProtection, "filter", g.filter, "bagadd", g.bagadd,
                    "adminid", String.valueOf(mine.role), "robotname", g.robotname, "fivetimes", g.fivetimes,
                    "sixtimes", g.sixtimes));
        });

        // 修改给出的字段：title（群名）、content（公告，至多 500 字）、robotname、fivetimes、sixtimes；群主或管理员
        b.on("/api/group/setAdmin", r -> {
            Model.Group g = need(b, r);
            mustManage(b, r, g);
            String title = r.param("title");
            String content = r.param("content");
            r.check(title == null || !title.trim().isEmpty(), 400, "群名称不能为空");
            r.check(content == null || content.length() <= NOTICE_MAX, 400, "群公告不能超过" + NOTICE_MAX + "字");
            g.title = title == null ? g.title : title.trim();
            g.notice = content == null ? g.notice : content;
            g.robotname = orOld(r.param("robotname"), g.robotname);
            g.fivetimes = orOld(r.param("fivetimes"), g.fivetimes);
            g.sixtimes = orOld(r.param("sixtimes"), g.sixtimes);
            return Reply.ok("设置成功", map());
        });

        // 全员禁言：group_id, type 1 禁言 / 2 解除
        b.on("/api/group/groupgag", r -> {
            Model.Group g = need(b, r);
            mustManage(b, r, g);
            g.bagadd = "1".equals(r.param("type")) ? 1 : 2;
            ban(b, g);
            return Reply.ok("修改成功", map());
        });

        // 成员能否看超时红包：groupid，每次调用切换
        b.on("/api/group/editGroupIsshow", r -> {
            Model.Group g = need(b, r);
            mustManage(b, r, g);
            g.isShow = 1 - g.isShow;
            return Reply.ok("修改成功", map());
        });

        // 群头像：groupid, groupimg（文件）
        b.on("/api/group/updimg", r -> {
            Model.Group g = need(b, r);
            mustManage(b, r, g);
            String url = r.fileUrl("groupimg");
            r.check(url != null, 400, "请选择图片");
            g.img = url;
            return Reply.ok("更新成功", map());
        });

        // 群保护模式：groupid, is_protection 1 开 / 2 关（群资料页读回设置时也会发来原值，原值不查权限）；
        // 关着时同群成员可互看资料（见 friendfind）
        b.on("/api/group/pro_mode", r -> {
            Model.Group g = need(b, r);
            int on = "1".equals(r.param("is_protection")) ? 1 : 2;
            if (on != g.isProtection) {
                mustManage(b, r, g);
            }
            g.isProtection = on;
            return Reply.ok("设置成功", map());
        });

        // 群聊邀请确认：groupid, filter 1 开 / 0 关；开着时普通成员的邀请要群主或管理员同意
        b.on("/api/group/pro_filter", r -> {
            Model.Group g = need(b, r);
            int on = "1".equals(r.param("filter")) ? 1 : 0;
            if (on != g.filter) {
                mustManage(b, r, g);
            }
            g.filter = on;
            return Reply.ok("设置成功", map());
        });

        // 建群：user_id（好友 id，逗号分隔）-> {id, title, groupimg}；群名取前几个人的昵称
        b.on("/api/group/createGroup", r -> {
            Model.User me = r.me();
            Set<Integer> ids = ids(r, "user_id");
            ids.remove(me.id);
            r.check(!ids.isEmpty(), 400, "请选择好友");
            for (int id : ids) {
                r.check(b.model.friend(me.id, id) != null, 400, "只能邀请好友");
            }
            Model.Group g = new Model.Group();
            g.id = b.model.newId();
            g.created = Backend.now();
            StringBuilder title = new StringBuilder(me.nick);
            addMember(b, g, me.id, 0);
            for (int id : ids) {
                addMember(b, g, id, 2);
                if (title.length() < 16) {
                    title.append("、").append(b.model.user(id).nick);
                }
            }
            g.title = title.toString();
            b.model.groups.add(g);
            RongIMClient.publish(String.valueOf(me.id), Message.obtain(String.valueOf(g.id),
                    Conversation.ConversationType.GROUP, InformationNotificationMessage.obtain(me.nick + "创建了群聊")));
            return Reply.ok("创建成功", map("id", g.id, "title", g.title, "groupimg", g.img));
        });

        // 设管理员（群主）：group_id, user_id（逗号分隔，可为空）：名单上的成为管理员，其余管理员降为成员
        b.on("/api/group/setManagers", r -> {
            Model.Group g = need(b, r);
            mustOwn(b, r, g);
            Set<Integer> ids = ids(r, "user_id");
            for (int id : ids) {
                Model.Member m = b.model.member(g.id, id);
                r.check(m != null, 400, "只能设置本群成员");
                r.check(m.role != 0, 400, "群主不能设为管理员");
            }
            for (Model.Member m : members(b, g)) {
                m.role = m.role == 0 ? 0 : ids.contains(m.userId) ? 1 : 2;
            }
            ban(b, g);
            return Reply.ok("设置成功", map());
        });

        // 邀请好友入群：group_id, invi_id（逗号分隔）；群主、管理员或未开邀请确认时直接入群，否则等待审核
        b.on("/api/group/joinGroup", r -> {
            Model.Group g = need(b, r);
            Model.Member mine = mustJoin(b, r, g);
            Set<Integer> ids = ids(r, "invi_id");
            r.check(!ids.isEmpty(), 400, "请选择好友");
            for (int id : ids) {
                r.check(b.model.friend(mine.userId, id) != null && b.model.member(g.id, id) == null, 400, "只能邀请不在群里的好友");
            }
            boolean direct = mine.role != 2 || g.filter == 0;
            for (int id : ids) {
                if (direct) {
                    addMember(b, g, id, 2);
                } else if (pending(b, g, id) == null) {
                    Model.Invite v = new Model.Invite();
                    v.id = b.model.newId();
                    v.groupId = g.id;
                    v.inviter = mine.userId;
                    v.invitee = id;
                    v.status = 1;
                    v.created = Backend.now();
                    b.model.invites.add(v);
                    members(b, g).stream().filter(a -> a.role != 2).forEach(a -> ChatApi.notice(mine.userId, a.userId, "邀请 " + b.model.user(id).nick + " 加入 " + g.title + "，等待审核", "update_red_dot"));
                }
            }
            return Reply.ok(direct ? "邀请成功" : "已发出邀请，等待群主确认", map());
        });

        // 待审核的邀请（我是群主或管理员的群），新的在前：{list: [{id, status, user_name, invi_name, create_time}]}
        b.on("/api/group/joinList", r -> {
            Model.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (int i = b.model.invites.size() - 1; i >= 0; i--) {
                Model.Invite v = b.model.invites.get(i);
                Model.Member m = b.model.member(v.groupId, me.id);
                if (m != null && m.role != 2) {
                    list.add(map("id", v.id, "status", String.valueOf(v.status), "user_name", b.model.user(v.inviter).nick,
                            "invi_name", b.model.user(v.invitee).nick, "create_time", Backend.time(v.created)));
                }
            }
            return Reply.ok(map("list", list));
        });

        // 审核邀请：invilist_id, type 1 同意（入群）/ 2 拒绝
        b.on("/api/group/agreeOrrefuse", r -> {
            Model.User me = r.me();
            Model.Invite v = null;
            for (Model.Invite x : b.model.invites) {
                v = x.id == r.intParam("invilist_id", -1) ? x : v;
            }
            r.check(v != null, 400, "邀请不存在");
            Model.Group g = b.model.group(v.groupId);
            Model.Member mine = b.model.member(g.id, me.id);
            r.check(mine != null && mine.role != 2, 400, "只有群主或管理员可以审核");
            r.check(v.status == 1, 400, "该邀请已处理");
            boolean agree = "1".equals(r.param("type"));
            v.status = agree ? 2 : 3;
            if (agree && b.model.member(g.id, v.invitee) == null) {
                addMember(b, g, v.invitee, 2);
            }
            return Reply.ok(agree ? "已同意" : "已拒绝", map());
        });

        // 踢人：group_id, friend_id（逗号分隔）；群主或管理员；不能踢群主，管理员不能踢管理员
        b.on("/api/group/kickGroup", r -> {
            Model.Group g = need(b, r);
            Model.Member mine = mustManage(b, r, g);
            Set<Integer> ids = ids(r, "friend_id");
            r.check(!ids.isEmpty(), 400, "请选择成员");
            for (int id : ids) {
                Model.Member m = b.model.member(g.id, id);
                r.check(m != null && id != mine.userId, 400, "只能移除本群的其他成员");
                r.check(m.role != 0, 400, "不能移除群主");
                r.check(mine.role == 0 || m.role == 2, 400, "管理员不能移除管理员");
            }
            b.model.members.removeIf(m -> m.groupId == g.id && ids.contains(m.userId));
            sync(b, g);
            ban(b, g);
            return Reply.ok("操作成功", map());
        });

        // 转让群主（群主）：group_id, friend_id；原群主成为普通成员
        b.on("/api/group/transfer", r -> {
            Model.Group g = need(b, r);
            Model.Member mine = mustOwn(b, r, g);
            String to = r.param("friend_id");
            r.check(to != null && !to.isEmpty(), 400, "请选择成员");
            Model.Member m = b.model.member(g.id, r.intParam("friend_id", -1));
            r.check(m != null && m != mine, 400, "只能转让给本群的其他成员");
            m.role = 0;
            mine.role = 2;
            ban(b, g);
            return Reply.ok("转让成功", map());
        });

        // 退群：group_id；群主退出时由最早的管理员（没有则最早的成员）接任，没人了就解散
        b.on("/api/group/quitGroup", r -> {
            Model.Group g = need(b, r);
            Model.Member mine = mustJoin(b, r, g);
            b.model.members.remove(mine);
            sync(b, g);
            List<Model.Member> rest = members(b, g);
            if (rest.isEmpty()) {
                b.model.groups.remove(g);
                b.model.invites.removeIf(v -> v.groupId == g.id);
            } else if (mine.role == 0) {
                rest.get(0).role = 0;
            }
            ban(b, g);
            return Reply.ok("已退出群聊", map());
        });

        // 群人数：group_id -> {num}
        b.on("/api/group/groupNum", r -> {
            Model.Group g = need(b, r);
            mustJoin(b, r, g);
            return Reply.ok(map("num", members(b, g).size()));
        });

        // 扫群二维码入群：group_id；已在群里也算成功
        b.on("/api/group/qrcodejoin", r -> {
            Model.User me = r.me();
            Model.Group g = need(b, r);
            if (b.model.member(g.id, me.id) == null) {
                addMember(b, g, me.id, 2);
            }
            return Reply.ok("加入成功", map());
        });

        // 活跃成员：groupid, type 0 最近 7 天在群里发过或抢过红包的 / 1 其余的 -> [{user_id, user_name, head_img}]
        b.onList("/api/group/seeAct", r -> {
            Model.Group g = need(b, r);
            mustJoin(b, r, g);
            Set<Integer> active = new LinkedHashSet<>();
            long since = Backend.now() - ACTIVE_DAYS * 24 * 3600 * 1000L;
            for (Model.RedPacket p : b.model.redPackets) {
                if (p.type == 1 && p.target == g.id) {
                    if (p.created >= since) {
                        active.add(p.sender);
                    }
                    for (Model.Share s : b.model.shares) {
                        if (s.packetId == p.id && s.taker != null && s.taken >= since) {
                            active.add(s.taker);
                        }
                    }
                }
            }
            boolean wantActive = r.intParam("type", 0) == 0;
            List<Object> list = new ArrayList<>();
            for (Model.Member m : members(b, g)) {
                if (active.contains(m.userId) == wantActive) {
                    Model.User u = b.model.user(m.userId);
                    list.add(map("user_id", u.id, "user_name", u.nick, "head_img", u.avatar));
                }
            }
            return Reply.ok(list);
        });

        // 禁止抢红包名单：group_id -> 群主以外的成员 [{user_id, user_name, head_img, is_pro}]
        b.onList("/api/group/prohibit_red", r -> {
            Model.Group g = need(b, r);
            mustManage(b, r, g);
            List<Object> list = new ArrayList<>();
            for (Model.Member m : members(b, g)) {
                if (m.role != 0) {
                    Model.User u = b.model.user(m.userId);
                    list.add(map("user_id", u.id, "user_name", u.nick, "head_img", u.avatar, "is_pro", m.redProhibited));
                }
            }
            return Reply.ok(list);
        });

        // 设置禁止抢红包名单：group_id, user_id（全部勾选的人，逗号分隔，可为空），整体替换
        b.on("/api/group/addPro", r -> {
            Model.Group g = need(b, r);
            mustManage(b, r, g);
            Set<Integer> ids = ids(r, "user_id");
            for (Model.Member m : members(b, g)) {
                m.redProhibited = ids.contains(m.userId) && m.role != 0 ? 1 : 0;
            }
            return Reply.ok("设置成功", map());
        });
    }

    /** 群成员：群主、管理员、成员，同角色按入群先后 */
    static List<Model.Member> members(Backend b, Model.Group g) {
        List<Model.Member> list = new ArrayList<>();
        for (Model.Member m : b.model.members) {
            if (m.groupId == g.id) {
                list.add(m);
            }
        }
        list.sort(Comparator.<Model.Member>comparingInt(m -> m.role).thenComparingLong(m -> m.joined));
        return list;
    }

    private static void addMember(Backend b, Model.Group g, int userId, int role) {
        Model.Member m = new Model.Member();
        m.groupId = g.id;
        m.userId = userId;
        m.role = role;
        m.joined = Backend.now();
        b.model.members.add(m);
        sync(b, g);
    }

    /** 成员变了（建群、邀请、审核通过、扫码入群、踢人、退群）就告诉聊天服务器，群消息只在成员间收发 */
    private static void sync(Backend b, Model.Group g) {
        RongIMClient.syncGroup(String.valueOf(g.id), members(b, g).stream()
                .map(m -> String.valueOf(m.userId)).collect(Collectors.toSet()));
    }

    private static Model.Invite pending(Backend b, Model.Group g, int invitee) {
        for (Model.Invite v : b.model.invites) {
            if (v.groupId == g.id && v.invitee == invitee && v.status == 1) {
                return v;
            }
        }
        return null;
    }

    /** 全员禁言的群在聊天服务器上也禁言，群主与管理员仍可发言；成员角色变了要重设 */
    private static void ban(Backend b, Model.Group g) {
        RongIMClient.banGroup(String.valueOf(g.id), g.bagadd != 1 ? null : members(b, g).stream()
                .filter(m -> m.role != 2).map(m -> String.valueOf(m.userId)).collect(Collectors.toSet()));
    }

    /** group_id 或 groupid 指的群，没有时以 400 回复 */
    private static Model.Group need(Backend b, Req r) {
        int id = r.intParam(r.param("group_id") != null ? "group_id" : "groupid", -1);
        Model.Group g = b.model.group(id);
        r.check(g != null, 400, "群不存在");
        return g;
    }

    private static Model.Member mustJoin(Backend b, Req r, Model.Group g) {
        Model.Member m = b.model.member(g.id, r.me().id);
        r.check(m != null, 400, "你不在该群中");
        return m;
    }

    private static Model.Member mustManage(Backend b, Req r, Model.Group g) {
        Model.Member m = mustJoin(b, r, g);
        r.check(m.role != 2, 400, "只有群主或管理员可以操作");
        return m;
    }

    private static Model.Member mustOwn(Backend b, Req r, Model.Group g) {
        Model.Member m = mustJoin(b, r, g);
        r.check(m.role == 0, 400, "只有群主可以操作");
        return m;
    }

    /** 逗号分隔的 id，没有或为空时为空集 */
    private static Set<Integer> ids(Req r, String name) {
        Set<Integer> ids = new LinkedHashSet<>();
        String v = r.param(name);
        for (String s : v == null ? new String[0] : v.split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(Integer.parseInt(s.trim()));
            }
        }
        return ids;
    }

    private static String orOld(String value, String old) {
        return value == null || value.isEmpty() ? old : value;
    }
}
