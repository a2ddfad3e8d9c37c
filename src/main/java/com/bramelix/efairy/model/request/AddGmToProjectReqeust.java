/*
 * Asks /appapi/manage_project_gm to add a gm to a project, identified by phone number and
 * nickname. getPureJSON builds the JSON body by hand with org.json and adds the caller's user id
 * and access token from CacheManager. The body therefore reflects the cached login at send time,
 * not at construction.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:给项目添加一个经理。需要添加gm的用户的电话号码和用户名
 */
public class AddGmToProjectReqeust extends PureJSONRequest<String> {
    private String efairyproject_id;
    private String phone;
    private String name;

    public AddGmToProjectReqeust(String projectId, String phone, String name, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_gm"), listener);
        this.phone = phone;
        this.name = name;
        this.efairyproject_id = projectId;
    }

    @Override
    protected String parse(String result) throws ParseException {
        // The raw reply text goes to the listener without parsing.
        return result;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("efairyuser_id", CacheManager.getUserId());
        jsonObject.put("access_token", CacheManager.getAccessToken());
        // org.json's put removes a key when its value is null, so a null phone or name is left out
        // of the body rather than sent as null.
        jsonObject.put("efairyuser_phonenumber", this.phone);
        jsonObject.put("efairyuser_nickname", this.name);
        jsonObject.put("efairyproject_id", this.efairyproject_id);
        return jsonObject.toString();
    }

    /**
     * Delegates to the base unchanged; all data goes in the body.
     */
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

}
