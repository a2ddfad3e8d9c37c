/*
 * Uploads local files to Qiniu storage, one at a time. For each file upLoadFile first gets an
 * upload token from the app server, then puts the file under its own file name as key and builds a
 * public URL from that key. upLaodFiles chains these calls through a callback. It keeps the
 * running count and the URL map in fields that reset when count is 0 and after any failure, so a
 * batch must start at count 0. The upload host is chosen once, when the instance is created.
 */
package com.bramelix.efairy.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.bramelix.efairy.model.request.GetQiniuTokenRequest;
import com.bramelix.efairy.model.response.QiniuTokenResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.ui.Ipresenter.IUpLoadFilePresenter;
import com.bramelix.efairy.ui.iview.IUpLoadFileListView;
import com.bramelix.efairy.ui.iview.IUpLoadFileView;
import com.bramelix.efairy.utils.FileUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class UpLoadFilePresenter implements IUpLoadFilePresenter {

    /**
     * Number of files uploaded so far in the current batch, which is also the index of the next
     * file.
     */
    private int upLoadFilecount = 0;
    // 设置了efairy.server时上传到该主机（http），否则用SDK默认的上传域名
    private UploadManager uploadManager = UrlUtils.getServerSetting() == null ? new UploadManager()
            : new UploadManager(new Configuration.Builder().useHttps(false).zone(new FixedZone(
                    new String[]{URI.create(UrlUtils.getServerSetting()).getAuthority()})).build());
    /**
     * Maps each URL to its local path in upload order; two files with the same name share a key
     * and a URL, so the later one replaces the earlier entry.
     */
    private LinkedHashMap<String, String> urlMap;

    public void upLaodFiles(final List<String> fileList, int count, final IUpLoadFileListView iUpLoadFileListView) {
        // With count at or past the end, as for an empty list, nothing is uploaded and no callback
        // fires.
        if (count < fileList.size()) {
            // count 0 starts a fresh batch.
            if (count == 0) {
                urlMap = new LinkedHashMap<>();
                upLoadFilecount = 0;
            }
            final String filename = fileList.get(count);
            // Each file makes its own token request.
            upLoadFile(filename, new IUpLoadFileView() {
                @Override
                public void onUpLoadFileSeccuss(String url) {
                    urlMap.put(url, filename);
                    upLoadFilecount++;
                    // The local file is deleted only after its upload succeeds.
                    FileUtils.deleteFile(filename);
                    // With 3 files: after the first success the count is 1, so progress (url, 1,
                    // 3) is sent and index 1 uploads; after the third the count is 3 and the full
                    // map is sent.
                    if (upLoadFilecount < fileList.size()) {
                        if (iUpLoadFileListView != null) {
                            iUpLoadFileListView.onUpLoaditemSussuss(url, upLoadFilecount, fileList.size());
                        }
                        upLaodFiles(fileList, upLoadFilecount, iUpLoadFileListView);
                    } else if (upLoadFilecount == fileList.size()) {
                        if (iUpLoadFileListView != null)
                            iUpLoadFileListView.onUpLoadFileSeccuss(urlMap);
                    }
                }

                @Override
                public void onUpLoadFileFail(String errormsg) {
                    // A failure ends the chain, clears the batch state and drops the files not yet
                    // uploaded.
                    upLoadFilecount = 0;
                    urlMap = new LinkedHashMap<>();
                    if (iUpLoadFileListView != null)
                        iUpLoadFileListView.onUpLoadFileFail("上传图片失败");
                }
            });
        }
    }

    @Override
    public void upLoadFile(final String filename, final IUpLoadFileView upLoadFileView) {
        HttpManager.getInstance().sendRequest(new GetQiniuTokenRequest(new Response.Listener<QiniuTokenResponse>() {
            @Override
            protected void onSuccess(QiniuTokenResponse response) {
                // A missing or empty token fails the file without trying the upload.
                if (response != null && !TextUtils.isEmpty(response.upload_token)) {
                    upLoadFileToQiNiu(new File(filename), response.upload_token, upLoadFileView);
                } else {
                    upLoadFileView.onUpLoadFileFail("获取上传的token失败");
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                // The network error text goes straight to the caller.
                upLoadFileView.onUpLoadFileFail(exception.getErrorMessage());
            }
        }));
    }

    /**
     * Replaces the manager used by every later upload.
     */
    public void setUploadManager(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    private void upLoadFileToQiNiu(File file, String token, final IUpLoadFileView upLoadFileView) {

        // The storage key is the bare file name, without the directory; the null last argument
        // leaves the upload options at their defaults.
        uploadManager.put(file, file.getName(), token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                            // With a server setting S and key a.jpg the URL is S/files/a.jpg;
                            // without one, the fixed CDN base is followed by the key.
                            String server = UrlUtils.getServerSetting();
                            String url = (server == null ? "https://cdn.example/" : server + "/files/") + key;
                            upLoadFileView.onUpLoadFileSeccuss(url);
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            // Any response that is not OK counts as a failure.
                            upLoadFileView.onUpLoadFileFail("上传头像失败");
                        }
                    }
                }, null);
    }
}
