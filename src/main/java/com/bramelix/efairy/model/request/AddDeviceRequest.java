/*
 * Sends an UpLoadDeviceEntity as a JSON body to /appapi/manage_project_device to add devices to a
 * project. getPureJSON serialises the stored entity with Gson when the request goes out, and parse
 * decodes the reply as a JSON string value.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.dev.UpLoadDeviceEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * Describe:添加项目的设备
 */
public class AddDeviceRequest extends PureJSONRequest<String> {
    private UpLoadDeviceEntity upLoadDeviceEntity;

    public AddDeviceRequest(UpLoadDeviceEntity deviceEntity, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_device"), listener);
        upLoadDeviceEntity = deviceEntity;
    }

    @Override
    protected String parse(String result) throws ParseException {
        // Gson reads the body as a JSON string, so a quoted reply such as "ok" reaches the
        // listener as ok, without the quotes.
        return GsonHelper.getInstance().
                fromJson(result, new TypeToken<String>() {
                }.getType());
    }

    @Override
    public String getPureJSON() throws JSONException {
        // A null entity yields a null body rather than the text null.
        return (upLoadDeviceEntity != null) ? GsonHelper.getInstance().toJson(upLoadDeviceEntity) : null;
    }
}
