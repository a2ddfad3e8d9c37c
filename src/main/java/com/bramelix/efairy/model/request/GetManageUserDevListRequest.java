/*
 * Fetches, for a project manager, every device that belongs to one project user via GET
 * /appapi/manage_user_device_list, mapped into ProjectManageResponse.UserDevItems. There is no
 * paging, and the project id and that user's project-user id are the only inputs besides the
 * cached credentials.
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
 * 项目明细中，由项目管理单独获取某用户的所有设备
 */

public class GetManageUserDevListRequest extends Request<ProjectManageResponse.UserDevItems> {

    private String projectId;

    /**
     * The project-scoped user whose devices are listed. It is separate from the caller's own
     * efairyuser_id from CacheManager, and both are sent.
     */
    private String efairyproject_user_id;


    public GetManageUserDevListRequest(String projectId,String efairyproject_user_id,Response.Listener<ProjectManageResponse.UserDevItems> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/manage_user_device_list"), listener);

        this.projectId=projectId;
        this.efairyproject_user_id=efairyproject_user_id;

    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        // Both ids are passed to addParam as the strings given, with no check for null or empty.
        addParam("efairyproject_id",projectId);
        addParam("efairyproject_user_id",efairyproject_user_id);

        return super.getParams();

    }

    @Override
    protected ProjectManageResponse.UserDevItems parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ProjectManageResponse.UserDevItems>() {}.getType());
    }
}
