/*
 * Runs the in-app update flow. checkAppUpdate asks the server whether a newer version exists and,
 * if so, shows an UpdateDialog. Pressing confirm starts downLoadFile, which reports progress
 * through AppUpdateNotification and renames the finished download to efairy_<new version>.apk. It
 * then checks the file's package name and signature against the installed app and hands it to the
 * system installer. The same file name scheme lets a later check delete the package once that
 * version is installed, and all dialog, toast and notification work uses the Activity passed to
 * checkAppUpdate.
 */
package com.bramelix.efairy.business.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bramelix.efairy.R;
import com.bramelix.efairy.config.AppDirFileUtil;
import com.bramelix.efairy.model.file.FileInfo;
import com.bramelix.efairy.model.file.FilePreviewModel;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.request.GetCheckAppUpdateRequest;
import com.bramelix.efairy.model.response.AppUpdateResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

public class AppUpdateAgent {

    /**
     * Returns the installed version code straight away, or 0 if the package lookup fails; the
     * server answer arrives later through the listener. isUserCheck marks a check the user
     * started, which shows the dialog even for an ignored version and shows a toast when no update
     * exists.
     */
    public static int checkAppUpdate(final Activity activity, final boolean isUserCheck){
        String pkgName = activity.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);

            // Removes the package left over from the update now installed; downloads are saved
            // under the version code, e.g. efairy_20180529.apk.
            File file = new File(getAppfilePath(packageInfo.versionCode + ""));
            if (file.exists()) {
                file.delete();
            }

            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The server compares against this version code; after a failed lookup it is sent as 0.
        GetCheckAppUpdateRequest request =
                new GetCheckAppUpdateRequest(versionCode + "", new Response.Listener<AppUpdateResponse>() {
                    @Override
                    protected void onSuccess(AppUpdateResponse app) {
                        if (app != null && app.efairyandroidversion_is_update == 1) {
                            final String url = app.efairyandroidversion_update_url;
                            final String newVersionCode = app.efairyandroidversion_code + "";

                            // 检测所在的页面已关闭时不再弹窗
                            if (!ActivityUtils.isActivityFinishing(activity) && (isUserCheck || CacheManager.getIgnoreVersion() != app.efairyandroidversion_code)) { // 用户主动检测, 或未忽略此版本
                                UpdateDialog dlg = new UpdateDialog(activity, R.style.custom_dialog_no_title, app.efairyandroidversion_code
                                        , new UpdateDialog.MyDialogListener() {
                                    @Override
                                    public void onClick(View v, boolean isSelected) {
                                        // isSelected is the ignore checkbox state, so with the box
                                        // ticked, pressing confirm only closes the dialog without
                                        // downloading; clicks on cancel or on the checkbox itself
                                        // do nothing here.
                                        if (!isSelected) {
                                            switch (v.getId()) {
                                                case R.id.confirm_btn:
                                                    downLoadFile(activity, url, newVersionCode);
                                                    break;
                                            }
                                        }
                                    }
                                }, app.efairyandroidversion_update_force != 1); // false: forced, no checkbox or cancel

                                // Both setters must run before showDialog, because the dialog
                                // copies these strings into its views in onCreate, which runs on
                                // first show.
                                dlg.setTvUpdateInfo(app.efairyandroidversion_update_content);
                                dlg.setUpdateVersion(app.efairyandroidversion_code + "");
                                // A forced update makes the dialog non-cancelable, so the back key
                                // cannot dismiss it.
                                dlg.showDialog(app.efairyandroidversion_update_force == 1);
                            }
                        } else {
                            if (isUserCheck) {
                                Toast.makeText(activity, R.string.common_not_new_version, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // A network failure is dropped silently, even for a user-started check.
                    @Override
                    protected void onFail(NetworkException exception) {
                    }
                });
        HttpManager.getInstance().sendRequest(request);
        return versionCode;
    }

    /**
     * The download goes to a temporary path derived from fileInfo; newVersionCode only names the
     * file it is renamed to afterwards.
     */
    private static void downLoadFile(final Activity activity, String url, final String newVersionCode) {
        final FileInfo fileInfo = new FileInfo();
        fileInfo.downLoadUrl = url;

        FilePreviewModel filePreviewModel = new FilePreviewModel(new FilePreviewModel.IPreviewCallback() {
            @Override
            public void onFileDetailGet(FileInfo fileDetail) {
            }

            @Override
            public void onBeforeDownFile() {
                // Posting 0% here creates the progress notification before the first progress
                // callback.
                AppUpdateNotification.getInstance(activity).updateDownloadProgress(0);
            }

            @Override
            public void onDownLoadFileSuccess() {
                AppUpdateNotification.getInstance(activity).cancelNotification();
                // 1.重命名文件
                FileUtils.renameDowloadedFile(FileUtils.getKdFileTmpPath(fileInfo), getAppfilePath(newVersionCode));
                File apkFile = new File(getAppfilePath(newVersionCode));
                // A package with another name or signing key is deleted and reported as a failed
                // update instead of being installed.
                if (!isSignedAsInstalledApp(activity, apkFile)) {
                    apkFile.delete();
                    Toast.makeText(activity, "请检查网络,安装包更新失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 2.打开文件
                openFile(activity, apkFile);
            }

            @Override
            public void onDownLoadFileFailed() {
                AppUpdateNotification.getInstance(activity).cancelNotification();
                Toast.makeText(activity, "请检查网络,安装包更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownLoadFileProcess(int process) {
                AppUpdateNotification.getInstance(activity).updateDownloadProgress(process);
            }
        });
        filePreviewModel.downLoadFile(fileInfo);
    }

    /**
     * Asks the system to open the file as an APK, which starts the package installer.
     * FLAG_ACTIVITY_NEW_TASK lets this work from a non-Activity Context.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // 安装包须与当前应用包名一致且签名相同
    private static boolean isSignedAsInstalledApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // Fails when the archive cannot be parsed, carries no signatures, or declares a different
        // package name than this app.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order, compared element by
            // element.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 重命名之后的文件名
    private static String getAppfilePath(String versionCode) {
        // e.g. version 5 gives <log dir>/efairy_5.apk.
        String name = "efairy_" + versionCode + ".apk";
        return AppDirFileUtil.getLogDirPath() + File.separator + name;
    }
}
