/* Stand-in for RongCloud IMKit's ProviderTag: which content a MessageProvider draws, and how its bubble sits. */
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** 居中显示（不显示头像） */
    boolean centerInHorizontal() default false;

    boolean showPortrait() default true;

    /** 发送进度；这里的消息即时送达，没有进度可显示 */
    boolean showProgress() default true;

    /** 群会话列表的摘要前加发送者名字 */
    boolean showSummaryWithName() default true;
}
