/*
 * Wraps the single check code string returned in the response.
 */
package com.bramelix.efairy.model.response;

public class CheckCodeResponse {

    public String check_code;
}
