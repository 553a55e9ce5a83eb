/*
 * Holds a parsed pay-info answer: besides the inherited result fields, one DataEntity carries the
 * amount as a String and the user's addresses as MyShippingAddressEntity.MyShippingAddressData
 * items, reusing that type.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with an order to pay and the user's addresses.
 */
public class PayInfoEntity extends BaseResultEntity {

    private DataEntity data;

    public PayInfoEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The order.
     */
    public static class DataEntity {

        private String money;

        /**
         * Null when never set, so check it before iterating; the setter keeps the list it is given
         * rather than a copy.
         */
        private List<MyShippingAddressEntity.MyShippingAddressData> address;

        public DataEntity() {
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<MyShippingAddressEntity.MyShippingAddressData> getAddress() {
            return address;
        }

        public void setAddress(List<MyShippingAddressEntity.MyShippingAddressData> address) {
            this.address = address;
        }
    }
}
