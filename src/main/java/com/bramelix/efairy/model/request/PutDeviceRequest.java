/*
 * Edits an existing device by sending a JSON body to the project-device management endpoint
 * through PutPureJSONRequest. The body is the caller's UpLoadDeviceEntity, a subclass that adds
 * the device id to the inherited device fields. getPureJSON serializes it, or yields null when
 * none was given, and parse reads the reply as a JSON string value.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PutPureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 编辑设备
 */
public class PutDeviceRequest extends PutPureJSONRequest<String> {

    private UpLoadDeviceEntity upLoadDeviceEntity;

    public PutDeviceRequest(UpLoadDeviceEntity deviceEntity, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_device"), listener);
        upLoadDeviceEntity = deviceEntity;
    }

    @Override
    protected String parse(String result) throws ParseException {
        // Gson decodes the reply as a JSON string, so a quoted reply such as "ok" comes back
        // without its quotes.
        return GsonHelper.getInstance().fromJson(result,new TypeToken<String>(){}.getType());
    }

    @Override
    public String getPureJSON() throws JSONException {
        return upLoadDeviceEntity != null ? GsonHelper.getInstance().toJson(upLoadDeviceEntity) : null;
    }

    /**
     * Shares its simple name with the class it extends, so the parent is written fully qualified
     * and plain references in this file mean this nested subclass.
     */
    public static class UpLoadDeviceEntity extends com.bramelix.efairy.model.dev.UpLoadDeviceEntity{
        public long efairydevice_id;
    }
}
