/*
 * Pages through maintenance records for the cached user with GET /appapi/maintain_record_list and
 * maps them into a MaintainListResponse. No project or device id is sent, only the credentials,
 * the cursor, the page size and the search keyword.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.MaintainListResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取维护记录历史
 */

public class GetMaintainListRequest extends Request<MaintainListResponse> {

    private long last_id;

    private String keyword="";

    /**
     * Public static constant shared by every instance, so each request asks for 20 records.
     */
    public static final int size=20;


    public GetMaintainListRequest(long last_id,String keyword,Response.Listener<MaintainListResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/maintain_record_list"), listener);
        this.last_id=last_id;
        this.keyword=keyword;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        // ""+last_id yields the decimal form, e.g. 0 becomes "0".
        addParam("last_id",""+last_id);
        addParam("size",""+size);
        // Sent even when empty, rather than omitted.
        addParam("keyword",keyword);
        return super.getParams();

    }

    @Override
    protected MaintainListResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<MaintainListResponse>() {}.getType());
    }
}
