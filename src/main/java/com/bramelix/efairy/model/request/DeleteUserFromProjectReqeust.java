/*
 * Asks the manage_project_user endpoint to remove a list of users from a project, sending them as
 * request parameters rather than a JSON body. The caller fills an UpLoadEntry. getParams adds the
 * cached user id and access token, the project id, and the id list serialized by Gson into a JSON
 * array string. parse reads the reply with Gson as a JSON string value and hands it to the
 * listener.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.DeletePureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeleteUserFromProjectReqeust extends DeletePureJSONRequest<String> {

	private UpLoadEntry upLoadEntry;

	public DeleteUserFromProjectReqeust(UpLoadEntry upLoadEntry,
			Response.Listener<String> listener) {
		super(UrlUtils.createUrl("/appapi/manage_project_user"), listener);
		this.upLoadEntry = upLoadEntry;
	}

	@Override
	protected String parse(String json) throws ParseException {
		Type type = new TypeToken<String>() {
		}.getType();
		String response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}

	@Override
	public Map<String, String> getParams() throws JSONException {
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());

		// upLoadEntry must be non-null, and its fields are read when getParams runs, not when the
		// request is built, so changes made to the entry before then are what gets sent.
		addParam("efairyproject_id", upLoadEntry.efairyproject_id);
		addParam(
				"efairyproject_user_id_list",
				GsonHelper.getInstance().toJson(
						upLoadEntry.efairyproject_user_id_list));

		return super.getParams();
	}

	@Override
	public String getPureJSON() throws JSONException {
		return null;
	}

	public static class UpLoadEntry extends UpLoadBaseEntity {
		public String efairyproject_id;
		public List<Long> efairyproject_user_id_list;
	}

}
