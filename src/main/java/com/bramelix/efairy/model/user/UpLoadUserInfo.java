/*
 * Holds the profile fields to send up, together with the access token, in private fields with
 * plain getters and setters. The user id is a String here, unlike the int in User, so callers must
 * convert it before setting. Implementing Serializable lets the object go through Java
 * serialization.
 */
package com.bramelix.efairy.model.user;

import java.io.Serializable;

public class UpLoadUserInfo implements Serializable {
    /**
     * The token travels in the same object as the profile fields.
     */
    private String access_token;
    /**
     * Kept as a String, while User stores its id as an int.
     */
    private String efairyuser_id;
    private String efairyuser_nickname;
    private String efairyuser_headimg_url;
    private String efairyuser_company;
    private String efairyuser_company_address;
    private String efairyuser_email;

    public String getAccess_token() {
        return access_token;
    }

    /**
     * Each setter stores the value as given, with no check for null or empty strings.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getEfairyuser_id() {
        return efairyuser_id;
    }

    public void setEfairyuser_id(String efairyuser_id) {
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

    public String getEfairyuser_email() {
        return efairyuser_email;
    }

    public void setEfairyuser_email(String efairyuser_email) {
        this.efairyuser_email = efairyuser_email;
    }
}
