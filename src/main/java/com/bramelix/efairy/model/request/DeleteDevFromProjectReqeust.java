/*
 * Removes devices from a project with a DELETE to /appapi/manage_project_device, the same path
 * AddDeviceRequest posts to. Callers build the public static UpLoadEntry with a project id and
 * device ids. getParams turns it into params together with the cached credentials, while
 * getPureJSON returns null so no body is sent.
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Describe:从项目中删除设备
 */
public class DeleteDevFromProjectReqeust extends DeletePureJSONRequest<String> {
    private UpLoadEntry upLoadEntry;

    public DeleteDevFromProjectReqeust(UpLoadEntry upLoadEntry, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_device"), listener);
        this.upLoadEntry = upLoadEntry;
    }

    @Override
    protected String parse(String result) throws ParseException {
        // Gson decodes the reply as a JSON string value, dropping its quotes.
        return GsonHelper.getInstance().
                fromJson(result, new TypeToken<String>() {
                }.getType());
    }

    @Override
    public String getPureJSON() throws JSONException {
        return null;
    }

    public Map<String, String> getParams() throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token", CacheManager.getAccessToken());
        // upLoadEntry must be non-null by the time params are read, since its fields are accessed
        // directly.
        addParam("efairyproject_id", upLoadEntry.efairyproject_id);
        // The device ids go as one param holding JSON text, so ids 3 and 7 become [3,7].
        addParam("efairydevice_id_list", GsonHelper.getInstance().toJson(upLoadEntry.efairydevice_id_list));
        return super.getParams();
    }

    /**
     * Public so callers can fill it before building the request; getParams reads only its two own
     * fields.
     */
    public static class UpLoadEntry extends UpLoadBaseEntity {
        public String efairyproject_id;
        public List<Long> efairydevice_id_list;
    }

}
