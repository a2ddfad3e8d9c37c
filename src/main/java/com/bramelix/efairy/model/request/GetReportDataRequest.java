/*
 * Fetches a project's report data for a time range via GET /appapi/report and maps it into a
 * ReportDataResponse. Both bounds are strings sent exactly as the caller formats them, so the
 * caller must supply the format the endpoint expects.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.ReportDataResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取项目的报表数据
 */

public class GetReportDataRequest extends Request<ReportDataResponse> {

    private String projectId;

    private String start_time;

    private String end_time;

    /**
     * The arguments come in the order project id, start, end. A swapped start and end is not
     * detected here.
     */
    public GetReportDataRequest(String projectId,String start_time,String end_time,Response.Listener<ReportDataResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/report"), listener);

        this.projectId=projectId;
        this.start_time=start_time;
        this.end_time=end_time;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        // The credentials are read when getParams runs, so a token updated in CacheManager after
        // construction is the one that gets sent.
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        addParam("efairyproject_id",projectId);
        addParam("start_time",start_time);
        addParam("end_time",end_time);
        return super.getParams();

    }

    @Override
    protected ReportDataResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ReportDataResponse>() {}.getType());

    }
}
