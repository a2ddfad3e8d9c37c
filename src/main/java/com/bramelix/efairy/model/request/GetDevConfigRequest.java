/*
 * Fetches one device's settings by GET from the device_setting endpoint and reads the reply into a
 * DevConfigResponse with Gson. The device id is held as a String and sent as efairydevice_id,
 * beside the cached user id and access token, which are read when getParams runs.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.DevConfigResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetDevConfigRequest extends Request<DevConfigResponse>
{
	private String deviceId;

	public GetDevConfigRequest(String deviceId, Response.Listener<DevConfigResponse> listener)
	{
		super(Method.GET, UrlUtils.createUrl("/appapi/device_setting"), listener);
		this.deviceId = deviceId;
	}

	public Map<String, String> getParams() throws JSONException
	{
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		// Here the device id is a String sent as is, while DevCmdControlRequest sends a long id as
		// a JSON number.
		addParam("efairydevice_id", deviceId);
		return super.getParams();
	}

	@Override
	protected DevConfigResponse parse(String json) throws ParseException
	{
		Type type = new TypeToken<DevConfigResponse>()
		{
		}.getType();
		DevConfigResponse response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}
}
