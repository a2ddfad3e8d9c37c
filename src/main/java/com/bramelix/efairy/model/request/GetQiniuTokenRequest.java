/*
 * Asks the server for an upload token with GET /appapi/qiniu_upload_token, sending only the cached
 * user id and access token, and maps the reply into a QiniuTokenResponse.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.QiniuTokenResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 从服务器拿到七牛提供的token
 */

public class GetQiniuTokenRequest extends Request<QiniuTokenResponse> {

    /**
     * Only the listener is taken. The credentials are read from CacheManager when getParams runs,
     * not when this constructor runs.
     */
    public GetQiniuTokenRequest(Response.Listener<QiniuTokenResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/qiniu_upload_token"), listener);
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        return super.getParams();

    }

    @Override
    protected QiniuTokenResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<QiniuTokenResponse>() {}.getType());
    }
}
