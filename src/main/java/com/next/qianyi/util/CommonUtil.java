/*
 * Static helpers shared across screens: response-code gating, short toasts, MD5 hex digests, a
 * storage directory for compressed images, paging updates for list adapters, the coloured praise
 * line, and the SMS code request that reports back through SendCodeCallback. Toasts, including the
 * one on the SMS error path, take their context from Utils.getContext(), so Utils.init must have
 * run before any of them.
 */
package com.next.qianyi.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CommonUtil {

    /**
     * 接口返回码是否可以继续处理：200 成功，103 未设置支付密码（由调用方跳转设置），其它返回 false
     */
    public static boolean checkCode(Context context, int code) {
        // Any code other than these two, such as 401 or 500, yields false; the context argument
        // plays no part in the result.
        return code == 200 || code == 103;
    }

    public static void toast(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        Toast.makeText(Utils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** 32 位小写 MD5，登录密码和支付密码都以此上传 */
    public static String md5EnCode(String plain) {
        try {
            // The digest is taken over the UTF-8 bytes, so the same text gives the same hash on
            // every device whatever its default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            // Signum 1 makes BigInteger read the 16 bytes as a positive number, and %032x pads
            // with leading zeros, so a digest whose first byte is 0x0a still gives 32 characters
            // rather than 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required of every Java platform, so this wrapper only
            // surfaces a broken runtime.
            throw new IllegalStateException(e);
        }
    }

    /** 图片压缩（Luban）的输出目录 */
    public static String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        // The result of mkdirs is ignored; it is false when the directory already exists, which is
        // the usual case after the first call.
        new File(path).mkdirs();
        return path;
    }

    /**
     * 分页列表：刷新时替换数据，否则追加；返回条数不足 limit 时没有更多
     */
    public static <T> void setListData(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, boolean isRefresh,
                                       List<T> data, int limit, int page) {
        // Integer.MAX_VALUE as total means the page check never decides, so only the size of the
        // returned batch ends paging.
        setListDatas(adapter, isRefresh, data, limit, page, Integer.MAX_VALUE);
    }

    /**
     * 同 setListData，另外已到总页数 total 时也没有更多
     */
    public static <T> void setListDatas(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, boolean isRefresh,
                                        List<T> data, int limit, int page, int total) {
        if (isRefresh) {
            // Refresh replaces the whole list with this batch; on load-more a null batch leaves
            // the list as it was.
            adapter.setNewData(data);
        } else if (data != null) {
            adapter.addData(data);
        }
        // Example: limit 10, page 2, total 3 gives a full batch of 10 that still ends loading,
        // because page + 1 equals 3; a batch of 7 ends loading whatever the total is.
        if (data == null || data.size() < limit || page + 1 >= total) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /** 朋友圈点赞行：♥ 点赞人1，点赞人2 */
    public static CharSequence makePraiseSpan(Context context, List<String> names) {
        SpannableStringBuilder builder = new SpannableStringBuilder("♥ ");
        // Only index 0, the heart, is coloured red; the trailing space and the names keep the
        // default text colour.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.redColor)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (names != null) {
            // Names are joined with a full-width comma; a null list leaves just the heart and the
            // space.
            builder.append(TextUtils.join("，", names));
        }
        return builder;
    }

    /**
     * 发送短信验证码，发送成功后回调 sendEvent（开始倒计时）
     */
    public static void sendCode(Activity activity, String mobile, final SendCodeCallback callback) {
        // The request is tagged with the activity, and the DialogCallback is built from that same
        // activity.
        OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/login/sendCode")
                .tag(activity)
                .params("mobile", mobile)
                .execute(new DialogCallback<LzyResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Only a body code of 200 reaches the callback, which the caller uses to
                        // start its countdown; any other code produces no callback here.
                        if (response.body().code == 200) {
                            callback.sendEvent(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Network and parse failures show the exception message as a toast.
                        toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * Receives the full response body after a send that returned code 200.
     */
    public interface SendCodeCallback {
        void sendEvent(LzyResponse<Object> response);
    }
}
