/*
 * Fetches one more page of a project's devices by GET from the manage_project_device_list endpoint
 * and reads the reply into ProjectManageResponse.DevItems with Gson. getParams sends the cached
 * credentials, the project id, the last_id cursor and a page size of 20, and adds keyword only
 * when it is non-empty. It always sends efairyproject_user_id. Nothing in this class assigns that
 * field, so it goes out as the empty string it starts with.
 */
package com.bramelix.efairy.model.request;

import android.text.TextUtils;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetDevMoreRequest extends Request<ProjectManageResponse.DevItems> {
	private int size = 20;
	private String projectId;// 工程编号
	private String keyword = "";// 关键字:能安编号(模糊搜索)
	private String efairyproject_user_id = "";// 工程用户编号
	private long last_id;// 上次请求最小项目记录编号

	
	
	public GetDevMoreRequest(String projectId, long last_id, String keyword, Response.Listener<ProjectManageResponse.DevItems> listener) {
		super(Method.GET, UrlUtils.createUrl("/appapi/manage_project_device_list"), listener);
		this.projectId = projectId;
		this.last_id = last_id;
		this.keyword = keyword;
	}
	
	
	public Map<String, String> getParams() throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token", CacheManager.getAccessToken());
        addParam("efairyproject_id", projectId);
        addParam("last_id", last_id+"");
        addParam("size", size+"");
        // TextUtils.isEmpty covers both null and "", so either one omits keyword rather than
        // sending it blank.
        if (!TextUtils.isEmpty(keyword)) {
        	addParam("keyword", keyword);
        }
        addParam("efairyproject_user_id", efairyproject_user_id);
        return super.getParams();
    }

	@Override
	protected ProjectManageResponse.DevItems parse(String json) throws ParseException {
		Type type = new TypeToken<ProjectManageResponse.DevItems>() {}.getType();
		ProjectManageResponse.DevItems response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}

}
