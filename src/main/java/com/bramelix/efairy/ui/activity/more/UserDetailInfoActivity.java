/*
 * Shows the signed-in user's profile and lets the user edit it: text fields open an edit screen,
 * and the avatar goes through a pick or capture, a crop and an upload. onCreate binds the views,
 * fills the name and avatar from CacheManager, then fetches the full profile from the server. That
 * fetch also builds upLoadUserInfo, the snapshot that the edit screens receive and that the avatar
 * update sends back. The avatar chain runs through onActivityResult across three request codes and
 * reuses the shared file field at each step. After upload it ends in onUpLoadFileSeccuss, which
 * submits the snapshot with the new URL.
 */
package com.bramelix.efairy.ui.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.R;
import com.bramelix.efairy.config.AppConfig;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.request.ChangUserInfoRequest;
import com.bramelix.efairy.model.request.GetUserDetailInfoRequest;
import com.bramelix.efairy.model.user.UpLoadUserInfo;
import com.bramelix.efairy.model.user.UserDetailInfo;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.Ipresenter.IUpLoadFilePresenter;
import com.bramelix.efairy.ui.activity.ChangePasswdActivity;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.iview.IUpLoadFileView;
import com.bramelix.efairy.ui.presenter.UpLoadFilePresenter;
import com.bramelix.efairy.utils.PictureUtil;
import com.bramelix.efairy.utils.log.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click listener for the profile rows and as the view callback for the upload
 * presenter.
 */
public class UserDetailInfoActivity extends SwipeBackBaseActivity implements View.OnClickListener, IUpLoadFileView {

    private TextView tvName;
    private ImageView imgAvater;
    private TextView tvPhone;
    private TextView tvProvider;
    private TextView tvCompany, tvAddress, tvEmail;
    /**
     * Created in setDefaultValues; its results come back through onUpLoadFileSeccuss or
     * onUpLoadFileFail.
     */
    private IUpLoadFilePresenter presenter;

