/*
 * Pages through a project's users for project management with GET
 * /appapi/manage_project_user_list, mapped into ProjectManageResponse.UserItems. It mirrors the gm
 * list request, with a page size fixed at 20, a cursor supplied by the caller, and a keyword that
 * is always sent.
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
 * 项目管理中获取用户列表
 */

public class GetUserListRequest extends Request<ProjectManageResponse.UserItems> {

    private String projectId;

    private long last_id;

    /**
     * Public static here, unlike the private instance field in GetGmListRequest, but both send 20.
     */
    public static final int size=20;

    private String keyword="";

    public GetUserListRequest(String projectId,long last_id,String keyword,Response.Listener<ProjectManageResponse.UserItems> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/manage_project_user_list"), listener);

        this.projectId = projectId;
        this.last_id=last_id;
        this.keyword=keyword;

    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("efairyproject_id",projectId);
        // Example: last_id 0 is sent as "0". Each later page needs a new request built with the
        // next cursor.
        addParam("last_id",""+last_id);
        addParam("size",""+size);
        // An empty keyword is still sent as an empty value, not left out.
        addParam("keyword",keyword);
        return super.getParams();

    }

    @Override
    protected ProjectManageResponse.UserItems parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ProjectManageResponse.UserItems>() {}.getType());
    }
}
