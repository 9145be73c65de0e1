package com.next.qianyi.http.okgo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用 Gson 把返回的 JSON 解析成回调的泛型类型 T（匿名子类的类型参数）。
 * <p>
 * code 不是 200 时的规则：
 * <ul>
 * <li>T 是 {@link LzyResponse}：code 为 200 或 103（未设置支付密码，checktransaction 的调用方在 onSuccess 里判断）
 * 时走 onSuccess，其它 code 都走 onError，异常信息就是服务器的 msg。登录、注册、查找好友、好友资料、转账对象头像、
 * 邀请入群、删除好友、退群、群公告的 onSuccess 不看 code 直接读 data，失败只能在 onError 里提示；其余调用方只在
 * code == 200（或 103）时做事，它们 else 分支里的提示改由 onError 的提示完成（设置支付密码失败时不再清空输入）。
 * 没有调用方的 RedPacketMessageItemProvider.httpGetStatus 是唯一在 LzyResponse 上判断其它 code（102）的地方。</li>
 * <li>T 是自带 code/msg 的 bean（Bean、HttpResponseModel、GroupUserBean……）或 String：任何 code 都走
 * onSuccess，由调用方自己判断（如 getRedpacketStatus 的 100/101/102/201）。</li>
 * </ul>
 * 网络错误、HTTP 错误和解析失败总是走 onError。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) response.body().string();
        }
        T data = new Gson().fromJson(new JsonReader(response.body().charStream()), type);
        if (data instanceof LzyResponse) {
            LzyResponse<?> lzyResponse = (LzyResponse<?>) data;
            if (lzyResponse.code != 200 && lzyResponse.code != 103) {
                throw new IllegalStateException(lzyResponse.msg);
            }
        }
        return data;
    }
}
