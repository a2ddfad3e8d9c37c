/*
 * Updates the user's profile by sending an UpLoadUserInfo as a JSON body to /appapi/user_center
 * through a PUT base request. Before serialising, getPureJSON writes the cached access token and
 * user id into that object, and parse reduces the reply to its err_code.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.user.UpLoadUserInfo;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PutPureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:修改用户信息
 */
public class ChangUserInfoRequest extends PutPureJSONRequest<Integer> {
    private UpLoadUserInfo upLoadUserInfo;

    public ChangUserInfoRequest(UpLoadUserInfo upLoadUserInfo, Response.Listener<Integer> listener) {
        super(UrlUtils.createUrl("/appapi/user_center"), listener);
        this.upLoadUserInfo = upLoadUserInfo;
    }

    @Override
    protected Integer parse(String result) throws ParseException {
        // Stays null when the reply is not JSON or has no integer err_code, so the listener must
        // handle a null result.
        Integer code = null;
        try {
            code = new JSONObject(result).getInt("err_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    @Override
    public String getPureJSON() throws JSONException {
        if (upLoadUserInfo != null) {
            // Sets the credentials on the caller's own object, so they remain on it after the
            // request.
            upLoadUserInfo.setAccess_token(CacheManager.getAccessToken());
            upLoadUserInfo.setEfairyuser_id(CacheManager.getUserId());
            return GsonHelper.getInstance().toJson(upLoadUserInfo);
        }
        // With no info object the body is an empty string, not null.
        return "";
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}
