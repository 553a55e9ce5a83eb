/*
 * Carries the user's shipping addresses as a list in data, next to the inherited result fields.
 * Each MyShippingAddressData holds an aid, a name and mobile, the province, city and area, a
 * detail line and an is_default flag. The address class implements Serializable so a single
 * address can be handed on as one object, while the outer answer does not.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer with the user's shipping addresses.
 */
public class MyShippingAddressEntity extends BaseResultEntity {

    /**
     * Null until set, and nothing here replaces null with an empty list, so callers check it
     * before iterating.
     */
    private List<MyShippingAddressData> data;

    public MyShippingAddressEntity() {
    }

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * A shipping address.
     */
    public static class MyShippingAddressData implements Serializable {

        /**
         * The aid is an int and reads 0 when absent.
         */
        private int aid;

        private String name;

        private String mobile;

        private String province;

        private String city;

        private String area;

        private String detail;

        /**
         * An int flag rather than a boolean; nothing here ensures that only one address in the
         * list has it set.
         */
        private int is_default;

        public MyShippingAddressData() {
        }

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
