/*
 * Adds a user, named by phone number and nickname, to a project and assigns devices to that user
 * in one POST to /appapi/manage_project_user_and_user_device. getPureJSON fills an UploadEntry
 * from the stored fields and serialises it with Gson; parse returns the reply text unchanged.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Describe:给项目添加一个用户以及多个设备
 */
public class AddUserAndDevToProjectRequest extends PureJSONRequest<String> {
    private String efairyproject_id;
    private String phone;
    private String name;
    private List<Long> devIds;

    public AddUserAndDevToProjectRequest(String projectId, String phone, String name,
                                         List<Long> devIds, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_user_and_user_device"), listener);
        this.phone = phone;
        this.name = name;
        this.efairyproject_id = projectId;
        this.devIds = devIds;

    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // A null list is replaced with an empty one so the body sends an empty array instead of a
        // null list, which lets a user be added with no devices; the replacement is kept in the
        // field.
        if (devIds == null) {
            devIds = new ArrayList<>();
        }

        UploadEntry uploadEntry = new UploadEntry();
        uploadEntry.efairyproject_id = this.efairyproject_id;
        uploadEntry.efairyuser_phonenumber = this.phone;
        uploadEntry.efairyuser_nickname = this.name;
        uploadEntry.efairydevice_id_list = this.devIds;

        return GsonHelper.getInstance().toJson(uploadEntry);
    }

    /**
     * Delegates to the base with no extra params; everything travels in the body.
     */
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    /**
     * Field names become the JSON keys, and fields inherited from UpLoadBaseEntity are serialised
     * along with them.
     */
    private static class UploadEntry extends UpLoadBaseEntity {
        public String efairyproject_id;
        public String efairyuser_phonenumber;
        public String efairyuser_nickname;
        public List<Long> efairydevice_id_list;
    }
}
