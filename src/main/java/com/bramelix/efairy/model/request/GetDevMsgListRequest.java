/*
 * Fetches one page of a device's alarm message history with a GET to /appapi/device_msglist and
 * maps the JSON body into a DevMsgListResponse through Gson. The constructor stores the paging and
 * filter values, getParams sends them along with the cached user id and access token, and parse
 * only does the Gson mapping.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.DevMsgListResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取设备历史报警消息列表
 */
public class GetDevMsgListRequest extends Request<DevMsgListResponse> {

    private long deviceId;

    /**
     * Paging cursor sent unchanged as last_id. The caller picks it for each page, since nothing
     * here advances it.
     */
    private long last_id;

    private int size;

    private int alarm_id=-1;//-1 所有报警

    /**
     * The status argument is stored as alarm_id, so passing -1 turns the alarm filter off.
     */
    public GetDevMsgListRequest(long deviceId,long last_id,int size,int status,Response.Listener<DevMsgListResponse> listener){
        super(Method.GET, UrlUtils.createUrl("/appapi/device_msglist"), listener);
        this.deviceId=deviceId;
        this.last_id=last_id;
        this.size=size;
        this.alarm_id=status;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("efairydevice_id",String.valueOf(deviceId));
        addParam("last_id",String.valueOf(last_id));
        addParam("size",String.valueOf(size));
        // Example: status 3 sends alarm_id=3, while -1 sends no alarm_id key at all.
        if (alarm_id!=-1){
            addParam("alarm_id",String.valueOf(alarm_id));
        }
        return super.getParams();

    }

    @Override
    protected DevMsgListResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<DevMsgListResponse>() {}.getType());
    }
}
