package com.next.qianyi.db;

/**
 * 本地缓存的群成员（目前只用作列表的元素类型）
 */
public class GroupMember {
}
