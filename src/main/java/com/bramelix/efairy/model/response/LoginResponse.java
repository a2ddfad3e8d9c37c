/*
 * Returns the login result: the access token, a RongCloud token, a normal-user flag held as an
 * int, and the user's profile.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.user.User;

public class LoginResponse {

    public String access_token;

    public String rongcloud_token;

    public int is_normal_user;

    public User user_info;
}
