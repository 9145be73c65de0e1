/*
 * Friends' feed reply: data holds the cover image and the posts. Each post carries its author,
 * text, images, like and comment counts, the names of those who liked it and the comments
 * themselves. Each comment is either a plain comment or a reply to someone.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 好友动态（getMyFriendList）
 */
public class MomentModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 封面 */
        private String pic;
        private List<ListBean> list;

        public String getPic() {
            return pic;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One post: id identifies the post, while user_id and user_name identify its author.
         */
        public static class ListBean {
            private int id;
            private int user_id;
            private String user_name;
            private String head_img;
            private String content;
            private String create_time;
            /**
             * Image addresses for the post; the list is read as given, with no local copy.
             */
            private List<String> circle_img;
            /**
             * The count is a separate field, so it is not derived from the size of zanname.
             */
            private int zannum;
            /**
             * Also separate from the comment list, so the count and comment.size() can differ.
             */
            private int commentnum;
            /** 点赞人昵称 */
            private List<String> zanname;
            /**
             * Comments in server order; each one is a CommentBean.
             */
            private List<CommentBean> comment;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<String> getCircle_img() {
                return circle_img;
            }

            public int getZannum() {
                return zannum;
            }

            public int getCommentnum() {
                return commentnum;
            }

            public List<String> getZanname() {
                return zanname;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            /**
             * One comment or reply. user_name is the writer; for a reply, friend_name names the
             * person being answered, so a screen can build a line such as writer, target and
             * content from these three fields.
             */
            public static class CommentBean {
                /** 1 评论，其它为回复 */
                private int type;
                /**
                 * The comment's own id, distinct from the post id.
                 */
                private int id;
                private int user_id;
                private String user_name;
                /** 被回复的人 */
                private String friend_name;
                private String content;

                public int getType() {
                    return type;
                }

                public int getId() {
                    return id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getUser_name() {
                    return user_name;
                }

                public String getFriend_name() {
                    return friend_name;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
