/*
 * Asks the android_check_version endpoint by GET whether an update exists for the given version
 * code, and reads the reply into an AppUpdateResponse with Gson. The version code is passed as a
 * String and sent unchanged as version_code, together with the cached user id and access token
 * read when getParams runs.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.AppUpdateResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetCheckAppUpdateRequest extends Request<AppUpdateResponse>
{
	private String versionCode;

	public GetCheckAppUpdateRequest(String versionCode, Response.Listener<AppUpdateResponse> listener)
	{
		super(Method.GET, UrlUtils.createUrl("/appapi/android_check_version"), listener);
		this.versionCode = versionCode;
	}

	public Map<String, String> getParams() throws JSONException
	{
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		// version_code is sent as text exactly as given, so a code of 12 must be passed as "12".
		addParam("version_code", versionCode);
		return super.getParams();
	}

	@Override
	protected AppUpdateResponse parse(String json) throws ParseException
	{
		Type type = new TypeToken<AppUpdateResponse>()
		{
		}.getType();
		AppUpdateResponse response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}
}
