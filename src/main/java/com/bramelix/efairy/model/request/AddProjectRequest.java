/*
 * Creates a project by posting a JSON body to /appapi/project. The constructor keeps the
 * UpLoadProjectEntity. getPureJSON copies selected fields from it into an org.json object together
 * with the cached user id and access token, and parse returns the reply text unchanged.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.project.UpLoadProjectEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:添加项目的请求
 */
public class AddProjectRequest extends PureJSONRequest<String> {
    private UpLoadProjectEntity projectEntity;

    public AddProjectRequest(UpLoadProjectEntity projectEntity, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/project"), listener);
        this.projectEntity = projectEntity;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    @Override
    public String getPureJSON() throws JSONException {
        // Stays null when no entity was given, so the request then carries no body.
        String jsonStr = null;
        if (projectEntity!= null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("efairyuser_id", CacheManager.getUserId());
            jsonObject.put("access_token", CacheManager.getAccessToken());
            jsonObject.put("efairyproject_name", projectEntity.efairyproject_name);
            // The fee type is always sent as 1 and is never taken from the entity.
            jsonObject.put("efairyproject_fee_type",1);
            jsonObject.put("efairyproject_user_name", projectEntity.efairyproject_user_name);
            jsonObject.put("efairyproject_user_phonenumber",projectEntity.efairyproject_user_phonenumber);
            // A null description is sent as an empty string; any other field whose value is null
            // is left out, because org.json drops keys set to null.
            jsonObject.put("efairyproject_description", projectEntity.efairyproject_description==null?
                    "":projectEntity.efairyproject_description);
            jsonObject.put("efairyproject_address", projectEntity.efairyproject_address);
            jsonObject.put("efairyproject_location_lng",projectEntity.efairyproject_location_lng);
            jsonObject.put("efairyproject_location_lat",projectEntity.efairyproject_location_lat);
            jsonStr = jsonObject.toString();
        }
        return jsonStr;
    }
}
