package com.next.qianyi.view.chat;

/**
 * 聊天记录搜索结果（群详情页只声明了该类型的字段）
 */
public class SealSearchConversationResult {
}
