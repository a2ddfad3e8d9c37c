/*
 * Models a user's profile and role. Role levels are int constants from 0 to 4, the user's level is
 * stored in efairyrole_level, and getRoleName maps a level to its display label. All fields are
 * private, and the accessors store and return values as given.
 */
package com.bramelix.efairy.model.user;

public class User {

    /**
     * Levels run from SUPERADMIN at 0 to NORMALUSER at 4, and getRoleName switches on exactly
     * these values.
     */
    public static final int SUPERADMIN = 0;
    public static final int ONEDISTRIBUTOR = 1;
    public static final int TWODISTRIBUTOR = 2;
    public static final int PROJECTADMIN = 3;
    public static final int NORMALUSER = 4;

    private String efairyuser_headimg_url;
    /**
     * Held as an int here, while UpLoadUserInfo keeps the id as a String.
     */
    private int efairyuser_id;
    /**
     * Expected to hold one of the role constants above, which getRoleName turns into a label.
     */
    private int efairyrole_level;
    private String efairyuser_nickname;
    private String efairyuser_city;
    /**
     * Spelled coutry, and the getter and setter use the same spelling, so a rename must change all
     * three.
     */
    private String efairyuser_coutry;
    private String efairyuser_province;
    private int efairyuser_sex;
    private int efairyuser_last_login_method;
    private String efairyuser_last_login_time;

    public int getEfairyuser_id() {
        return efairyuser_id;
    }

    public void setEfairyuser_id(int efairyuser_id) {
        this.efairyuser_id = efairyuser_id;
    }

    public String getEfairyuser_nickname() {
        return efairyuser_nickname;
    }

    public void setEfairyuser_nickname(String efairyuser_nickname) {
        this.efairyuser_nickname = efairyuser_nickname;
    }

    public String getEfairyuser_headimg_url() {
        return efairyuser_headimg_url;
    }

    public void setEfairyuser_headimg_url(String efairyuser_headimg_url) {
        this.efairyuser_headimg_url = efairyuser_headimg_url;
    }

    public String getEfairyuser_coutry() {
        return efairyuser_coutry;
    }

    public void setEfairyuser_coutry(String efairyuser_coutry) {
        this.efairyuser_coutry = efairyuser_coutry;
    }

    public String getEfairyuser_city() {
        return efairyuser_city;
    }

    public void setEfairyuser_city(String efairyuser_city) {
        this.efairyuser_city = efairyuser_city;
    }

    public String getEfairyuser_province() {
        return efairyuser_province;
    }

    public void setEfairyuser_province(String efairyuser_province) {
        this.efairyuser_province = efairyuser_province;
    }

    public int getEfairyuser_sex() {
        return efairyuser_sex;
    }

    public void setEfairyuser_sex(int efairyuser_sex) {
        this.efairyuser_sex = efairyuser_sex;
    }

    public String getEfairyuser_last_login_time() {
        return efairyuser_last_login_time;
    }

    public void setEfairyuser_last_login_time(String efairyuser_last_login_time) {
        this.efairyuser_last_login_time = efairyuser_last_login_time;
    }

    public int getEfairyuser_last_login_method() {
        return efairyuser_last_login_method;
    }

    public void setEfairyuser_last_login_method(int efairyuser_last_login_method) {
        this.efairyuser_last_login_method = efairyuser_last_login_method;
    }

    public int getEfairyrole_level() {
        return efairyrole_level;
    }

    public void setEfairyrole_level(int efairyrole_level) {
        this.efairyrole_level = efairyrole_level;
    }

    /**
     * Static, so it works without a User instance; pass it getEfairyrole_level(). Each of the five
     * constants maps to a fixed Chinese label, so 3 gives the PROJECTADMIN label. Any other value,
     * such as 7 or -1, matches no case and returns an empty string rather than null.
     */
    public static String getRoleName(int roleId) {
        String name = "";
        switch (roleId) {
            case SUPERADMIN:
                name = "超级管理员";
                break;

            case ONEDISTRIBUTOR:
                name = "总监+";
                break;
            case TWODISTRIBUTOR:
                name = "总监";
                break;
            case PROJECTADMIN:
                name = "项目管理员";

                break;
            case NORMALUSER:
                name = "普通用户";
                break;
        }
        return name;
    }


}
