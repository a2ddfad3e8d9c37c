/*
 * Base class for upload requests; field initialisers copy the cached access token and user id when
 * each instance is constructed.
 */
package com.bramelix.efairy.model.base;

import com.bramelix.efairy.model.manager.CacheManager;

public class UpLoadBaseEntity {
    public String access_token = CacheManager.getAccessToken();
    public String efairyuser_id = CacheManager.getUserId();
}
