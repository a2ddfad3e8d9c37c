/*
 * Loads the management view of one project via GET /appapi/manage_project, sending the project id
 * with the cached credentials, and maps it into a ProjectManageResponse. The related user, gm and
 * per-user device lists come from separate requests that map into nested types of the same
 * response class.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取更详细项目管理
 */

public class GetProjectManageRequest extends Request<ProjectManageResponse>{
    private String projectId;

    public GetProjectManageRequest(String projectId,Response.Listener<ProjectManageResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/manage_project"), listener);
        this.projectId=projectId;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        // projectId is sent as given, and a null value reaches addParam unchanged.
        addParam("efairyproject_id",projectId);
        return super.getParams();

    }

    @Override
    protected ProjectManageResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ProjectManageResponse>() {}.getType());
    }
}
