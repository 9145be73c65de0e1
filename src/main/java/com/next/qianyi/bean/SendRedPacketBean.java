/*
 * Reply that carries only the id of the new red packet, as text.
 */
package com.next.qianyi.bean;

/**
 * 发红包（sendRedPacket、alyPayRedPacket）
 */
public class SendRedPacketBean {
    private String redpacket_id;

    public String getRedpacket_id() {
        return redpacket_id;
    }
}
