/*
 * Changes the user's password by sending the old and new values as JSON through PutPureJSONRequest
 * to the password endpoint. The constructor writes both strings into an UpLoadEntity created with
 * the request. getPureJSON serializes that entity with the shared Gson instance, and parse reads
 * the reply as a JSON string value.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PutPureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 密码修改请求
 */
public class PutPasswdRequest extends PutPureJSONRequest<String> {

    private UpLoadEntity entity = new UpLoadEntity();

    public PutPasswdRequest(String oldPasswd, String newPasswd, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/password"), listener);
        entity.efairyuser_password_old = oldPasswd;
        entity.efairyuser_password_new = newPasswd;
    }

    @Override
    protected String parse(String result) throws ParseException {
        // A quoted reply such as "done" is returned without its quotes.
        return GsonHelper.getInstance().fromJson(result, new TypeToken<String>() {
        }.getType());
    }

    @Override
    public String getPureJSON() throws JSONException {
        return entity != null ? GsonHelper.getInstance().toJson(entity) : null;
    }

    /**
     * Holds whatever fields UpLoadBaseEntity declares, plus the two passwords.
     */
    static class UpLoadEntity extends UpLoadBaseEntity {
        String efairyuser_password_old;
        String efairyuser_password_new;
    }
}
