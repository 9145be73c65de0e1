/*
 * Transfer reply: code and msg plus data holding the new transfer's id.
 */
package com.next.qianyi.bean;

/**
 * 转账（transfer）
 */
public class TransferAccountBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is text; it identifies this transfer for later requests such as confirming
         * receipt.
         */
        private String transfer_id;

        public String getTransfer_id() {
            return transfer_id;
        }
    }
}
