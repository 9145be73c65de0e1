/*
 * Stand-in for RongCloud IMLib's MessageTag: names a message content type on the wire and says how it is kept.
 * The in-process server (RongIMClient) reads it when a type is registered and when a message is sent.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** 存入会话 */
    int ISPERSISTED = 1;
    /** 存入会话并计入未读数 */
    int ISCOUNTED = 2;

    /** 类型名，进程内唯一 */
    String value();

    int flag();
}
