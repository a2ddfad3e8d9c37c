/*
 * Callbacks for one file upload: the resulting URL or an error message.
 */
package com.bramelix.efairy.ui.iview;

public interface IUpLoadFileView {
    void onUpLoadFileSeccuss(String url);
    void onUpLoadFileFail(String errormsg);

}
