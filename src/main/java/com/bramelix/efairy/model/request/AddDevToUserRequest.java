/*
 * Posts a JSON body to /appapi/user_add_device that assigns a list of device ids to one project
 * user. The constructor only stores the ids; getPureJSON builds the body when the request is sent
 * by filling an UploadEntry and serialising it with Gson. parse hands the server's reply through
 * unchanged.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Describe:给项目人员添加设备
 */
public class AddDevToUserRequest extends PureJSONRequest<String> {
    private String efairyproject_id;
    private String projectUserId;
    private List<Long> devIds;

    public AddDevToUserRequest(String projectId, String projectUserId, List<Long> devIds, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/user_add_device"), listener);
        this.projectUserId = projectUserId;
        this.efairyproject_id = projectId;
        this.devIds = devIds;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    @Override
    public String getPureJSON() throws JSONException {
        UploadEntry uploadEntry = new UploadEntry();
        uploadEntry.efairyproject_user_id = projectUserId;
        uploadEntry.efairyproject_id = this.efairyproject_id;
        uploadEntry.efairydevice_id_list = this.devIds;
        // UploadEntry extends UpLoadBaseEntity, so any fields that base declares are serialised
        // into the body as well.
        return GsonHelper.getInstance().toJson(uploadEntry);
    }

    /**
     * Only delegates to the base and adds no params; the request's data travels in the JSON body.
     */
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    /**
     * Private shape of the body; Gson uses its field names as JSON keys, so renaming a field
     * changes the request the server receives.
     */
    private static class UploadEntry extends UpLoadBaseEntity {
        public String efairyproject_id;
        public String efairyproject_user_id;
        public List<Long> efairydevice_id_list;
    }
}
