/*
 * Describes an app version: its code and id, the update and forced-update flags held as ints, the
 * change text and the download URL.
 */
package com.bramelix.efairy.model.response;

public class AppUpdateResponse {

    public int efairyandroidversion_code;

    public int efairyandroidversion_id;

    public int efairyandroidversion_is_update;

    public String efairyandroidversion_update_content;

    public int efairyandroidversion_update_force;

    public String efairyandroidversion_update_url;
}
