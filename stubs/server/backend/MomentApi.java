package backend;

import static backend.Backend.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈组 /api/Friend_circle/...：我和好友的动态（新的在前，分页）、发动态（文字和最多 9 张图）、赞（再点一次取消）、
 * 评论和回复、删自己的评论和动态、相册；另有 /api/member/updateMyPic（朋友圈封面）。
 * 别人赞了我的动态时，经 ChatApi.notice 发 addZan 通知（app 点亮“发现”的红点）。
 */
final class MomentApi {

    private static final int MAX_IMAGES = 9;

    private MomentApi() {
    }

    static void register(Backend b) {
        // 发动态：content, file[]（0-9 张图）；文字和图片不能都没有
        b.on("/api/Friend_circle/addCircle", r -> {
            Model.User me = r.me();
            String content = r.param("content") == null ? "" : r.param("content").trim();
            List<String> images = r.fileUrls("file[]");
            r.check(!content.isEmpty() || !images.isEmpty(), 400, "发送内容不能为空");
            r.check(images.size() <= MAX_IMAGES, 400, "最多发 9 张图片");
            Model.Moment m = new Model.Moment();
            m.id = b.model.newId();
            m.userId = me.id;
            m.content = content;
            m.images = images;
            m.created = Backend.now();
            b.model.moments.add(m);
            return Reply.ok("发送成功", map("id", m.id));
        });

        // 动态：page（从 0 起）, limit -> {pic: 我的封面, list: 我和好友的动态，新的在前}
        b.on("/api/Friend_circle/getMyFriendList", r -> {
            Model.User me = r.me();
            List<Model.Moment> mine = new ArrayList<>();
            for (Model.Moment m : b.model.moments) {
                if (visible(b, me, m.userId)) {
                    mine.add(m);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Model.Moment m : page(newestFirst(mine), r)) {
                list.add(feedRow(b, m));
            }
            return Reply.ok(map("pic", me.cover, "list", list));
        });

        // 封面 -> {img}（没设过则没有 img）
        b.on("/api/Friend_circle/getPic", r -> Reply.ok(map("img", r.me().cover)));

        // 赞：circle_id；已赞过则取消
        b.on("/api/Friend_circle/addZan", r -> {
            Model.User me = r.me();
            Model.Moment m = visibleMoment(b, r, me, r.need("circle_id"));
            for (Model.Like l : b.model.likes) {
                if (l.momentId == m.id && l.userId == me.id) {
                    b.model.likes.remove(l);
                    return Reply.ok("已取消", map());
                }
            }
            Model.Like l = new Model.Like();
            l.momentId = m.id;
            l.userId = me.id;
            l.created = Backend.now();
            b.model.likes.add(l);
            if (m.userId != me.id) {
                // 作者的"发现"红点
                ChatApi.notice(me.id, m.userId, me.nick + " 赞了你的朋友圈", "addZan");
            }
            return Reply.ok("点赞成功", map());
        });

        // 评论：circle_id, content
        b.on("/api/Friend_circle/addContent", r -> {
            Model.User me = r.me();
            Model.Moment m = visibleMoment(b, r, me, r.need("circle_id"));
            comment(b, me, m.id, content(r), null);
            return Reply.ok("评论成功", map());
        });

        // 回复：content_id（被回复的评论）, content；回复记在同一条动态上
        b.on("/api/Friend_circle/answerContent", r -> {
            Model.User me = r.me();
            Model.Comment to = comment(b, r, r.need("content_id"));
            Model.Moment m = visibleMoment(b, r, me, String.valueOf(to.momentId));
            comment(b, me, m.id, content(r), to.userId);
            return Reply.ok("回复成功", map());
        });

        // 删评论：content_id；只能删自己的
        b.on("/api/Friend_circle/delContent", r -> {
            Model.User me = r.me();
            Model.Comment c = comment(b, r, r.need("content_id"));
            r.check(c.userId == me.id, 400, "只能删除自己的评论");
            b.model.comments.remove(c);
            return Reply.ok("删除成功", map());
        });

        // 相册：page, limit, user_id（不给则是我；别人须是好友） -> {list: [{id, content, circle_img, sort_time(yyyyMMdd)}]}
        b.on("/api/Friend_circle/getCircleList", r -> {
            Model.User me = r.me();
            int userId = r.param("user_id") == null ? me.id : r.intParam("user_id", -1);
            r.check(visible(b, me, userId), 400, "只能查看好友的相册");
            List<Model.Moment> theirs = new ArrayList<>();
            for (Model.Moment m : b.model.moments) {
                if (m.userId == userId) {
                    theirs.add(m);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Model.Moment m : page(newestFirst(theirs), r)) {
                list.add(map("id", m.id, "content", m.content, "circle_img", m.images,
                        "sort_time", new SimpleDateFormat("yyyyMMdd").format(new Date(m.created))));
            }
            return Reply.ok(map("list", list));
        });

        // 删动态：circle_id；只能删自己的，赞和评论一并删除
        b.on("/api/Friend_circle/delCircle", r -> {
            Model.User me = r.me();
            Model.Moment m = moment(b, r, r.need("circle_id"));
            r.check(m.userId == me.id, 400, "只能删除自己的朋友圈");
            b.model.moments.remove(m);
            b.model.likes.removeIf(l -> l.momentId == m.id);
            b.model.comments.removeIf(c -> c.momentId == m.id);
            return Reply.ok("删除成功", map());
        });

        // 朋友圈封面：circle_img（文件）
        b.on("/api/member/updateMyPic", r -> {
            Model.User me = r.me();
            String url = r.fileUrl("circle_img");
            r.check(url != null, 400, "请选择图片");
            me.cover = url;
            return Reply.ok("更新成功", map("img", url));
        });
    }

    /** 我自己或我的好友 */
    private static boolean visible(Backend b, Model.User me, int userId) {
        return userId == me.id || b.model.friend(me.id, userId) != null;
    }

    private static Model.Moment moment(Backend b, Req r, String id) {
        for (Model.Moment m : b.model.moments) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        throw r.fail(400, "该朋友圈已删除");
    }

    /** 我或好友的动态 */
    private static Model.Moment visibleMoment(Backend b, Req r, Model.User me, String id) {
        Model.Moment m = moment(b, r, id);
        r.check(visible(b, me, m.userId), 400, "只能查看好友的朋友圈");
        return m;
    }

    private static Model.Comment comment(Backend b, Req r, String id) {
        for (Model.Comment c : b.model.comments) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        throw r.fail(400, "该评论已删除");
    }

    private static String content(Req r) {
        String content = r.need("content").trim();
        r.check(!content.isEmpty(), 400, "评论内容不能为空");
        return content;
    }

    private static void comment(Backend b, Model.User me, int momentId, String content, Integer replyTo) {
        Model.Comment c = new Model.Comment();
        c.id = b.model.newId();
        c.momentId = momentId;
        c.userId = me.id;
        c.content = content;
        c.type = replyTo == null ? 1 : 2;
        c.replyTo = replyTo;
        c.created = Backend.now();
        b.model.comments.add(c);
    }

    private static List<Model.Moment> newestFirst(List<Model.Moment> list) {
        list.sort((x, y) -> x.created != y.created ? Long.compare(y.created, x.created) : Integer.compare(y.id, x.id));
        return list;
    }

    /** page 从 0 起，limit 默认 10 */
    private static List<Model.Moment> page(List<Model.Moment> list, Req r) {
        return Backend.page(list, r.intParam("page", 0), r.intParam("limit", 10));
    }

    /** 动态的一行：作者、图片、赞（zannum、zanname）和评论（时间顺序） */
    private static Map<String, Object> feedRow(Backend b, Model.Moment m) {
        Model.User author = b.model.user(m.userId);
        List<String> zanname = new ArrayList<>();
        for (Model.Like l : b.model.likes) {
            if (l.momentId == m.id) {
                zanname.add(b.model.user(l.userId).nick);
            }
        }
        List<Object> comments = new ArrayList<>();
        for (Model.Comment c : b.model.comments) {
            if (c.momentId == m.id) {
                comments.add(map("id", c.id, "user_id", c.userId, "user_name", b.model.user(c.userId).nick,
                        "friend_name", c.replyTo == null ? null : b.model.user(c.replyTo).nick,
                        "content", c.content, "type", c.type));
            }
        }
        return map("id", m.id, "user_id", m.userId, "user_name", author.nick, "head_img", author.avatar,
                "content", m.content, "create_time", Backend.time(m.created), "circle_img", m.images,
                "zannum", zanname.size(), "commentnum", comments.size(),
                "zanname", zanname.isEmpty() ? null : zanname, "comment", comments);
    }
}