    /**
     * Request codes for the avatar chain; onActivityResult tells the gallery, camera and crop
     * results apart by these values.
     */
    private final int requestcode_getPhoto = 0;
    private final int requestcode_takePhoto = 1;
    private final int requestcode_cutPhoto = 2;
    /**
     * Content URI returned by the gallery, used only as the crop input.
     */
    private Uri uri = null;
    /**
     * Target path shared by the capture, crop and upload steps; createFilePhoto replaces it each
     * time it runs.
     */
    private File file;
    private String photoPath;
    /**
     * Stays null until loadData succeeds; the edit screens receive it and the avatar update sends
     * it in full.
     */
    private UpLoadUserInfo upLoadUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the other two calls, because both write into the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_detail);
        initView();
        setDefaultValues();
        loadData();
    }

    @Override
    public void initTitte() {
        getCenterTextView().setText(R.string.user_info);

    }

    @Override
    protected void initView() {
        findView(R.id.user_name_llayout).setOnClickListener(this);
        findView(R.id.user_avatar_llayout).setOnClickListener(this);
        findView(R.id.user_company_llayout).setOnClickListener(this);
        findView(R.id.user_address_llayout).setOnClickListener(this);
        findView(R.id.user_email_llayout).setOnClickListener(this);
        findView(R.id.user_passwd_llayout).setOnClickListener(this);
        tvName = (TextView) findView(R.id.tv_user_name);
        tvCompany = (TextView) findView(R.id.tv_user_company);
        tvAddress = (TextView) findView(R.id.tv_user_address);
        tvPhone = (TextView) findView(R.id.tv_user_phone);
        tvEmail = (TextView) findView(R.id.tv_user_email);
        tvProvider = (TextView) findView(R.id.tv_user_provider);
        imgAvater = (ImageView) findView(R.id.iv_avater);
    }

    @Override
    protected void setDefaultValues() {
        tvName.setText(CacheManager.getUserName());
        ImageLoaderFactory.getImageLoader().loadImage(mContext, imgAvater, CacheManager.getUserAvater());
        presenter = new UpLoadFilePresenter();
        // Sets RESULT_OK up front, so the caller sees RESULT_OK however this screen is closed.
        UserDetailInfoActivity.this.setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar_llayout:
                showSlectPictureDialog();
                break;
            case R.id.user_name_llayout:
                Intent nicknameIntent = new Intent(getContext(), UserChangeNameActivity.class);
                // The edit type is also the request code, so onActivityResult can reload the
                // profile when the edit screen returns RESULT_OK.
                nicknameIntent.putExtra("EDIT_TYPE",UserChangeNameActivity.TYPE_NICKNAME);
                // Passes the current snapshot, which is null until the first profile load has
                // succeeded.
                nicknameIntent.putExtra("USER_INFO_ENTRY",upLoadUserInfo);
                startActivityForResult(nicknameIntent,UserChangeNameActivity.TYPE_NICKNAME);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
                break;
            case R.id.user_company_llayout:
                Intent companyIntent = new Intent(getContext(), UserChangeNameActivity.class);
                companyIntent.putExtra("EDIT_TYPE",UserChangeNameActivity.TYPE_COMPANY);
                companyIntent.putExtra("USER_INFO_ENTRY",upLoadUserInfo);
                startActivityForResult(companyIntent,UserChangeNameActivity.TYPE_COMPANY);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
                break;
            case R.id.user_address_llayout:
                Intent addressIntent = new Intent(getContext(), UserChangeNameActivity.class);
                addressIntent.putExtra("EDIT_TYPE",UserChangeNameActivity.TYPE_COMPANY_ADDRESS);
                addressIntent.putExtra("USER_INFO_ENTRY",upLoadUserInfo);
                startActivityForResult(addressIntent,UserChangeNameActivity.TYPE_COMPANY_ADDRESS);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
                break;
            case R.id.user_email_llayout:
                Intent emailIntent = new Intent(getContext(), UserChangeNameActivity.class);
                emailIntent.putExtra("EDIT_TYPE",UserChangeNameActivity.TYPE_EMAIL);
                emailIntent.putExtra("USER_INFO_ENTRY",upLoadUserInfo);
                startActivityForResult(emailIntent,UserChangeNameActivity.TYPE_EMAIL);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
                break;
            case R.id.user_passwd_llayout:
                // Started without a result, so changing the password triggers no reload here.
                Intent cIntent=new Intent(getContext(), ChangePasswdActivity.class);
                startActivity(cIntent);
                break;
        }
    }

    @Override
    protected void loadData() {
        // Runs at start-up and again after each successful text edit, so the views and the
        // snapshot always reflect the latest server copy.
        HttpManager.getInstance().sendRequest(new GetUserDetailInfoRequest(new Response.Listener<UserDetailInfo>() {
            @Override
            protected void onSuccess(UserDetailInfo response) {
                if (response != null) {
                    tvName.setText(response.getEfairyuser_nickname());
                    ImageLoaderFactory.getImageLoader().loadImage(mContext, imgAvater, response.getEfairyuser_headimg_url());
                    // Writes the fresh name and avatar URL back to the cache, which
                    // setDefaultValues reads on the next launch.
                    CacheManager.setUserName(response.getEfairyuser_nickname());
                    CacheManager.setUserAvater(response.getEfairyuser_headimg_url());
                    tvPhone.setText(response.getEfairyuser_phonenumber());
                    tvProvider.setText(response.getEfairyuser_device_supplier());
                    tvCompany.setText(response.getEfairyuser_company());
                    tvAddress.setText(response.getEfairyuser_company_address());
                    tvEmail.setText(response.getEfairyuser_email());

                    // Rebuilds the snapshot from scratch and replaces each null field with an
                    // empty string. Phone and supplier are shown but never copied into it.
                    upLoadUserInfo=new UpLoadUserInfo();
                    upLoadUserInfo.setEfairyuser_company(response.getEfairyuser_company() == null ? "" : response.getEfairyuser_company());
                    upLoadUserInfo.setEfairyuser_company_address(response.getEfairyuser_company_address() == null ? "" : response.getEfairyuser_company_address());
                    upLoadUserInfo.setEfairyuser_headimg_url(response.getEfairyuser_headimg_url() == null ? "" : response.getEfairyuser_headimg_url());
                    upLoadUserInfo.setEfairyuser_nickname(response.getEfairyuser_nickname() == null ? "" : response.getEfairyuser_nickname());
                    upLoadUserInfo.setEfairyuser_email(response.getEfairyuser_email() == null ? "" : response.getEfairyuser_email());

                }
            }

            // On failure the views keep the cached name and avatar, and upLoadUserInfo keeps its
            // previous value.
            @Override
            protected void onFail(NetworkException exception) {

            }
        }));

    }

    private void showSlectPictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_img_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        // Each option closes the dialog before launching its picker, so the dialog is gone when
        // the other screen opens.
        view.findViewById(R.id.tv_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                getPicFromCapture();
            }
        });
        view.findViewById(R.id.tv_select_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                getPicFromContent();
            }
        });
        alertDialog.show();
    }

    private void getPicFromCapture() {
        // The target file must exist as a path before the camera starts, because the camera writes
        // its image there.
        createFilePhoto();
        PictureUtil.openCameraCapture(this, requestcode_takePhoto,file);
    }

    /**
     * Builds a name such as IMG_<date>_<time>_0.jpg under AppConfig.IMAGE_PATH. If that file
     * exists it tries _1, _2 and so on, stopping at the first free name. If all 100 names exist,
     * tempFile is left at the _99 candidate.
     */
    public void createFilePhoto(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        File tempFile = null;
        for (int i = 0; i < 100; i++) {
            String index = "_" + i;
            tempFile = new File(AppConfig.IMAGE_PATH, dateFormat.format(date) + index + ".jpg");
            if (!tempFile.exists()) {
                break;
            }
        }
        file = tempFile;
    }

    private void getPicFromContent() {
        // Returns null when there is nothing to launch. Any exception from starting the picker is
        // caught and printed, so the screen stays open.
        Intent intent = PictureUtil.getPicFromSDCard(mContext);
        if (intent != null) {
            try {
                startActivityForResult(intent, requestcode_getPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveUserIcon() {
        // Uploads whatever the crop wrote into file.
        if (file != null) {
            updateUserIcon(file.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores every result that is not RESULT_OK, so a cancelled pick, capture or crop simply
        // ends the chain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestcode_getPhoto:
                    // A gallery pick gets a fresh file as the crop output, and the picked URI is
                    // the crop input.
                    createFilePhoto();
                    uri = data.getData();
                    Intent intent = PictureUtil.cameraCrop(mContext.getApplicationContext(), file, uri, false);
                    startActivityForResult(intent, requestcode_cutPhoto);
                    break;
                case requestcode_takePhoto:
                    Intent cropIntent=null;
                    // Above Marshmallow the captured file is passed as a FileProvider content URI.
                    // The same file serves as both crop input and output.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String authority="com.bramelix.efairy.provider.fileprovider";
                        // The FileProvider authority depends on which app build is running and
                        // must match that build's provider.
                        if(EFApplication.isCciotApp()){
                            authority="com.bramelix.cciot.provider.fileprovider";
                        }
                         cropIntent = PictureUtil.cameraCrop(mContext.getApplicationContext(), file, FileProvider.getUriForFile(mContext, authority, file), true);
                    } else {
                        // Moves the captured image to <path>.tmp, which frees the original name
                        // before a new output file is chosen.
                        File capturedFile=new File(file.getAbsolutePath()+".tmp");
                        file.renameTo(capturedFile);
                        // After this call, file is the crop output and capturedFile is the crop input.
                        createFilePhoto();
                        //7.0以下版本
                         cropIntent = PictureUtil.cameraCrop(mContext.getApplicationContext(), file, Uri.fromFile(capturedFile), true);
                    }
                    startActivityForResult(cropIntent, requestcode_cutPhoto);
                    break;
                // The crop has written into file, and that file is now uploaded.
                case requestcode_cutPhoto:
                    if (file != null) {
                        saveUserIcon();
                    }
                    break;
                // These edit-type constants share one switch with the avatar request codes. Java
                // requires distinct case labels, so their values cannot collide with 0, 1 or 2.
                case UserChangeNameActivity.TYPE_NICKNAME:
                case UserChangeNameActivity.TYPE_COMPANY:
                case UserChangeNameActivity.TYPE_COMPANY_ADDRESS:
                case UserChangeNameActivity.TYPE_EMAIL:
                    loadData();
                    break;
                default:
                    break;
            }
        }

        // Reached for every result, including ignored ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateUserIcon(String filePath) {
        // The progress dialog opened here is closed on every path through the two upload
        // callbacks.
        showSingleDialog("正在提交用户头像信息,请稍等...");
        presenter.upLoadFile(filePath, this);
    }

    @Override
    public void onUpLoadFileSeccuss(final String url) {

        // Without a loaded snapshot there is no full profile to submit, so the uploaded image is
        // not attached to the user.
        if(upLoadUserInfo==null){
            closeSingleDialog();
            showToast("修改信息失败");
        }else {
            // Only the avatar URL changes; every other field keeps the value from the last
            // loadData.
            upLoadUserInfo.setEfairyuser_headimg_url(url);
            HttpManager.getInstance().sendRequest(new ChangUserInfoRequest(upLoadUserInfo, new Response.Listener<Integer>() {
                        @Override
                        protected void onSuccess(Integer response) {
                            // Only a 200 reply updates the avatar view and cache. The dialog
                            // closes either way, so other replies leave the old avatar without a
                            // message.
                            if(response!=null&&response==200){
                                ImageLoaderFactory.getImageLoader().loadImage(mContext, UserDetailInfoActivity.this.imgAvater,url);
                                CacheManager.setUserAvater(url);
                            }
                            closeSingleDialog();
                        }
                        @Override
                        protected void onFail(NetworkException exception) {
                            closeSingleDialog();
                            doException(exception);
                        }
                    }));
            Log.D("TEST",url);
        }
    }

    @Override
    public void onUpLoadFileFail(String errormsg) {
        closeSingleDialog();
        // The error text is posted to the UI thread, which suggests the presenter may report
        // failure from another thread.
        showToastOnUiThread(errormsg);
    }

}
