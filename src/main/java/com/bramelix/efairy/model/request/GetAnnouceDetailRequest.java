/*
 * Requests one announcement's details by GET from the announcement endpoint and reads the reply
 * into an AnnounceItem with Gson. getParams sends the cached user id and access token together
 * with the announcement id given to the constructor. The credentials are read when the parameters
 * are built.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.announce.AnnounceItem;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetAnnouceDetailRequest extends Request<AnnounceItem> {

	private String efairyannouncement_id;

	public GetAnnouceDetailRequest(String efairyannouncement_id, Response.Listener<AnnounceItem> listener) {
		super(Method.GET, UrlUtils.createUrl("/appapi/announcement"), listener);
		this.efairyannouncement_id = efairyannouncement_id;
	}

	public Map<String, String> getParams() throws JSONException {
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		addParam("efairyannouncement_id", efairyannouncement_id);
		return super.getParams();
	}

	@Override
	protected AnnounceItem parse(String json) throws ParseException {
		// The anonymous TypeToken subclass captures the target type for Gson. AnnounceItem is not
		// generic, so this yields the same type as AnnounceItem.class.
		Type type = new TypeToken<AnnounceItem>() {
		}.getType();
		AnnounceItem response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}
}
