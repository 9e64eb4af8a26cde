package com.rennolix.tjp.yunzhong.model.address;

import java.io.Serializable;

/**
 * A chosen address: ids and names of province, city and area. Passed to YzAddressActivity as
 * extra "2" and sent as a JSON object in the registration form.
 */
public class AddressModel implements Serializable {
    private int province;
    private String province_name;
    private int city;
    private String city_name;
    private int area;
    private String area_name;

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
