/*
 * Loads the cached user's profile from GET /appapi/user_center, identified only by the cached user
 * id and access token, and maps the body into a UserDetailInfo.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.user.UserDetailInfo;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取用户详情
 */
public class GetUserDetailInfoRequest extends Request<UserDetailInfo> {

    public GetUserDetailInfoRequest(Response.Listener<UserDetailInfo> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/user_center"), listener);
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        return super.getParams();

    }

    @Override
    protected UserDetailInfo parse(String response) throws ParseException {
        // Gson maps fields by name, so keys missing from the reply leave the matching
        // UserDetailInfo fields at their Java defaults.
        return GsonHelper.getInstance().fromJson(response, new TypeToken<UserDetailInfo>() {}.getType());
    }
}
