/*
 * Fetches one page of a project's gm list with GET /appapi/manage_project_gm_list, mapped by Gson
 * into ProjectManageResponse.GmItems. The page size stays at 20 because nothing changes it, and
 * paging moves only by the last_id the caller passes in.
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
 * 项目中项目管理员单独获取gm列表
 */

public class GetGmListRequest extends Request<ProjectManageResponse.GmItems> {
    private String projectId;

    private long last_id;

    /**
     * Fixed per-page count, sent as "20" on every request.
     */
    private int size=20;

    private String keyword="";

    public GetGmListRequest(String projectId,long last_id,String keyword,Response.Listener<ProjectManageResponse.GmItems> listener){
        super(Method.GET, UrlUtils.createUrl("/appapi/manage_project_gm_list"), listener);
        this.projectId = projectId;
        this.last_id=last_id;
        // The constructor replaces the "" default, so a null keyword overrides it and is handed to
        // addParam as null.
        this.keyword=keyword;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("efairyproject_id",projectId);
        addParam("last_id",""+last_id);
        addParam("size",""+size);
        // Unlike the project list requests, keyword is always sent here, even when it is empty.
        addParam("keyword",keyword);
        return super.getParams();

    }

    @Override
    protected ProjectManageResponse.GmItems parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ProjectManageResponse.GmItems>() {}.getType());
    }
}
