/*
 * Callbacks for a multi-file upload: per-file progress, the final URL-to-file map, or failure.
 */
package com.bramelix.efairy.ui.iview;

import java.util.LinkedHashMap;

public interface IUpLoadFileListView {
    void onUpLoadFileSeccuss(LinkedHashMap<String, String> urlMap);
    void onUpLoadFileFail(String errormsg);
    void onUpLoaditemSussuss(String url, int count, int max);

}
