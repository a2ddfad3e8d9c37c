/*
 * Adds a user, named by phone number and nickname, to a project through a JSON POST to
 * /appapi/manage_project_user. The body is built by hand at send time from the stored fields plus
 * the cached user id and access token, and the reply text is returned unparsed.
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
 * Describe:给项目添加一个用户
 */
public class AddUserToProjectRequest extends PureJSONRequest<String> {
    private String efairyproject_id;
    private String phone;
    private String name;

    public AddUserToProjectRequest(String projectId, String phone, String name, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_user"), listener);
        this.phone = phone;
        this.name = name;
        this.efairyproject_id = projectId;
    }

    /**
     * Delegates to the base with no extra params; everything travels in the body.
     */
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("efairyuser_id", CacheManager.getUserId());
        jsonObject.put("access_token", CacheManager.getAccessToken());
        // org.json drops a key whose value is null, so a null phone or name is omitted rather than
        // sent as null.
        jsonObject.put("efairyuser_phonenumber", this.phone);
        jsonObject.put("efairyuser_nickname", this.name);
        jsonObject.put("efairyproject_id", this.efairyproject_id);
        return jsonObject.toString();
    }
}
