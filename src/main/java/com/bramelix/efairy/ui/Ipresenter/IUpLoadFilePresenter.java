/*
 * Upload presenter contract: uploads the named file and reports to the given view.
 */
package com.bramelix.efairy.ui.Ipresenter;

import com.bramelix.efairy.ui.iview.IUpLoadFileView;

/**
 * 上传文件
 */
public interface IUpLoadFilePresenter {

    void upLoadFile(String filename, IUpLoadFileView upLoadFileView);
}
