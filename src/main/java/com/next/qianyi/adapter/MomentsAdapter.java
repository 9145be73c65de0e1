/*
 * Binds each moment into an item_moments row: a nine-image grid, the text, the poster's avatar,
 * name and time, and a footer with likes and comments. Image taps copy the item's images into the
 * shared Constants.data list and open ViewPagerActivity. Comment taps and the like/comment popup
 * pass the row's adapter position to the listener given at construction. A long press on your own
 * comment opens a delete dialog, which posts to the server and, on code 200, tells the registered
 * SetObserverble so the host can reload. One popup is created lazily and shared by all rows.
 */
package com.next.qianyi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.bean.MomentModel;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.ui.ViewPagerActivity;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.CommentOrPraisePopupWindow;
import com.next.qianyi.view.OnPraiseOrCommentClickListener;
import com.next.qianyi.view.moment.NineGridView;
import com.next.qianyi.view.moment.TextMovementMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsAdapter extends BaseQuickAdapter<MomentModel.DataBean.ListBean, BaseViewHolder> {

    /**
     * Created on the first like/comment tap and reused for every row; its position is reset to the
     * tapped row before each show.
     */
    private CommentOrPraisePopupWindow mCommentOrPraisePopupWindow;

    /**
     * Receives comment taps and popup actions, each keyed by the adapter position read when the
     * click happens.
     */
    private OnPraiseOrCommentClickListener mOnPraiseOrCommentClickListener;

    private Context mContext;

    private List<String> mVals = new ArrayList<String>();

    private ImageWatcherHelper mImageWatcher;

    /**
     * Called after the server confirms a comment deletion; this class always passes true.
     */
    public interface SetObserverble {
        void notifyDataSetChanged(boolean isNotify);
    }

    /**
     * deleteComment calls this on success, so setObserverble has to be called before any deletion
     * can complete.
     */
    private SetObserverble observerble;

    /**
     * Starts with an empty list; rows are supplied later through the base adapter.
     */
    public MomentsAdapter(Context context, ImageWatcherHelper iwHelper, OnPraiseOrCommentClickListener listener) {
        super(R.layout.item_moments, new ArrayList<MomentModel.DataBean.ListBean>());
        this.mImageWatcher = iwHelper;
        this.mOnPraiseOrCommentClickListener = listener;
        this.mContext = context;
    }

    /**
     * Leaves mImageWatcher null.
     */
    public MomentsAdapter(Context context, OnPraiseOrCommentClickListener listener) {
        super(R.layout.item_moments, new ArrayList<MomentModel.DataBean.ListBean>());
        this.mOnPraiseOrCommentClickListener = listener;
        this.mContext = context;
    }

    /**
     * Runs for every bound row, and views are recycled, so each visibility is set explicitly to
     * stop a row keeping the last item's state.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final MomentModel.DataBean.ListBean item) {
        NineGridView nineGrid = holder.getView(R.id.nine_grid_view);
        nineGrid.setAdapter(new NineImageAdapter(mContext, item.getCircle_img()));
        nineGrid.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                // Constants.data is a static list shared with the viewer, so it is cleared first
                // to hold only this item's images; "p" is the tapped index, so tapping the third
                // image passes 2.
                Constants.data.clear();
                Constants.data.addAll(item.getCircle_img());
                mContext.startActivity(new Intent(mContext, ViewPagerActivity.class).putExtra("p",position));
            }
        });

        TextView item_content_tv = holder.getView(R.id.item_content_tv);
        item_content_tv.setMovementMethod(new TextMovementMethod());
        holder.setText(R.id.item_content_tv, item.getContent());

        ImageLoader.defaultWith(mContext,item.getHead_img(), holder.getView(R.id.item_head_iv));
        holder.setText(R.id.item_nick_tv, item.getUser_name());
        holder.setText(R.id.time_tv, item.getCreate_time());

        // The footer is hidden only when both counts are below 1. For example, zannum 2 with
        // commentnum 0 shows the footer with just the praise line.
        if (item.getZannum() < 1 && item.getCommentnum() < 1) {
            holder.setVisible(R.id.like_comment_ll, false);
        } else {
            holder.setVisible(R.id.like_comment_ll, true);
            if (item.getComment().size() > 0) {
                holder.getView(R.id.comment_ll).setVisibility(View.VISIBLE);
                LinearLayout linearLayout = holder.getView(R.id.comment_ll);
                // Removes the comment views a recycled row kept from its last item before one
                // TextView is added per comment.
                linearLayout.removeAllViews();
                if (item.getComment() != null) {
                    for (int j = 0; j < item.getComment().size(); j++) {
                        TextView textView = new TextView(mContext);
                        final MomentModel.DataBean.ListBean.CommentBean commentBean = item.getComment().get(j);
                        textView.setPadding(10, 10, 10, 10);
                        textView.setTextSize(15);
                        // Type 1 renders as "name : content". Every other type renders as a reply
                        // from user_name to friend_name.
                        if (commentBean.getType() == 1) {
                            textView.setText(commentBean.getUser_name() + " : " + commentBean.getContent());
                        } else {
                            textView.setText(commentBean.getUser_name() + " 回复 " + commentBean.getFriend_name() + ":" + commentBean.getContent());
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The comment id is sent as a string together with the row's
                                // current position.
                                mOnPraiseOrCommentClickListener.onCommentClick(holder.getAdapterPosition(), commentBean.getId() + "");
                            }
                        });
                        textView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // only the author of a comment may delete it
                                if (SharedPreferencesManager.getValue("cluser_id").equals(commentBean.getUser_id() + "")) {
                                    showDialog(commentBean.getId() + "");
                                }
                                // Returning true consumes the long press, even on other users'
                                // comments, so the tap listener does not fire as well.
                                return true;
                            }
                        });
                        linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    Log.e("size===", "convert: "+linearLayout.getChildCount() );
                }
            } else {
                holder.getView(R.id.comment_ll).setVisibility(View.GONE);
            }

            // The praise line is shown only when zannum is positive; its text is built from
            // zanname by makePraiseSpan.
            if (item.getZannum() > 0) {
                holder.setVisible(R.id.praise_content, true);
                holder.setText(R.id.praise_content, CommonUtil.makePraiseSpan(mContext, item.getZanname()));
            } else {
                holder.setVisible(R.id.praise_content, false);
            }
        }
        holder.getView(R.id.item_head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user id is compared as a string with the poster's id; your own avatar
                // shows a toast instead of opening the detail screen.
                if (SharedPreferencesManager.getValue("cluser_id").equals(item.getUser_id() + "")){
                    Toast.makeText(mContext, "不能查看自己信息", Toast.LENGTH_SHORT).show();
                }else {
                    mContext.startActivity(new Intent(mContext, UserDetailActivity.class).putExtra("friendId", item.getUser_id() + ""));
                }

                Log.e("好友ID", item.getUser_id() + "");
            }
        });

        holder.getView(R.id.like_comment_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCommentOrPraisePopupWindow == null) {
                    mCommentOrPraisePopupWindow = new CommentOrPraisePopupWindow(mContext);
                }
                // Position and listener are set on every tap because one popup serves all rows.
                mCommentOrPraisePopupWindow.setCurrentPosition(holder.getAdapterPosition()).setOnPraiseOrCommentClickListener(mOnPraiseOrCommentClickListener);
                // Tapping the button again while the popup is showing closes it.
                if (mCommentOrPraisePopupWindow.isShowing()) {
                    mCommentOrPraisePopupWindow.dismiss();
                } else {
                    mCommentOrPraisePopupWindow.showPopupWindow(view);
                }
                mCommentOrPraisePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });

    }

    /**
     * The "确认" button is registered as the negative button and runs deleteComment; the positive
     * "取消" button only closes the dialog.
     */
    private void showDialog(final String id) {

        new AlertDialog.Builder(mContext).setTitle("删除评论").setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(id);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    /**
     * Posts content_id and token, then parses the body as JSON. Only code 200 triggers the
     * observer; other codes are ignored, and unparsable bodies are just printed. The row is not
     * removed here; the host is expected to reload.
     */
    private void deleteComment(final String id) {
        OkGo.<String>post("http://api.example:10001/api/Friend_circle/delContent")
                .params("content_id",id)
                .params("token", SharedPreferencesManager.getToken())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            if (jsonObject.getInt("code")==200){
                                observerble.notifyDataSetChanged(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Register before a delete can succeed; see observerble.
     */
    public void setObserverble(SetObserverble observerble) {
        this.observerble = observerble;
    }
}
