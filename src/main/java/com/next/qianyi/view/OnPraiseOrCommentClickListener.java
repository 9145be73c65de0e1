package com.next.qianyi.view;

/**
 * 朋友圈 点赞 / 评论 回调
 */
public interface OnPraiseOrCommentClickListener {

    /**
     * @param position 列表位置（含头部）
     */
    void onPraiseClick(int position);

    /**
     * @param commentId 为空时评论动态，否则回复该评论
     */
    void onCommentClick(int position, String commentId);
}
