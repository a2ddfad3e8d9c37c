/*
 * Requests every unhandled message for one device via GET /appapi/device_unhandlemsg_list and maps
 * the reply into a DeviceUnHandleResponse with Gson. It takes the same alarm filter as the
 * message-history request but has no paging, and the device id arrives as a string and is sent as
 * given.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.DeviceUnHandleResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取设备所有未处理消息
 */
public class GetDevUnhandleMsgListRequest extends Request<DeviceUnHandleResponse>{
    private String deviceId;

    private int alarm_id;//-1 所有报警

    /**
     * status becomes alarm_id, and -1 disables the filter in getParams.
     */
    public GetDevUnhandleMsgListRequest(String deviceId,int status,Response.Listener<DeviceUnHandleResponse> listener){
        super(Method.GET, UrlUtils.createUrl("/appapi/device_unhandlemsg_list"), listener);
        this.deviceId=deviceId;
        this.alarm_id=status;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("efairydevice_id",deviceId);
        // Only values other than -1 are added, so 0 is sent as alarm_id=0 while -1 leaves the key
        // out.
        if (alarm_id!=-1){
            addParam("alarm_id",String.valueOf(alarm_id));
        }
        return super.getParams();

    }

    @Override
    protected DeviceUnHandleResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<DeviceUnHandleResponse>() {}.getType());
    }
}
