/*
 * Saves edits to a project by sending a hand-built JSON object through PutPureJSONRequest to the
 * project endpoint. Unlike the Gson-based requests, getPureJSON copies fields one by one from the
 * caller's UpLoadProjectEntity into an org.json JSONObject, after first adding the cached user id
 * and access token. It returns null when no entity was given. parse returns the reply text
 * unchanged.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.project.UpLoadProjectEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PutPureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目编辑
 */
public class PuteditProjectRequest extends PutPureJSONRequest<String> {

    private UpLoadProjectEntity projectEntity;

    public PuteditProjectRequest(UpLoadProjectEntity projectEntity, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/project"), listener);
        this.projectEntity = projectEntity;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    @Override
    public String getPureJSON() throws JSONException {
        if (projectEntity == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            // Credentials come from CacheManager at the moment the body is built, not from the
            // entity.
            jsonObject.put("efairyuser_id", CacheManager.getUserId());// 用户ID
            jsonObject.put("access_token", CacheManager.getAccessToken());// 访问token
            jsonObject.put("efairyproject_name", projectEntity.efairyproject_name);// 项目名称
            jsonObject.put("efairyproject_id",projectEntity.efairyproject_id);// 项目ID

            // The fee type is always written as 1 and is not taken from the entity.
            jsonObject.put("efairyproject_fee_type", 1);
            // For object-typed fields, JSONObject.put with a null value removes the key, so a
            // missing value is left out of the body rather than sent as null.
            jsonObject.put("efairyproject_user_name", projectEntity.efairyproject_user_name);
            jsonObject.put("efairyproject_user_phonenumber", projectEntity.efairyproject_user_phonenumber);
            // The description is the exception: null is replaced by an empty string, so this key
            // is always present.
            jsonObject.put("efairyproject_description", projectEntity.efairyproject_description == null ? "" : projectEntity.efairyproject_description);
            jsonObject.put("efairyproject_address", projectEntity.efairyproject_address);
            jsonObject.put("efairyproject_location_lng", projectEntity.efairyproject_location_lng);
            jsonObject.put("efairyproject_location_lat", projectEntity.efairyproject_location_lat);
            return jsonObject.toString();
        }
    }
}
