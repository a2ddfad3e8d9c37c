/*
 * Extends User with registration, contact, company and descriptive fields, so one object holds the
 * basic profile and role from User plus these details. The role constants and getRoleName are
 * inherited. The accessors store and return values as given.
 */
package com.bramelix.efairy.model.user;

public class UserDetailInfo extends User {

    /**
     * Held as a long, while the id inherited from User is an int, so copying this value into that
     * id needs a narrowing cast.
     */
    private long efairyuser_belong_user_id;
    /**
     * Registration time is a String, as is the inherited last login time.
     */
    private String efairyuser_registeration_time;
    /**
     * The company, company address and email fields have the same names and String types as in
     * UpLoadUserInfo, so they can be copied across one to one.
     */
    private String efairyuser_company;
    private String efairyuser_company_address;
    /**
     * The phone number is kept only here, not in User or UpLoadUserInfo.
     */
    private String efairyuser_phonenumber;
    private String efairyuser_email;
    private String efairyuser_introduce;
    private String efairyuser_district;
    private String efairyuser_device_supplier;

    public String getEfairyuser_introduce() {
        return efairyuser_introduce;
    }

    public void setEfairyuser_introduce(String efairyuser_introduce) {
        this.efairyuser_introduce = efairyuser_introduce;
    }

    public long getEfairyuser_belong_user_id() {
        return efairyuser_belong_user_id;
    }

    public void setEfairyuser_belong_user_id(long efairyuser_belong_user_id) {
        this.efairyuser_belong_user_id = efairyuser_belong_user_id;
    }

    public String getEfairyuser_district() {
        return efairyuser_district;
    }

    public void setEfairyuser_district(String efairyuser_district) {
        this.efairyuser_district = efairyuser_district;
    }

    public String getEfairyuser_registeration_time() {
        return efairyuser_registeration_time;
    }

    public void setEfairyuser_registeration_time(String efairyuser_registeration_time) {
        this.efairyuser_registeration_time = efairyuser_registeration_time;
    }

    public String getEfairyuser_device_supplier() {
        return efairyuser_device_supplier;
    }

    public void setEfairyuser_device_supplier(String efairyuser_device_supplier) {
        this.efairyuser_device_supplier = efairyuser_device_supplier;
    }

    public String getEfairyuser_company() {
        return efairyuser_company;
    }

    public void setEfairyuser_company(String efairyuser_company) {
        this.efairyuser_company = efairyuser_company;
    }

    public String getEfairyuser_company_address() {
        return efairyuser_company_address;
    }

    public void setEfairyuser_company_address(String efairyuser_company_address) {
        this.efairyuser_company_address = efairyuser_company_address;
    }

    public String getEfairyuser_phonenumber() {
        return efairyuser_phonenumber;
    }

    public void setEfairyuser_phonenumber(String efairyuser_phonenumber) {
        this.efairyuser_phonenumber = efairyuser_phonenumber;
    }

    public String getEfairyuser_email() {
        return efairyuser_email;
    }

    public void setEfairyuser_email(String efairyuser_email) {
        this.efairyuser_email = efairyuser_email;
    }

}
