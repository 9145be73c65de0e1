package com.next.qianyi.bean;

/**
 * 抢红包（robRedpacket），只看 code 和 msg
 */
public class OpenRedPacketBean {
}
