/*
 * Fetches the detail of one device warning with a GET to the alarm-record endpoint. The
 * constructor keeps the message id. When getParams is called, it adds that id along with the
 * cached user id and access token, then returns whatever the base Request yields. parse turns the
 * response text into a DevWarnDetailInfo through the shared Gson instance.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.warn.DevWarnDetailInfo;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 网络请求
 * 获取设备预警详情
 */
public class GetWarnDetailInfoRequest extends Request<DevWarnDetailInfo> {

    /**
     * ID of the warning message to look up; sent in its decimal string form, so 42 becomes "42".
     */
    private long efairydevicemsg_id;

    public GetWarnDetailInfoRequest(long efairydevicemsg_id, Response.Listener<DevWarnDetailInfo> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/alarmrecord"), listener);
        this.efairydevicemsg_id = efairydevicemsg_id;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        // Credentials are read from CacheManager when getParams runs, not at construction, so they
        // reflect whatever is cached at that moment.
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token", CacheManager.getAccessToken());
        addParam("efairydevicemsg_id", String.valueOf(efairydevicemsg_id));
        return super.getParams();
    }

    @Override
    protected DevWarnDetailInfo parse(String result) throws ParseException {
        return GsonHelper.getInstance().fromJson(result, new TypeToken<DevWarnDetailInfo>() {
        }.getType());
    }
}
