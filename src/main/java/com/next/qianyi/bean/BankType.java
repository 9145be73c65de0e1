/*
 * List of banks that can be selected, each with a code and a display name; SelectAdapter shows the
 * names.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 可提现的银行（getBank）
 */
public class BankType {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
