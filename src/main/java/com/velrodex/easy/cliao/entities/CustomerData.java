/*
 * Holds the customer-service lookup reply as one nested InfoBean with getters only. Its fields are
 * filled only by JSON mapping, since nothing here sets them.
 */
package com.velrodex.easy.cliao.entities;

/**
 * The customer service of help/getCustomer; customerUserId is the user id chatted with.
 */
public class CustomerData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * All four are text and stay null when the reply leaves them out.
         */
        private String customerId, customerUserId, customerNickName, customerHeadUrl;

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerUserId() {
            return customerUserId;
        }

        public String getCustomerNickName() {
            return customerNickName;
        }

        public String getCustomerHeadUrl() {
            return customerHeadUrl;
        }
    }
}
