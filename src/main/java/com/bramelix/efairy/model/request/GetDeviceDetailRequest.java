/*
 * Loads one device's details for a time window via GET /appapi/device and maps the reply into a
 * DeviceDetailInfoResponse. The constructor keeps the device id, start string and day count, and
 * getParams sends them with the cached credentials. Unlike most requests here, parse goes beyond
 * Gson mapping: it rebuilds the raw data_stream_list into one list of RealtimeData points per
 * stream, stored in deviceReltimeDataList, and then discards the raw list.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.DeviceDetailInfoResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.Base64Utils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取设备详情
 */
public class GetDeviceDetailRequest extends Request<DeviceDetailInfoResponse> {

    private static final String TAG= GetDeviceDetailRequest.class.getName();

    private long deviceId;

    private String startDate;

    private int days;


    /**
     * startDate is sent unchanged as start_time, so it must already be a string the endpoint
     * accepts. days is sent as a decimal string.
     */
    public GetDeviceDetailRequest(long deviceId,String startDate,int days,Response.Listener<DeviceDetailInfoResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/device"), listener);

        this.deviceId=deviceId;
        this.startDate=startDate;
        this.days=days;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        // deviceId is a long, sent as its decimal string, e.g. 42 becomes "42".
        addParam("efairydevice_id",String.valueOf(deviceId));
        addParam("start_time",startDate);
        addParam("days",String.valueOf(days));
        return super.getParams();

    }


    @Override
    protected DeviceDetailInfoResponse parse(String response) throws ParseException {

        // If Gson yields null, or the reply has no data_stream_list, the block below is skipped
        // and deviceReltimeDataList keeps whatever Gson set.
        DeviceDetailInfoResponse infoResponse=GsonHelper.getInstance().fromJson(response, new TypeToken<DeviceDetailInfoResponse>() {
        }.getType());

        // 处理设备实时数据，先解压缩，再每隔5条取一条转成列表
        if (infoResponse != null && infoResponse.data_stream_list != null) {
            // Holds one inner list per stream, in stream order. A stream whose text is not a JSON
            // array adds the points read before the error (often none), so indexes stay aligned.
            infoResponse.deviceReltimeDataList = new ArrayList<List<DeviceDetailInfoResponse.RealtimeData>>();
            for (String stream : infoResponse.data_stream_list) {
                // Each stream string is turned back into JSON text by Base64Utils before it is
                // parsed as an array.
                String data = Base64Utils.decompressForGzip(stream);
                List<DeviceDetailInfoResponse.RealtimeData> realtimeDataList = new ArrayList<DeviceDetailInfoResponse.RealtimeData>();
                try {
                    JSONArray json = new JSONArray(data);
                    if (json != null) {
                        for (int i=0; i<json.length(); i++) {
                            // Keeps indexes 0, 5, 10 and so on. A 12-point array yields 3 entries
                            // (0, 5, 10), and a 4-point array yields 1 (index 0).
                            if(i%5==0){
                                // Each kept element is re-serialized with toString and mapped by
                                // Gson into its own RealtimeData object.
                                DeviceDetailInfoResponse.RealtimeData realtimeData = GsonHelper.getInstance().fromJson(json.get(i).toString(), DeviceDetailInfoResponse.RealtimeData.class);
                                realtimeDataList.add(realtimeData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                infoResponse.deviceReltimeDataList.add(realtimeDataList);
            }
            // After decoding, the raw strings are dropped, so code that reads data_stream_list
            // after parse gets null rather than the compressed text.
            infoResponse.data_stream_list.clear();
            infoResponse.data_stream_list = null;
        }

        return infoResponse;
    }
}
