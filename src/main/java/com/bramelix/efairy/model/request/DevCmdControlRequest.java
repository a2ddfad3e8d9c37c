/*
 * Sends a control order for one device as a JSON body to the device_control endpoint and reads the
 * reply into a MsgItem with Gson. getPureJSON builds the body from the cached user id and access
 * token, the device id and the order code, so the credentials are those current when the body is
 * built, not when the request was created.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class DevCmdControlRequest extends PureJSONRequest<MsgItem>
{
	private long deviceId;
	private int control_order;

	public DevCmdControlRequest(long deviceId, int control_order, Response.Listener<MsgItem> listener)
	{
		super(UrlUtils.createUrl("/appapi/device_control"), listener);
		this.deviceId = deviceId;
		this.control_order = control_order;
	}

	@Override
	protected MsgItem parse(String json) throws ParseException {
		Type type = new TypeToken<MsgItem>() {}.getType();
		MsgItem response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}

	/**
	 * deviceId and control_order go out as JSON numbers, unlike the text parameters the GET
	 * requests in this package send.
	 */
	@Override
	public String getPureJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("efairyuser_id", CacheManager.getUserId());
		jsonObject.put("access_token", CacheManager.getAccessToken());
		jsonObject.put("efairydevice_id", deviceId);
		jsonObject.put("control_order", control_order);
		return jsonObject.toString();
	}
}
