/*
 * Lists the projects a user manages via GET /appapi/manage_project_list, filtered by a manage_type
 * code and an optional keyword, and maps the reply into a ProjectListResponse. It shares that
 * response type with the all-projects request but calls a different endpoint and adds manage_type.
 */
package com.bramelix.efairy.model.request;

import android.text.TextUtils;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.ProjectListResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取项目管理项目列表
 */

public class GetManageProjectListRequest extends Request<ProjectListResponse> {

    private int manage_type;

    private String keyword="";

    /**
     * The argument order is keyword, then manage_type. manage_type is sent as its decimal string
     * without any check.
     */
    public GetManageProjectListRequest(String keyword,int manage_type,Response.Listener<ProjectListResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/manage_project_list"), listener);

        this.keyword=keyword;
        this.manage_type=manage_type;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("manage_type",String.valueOf(manage_type));
        // TextUtils.isEmpty is true for both null and "", so either one leaves keyword out instead
        // of sending an empty search.
        if(!TextUtils.isEmpty(keyword)){
            addParam("keyword",keyword);
        }

        return super.getParams();

    }

    @Override
    protected ProjectListResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ProjectListResponse>() {}.getType());
    }
}
