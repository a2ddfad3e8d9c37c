/*
 * Fetches a device's details within a project through GET /appapi/manage_project_device and maps
 * them into a DevProjectDetailInfo. Unlike GetDeviceDetailRequest, it takes string ids, sends no
 * time window, and its parse does no post-processing.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.dev.DevProjectDetailInfo;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 通过项目管理获取项目设备详情
 */

public class GetProjectDevDetailRequest extends Request<DevProjectDetailInfo> {
    private String projectId;

    private String devId;

    public GetProjectDevDetailRequest(String projectId,String devId,Response.Listener<DevProjectDetailInfo> listener){
        super(Method.GET, UrlUtils.createUrl("/appapi/manage_project_device"), listener);
        this.projectId = projectId;
        this.devId=devId;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("efairyproject_id",projectId);
        // The device id is passed as the given string, without conversion.
        addParam("efairydevice_id",devId);
        return super.getParams();

    }

    @Override
    protected DevProjectDetailInfo parse(String response) throws ParseException {
        // A TypeToken of a non-generic type gives the same Type as the class itself, which keeps
        // the same shape as the other requests.
        return GsonHelper.getInstance().fromJson(response, new TypeToken<DevProjectDetailInfo>() {}.getType());
    }
}
