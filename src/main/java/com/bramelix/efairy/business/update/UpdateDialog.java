/*
 * Shows the update prompt for one new version code, with a version line, scrollable release notes,
 * a confirm button, and optionally a cancel button and an ignore-this-version checkbox. The text
 * setters only store strings that onCreate copies into the views, so they must be called before
 * the first show. Each click is passed to MyDialogListener with the checkbox state, after the
 * checkbox has written the ignored version to CacheManager or a button has closed the dialog.
 */
package com.bramelix.efairy.business.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;

public class UpdateDialog extends Dialog implements
        View.OnClickListener {
    private Button confirmBtn, cancleBtn;
    private TextView tvlatestVersion, tvlatestVersionSize, tvUpdateInfo;
    private MyDialogListener listener;
    private CheckBox checkBox;
    private boolean showCheckBox = true; // 默认在对话框中显示
    private String versionInfoString = "";
    private String updateInfoString = "";

    /**
     * Only the five-argument constructor sets context, versionCode and listener.
     */
    private Context context;
    int versionCode;//新版本代码

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme, int versionCode, MyDialogListener listener
            , boolean showCheckBox) {
        super(context, theme);
        this.listener = listener;
        this.showCheckBox = showCheckBox;
        this.context = context;
        this.versionCode = versionCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);

        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        confirmBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);


        tvlatestVersion = (TextView) findViewById(R.id.latest_version);
        tvlatestVersion.setText(versionInfoString);
        tvlatestVersionSize = (TextView) findViewById(R.id.latest_version_size);

        tvUpdateInfo = (TextView) findViewById(R.id.update_info);
        tvUpdateInfo.setText(updateInfoString);
        tvUpdateInfo.setMovementMethod(new ScrollingMovementMethod());

        checkBox = (CheckBox) findViewById(R.id.check_btn);
        checkBox.setOnClickListener(this);

        // Hiding the checkbox row and the cancel button leaves confirm as the only way out.
        if (!showCheckBox) {
            findViewById(R.id.checkLayout).setVisibility(View.GONE);
            cancleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Writes straight to the views, so it only works after onCreate has run.
     */
    public void initUpdataInfo(String updatedateinfo, String strlatestVersion) {
        tvUpdateInfo.setText(updatedateinfo);
        tvlatestVersion.setText(strlatestVersion);
    }

    public void setUpdateVersion(String versionCode) {
        this.versionInfoString = "最新版本：" + versionCode;
    }
    public void setTvUpdateInfo(String updateContent) {
        this.updateInfoString = updateContent;
    }

    // 按钮点击回调
    public interface MyDialogListener {
        void onClick(View v, boolean isSelected);
    }

    @Override
    public void onClick(View v) {
        // Ticking stores this dialog's version so an automatic check skips it; unticking clears
        // the stored value back to 0.
        if (v.getId() == R.id.check_btn) { // 不再提示此版本信息
            if (checkBox.isChecked()) {
                CacheManager.setIgnoreVersion(versionCode);//设置此版的设置不提示
            } else {
                CacheManager.setIgnoreVersion(0);
            }
        } else {
            // Confirm and cancel both close the dialog before the listener runs; the checkbox
            // leaves it open.
            cancel();
        }
        listener.onClick(v, checkBox.isChecked());
    }

    public void setUpdateInfoMaxHeight() {
        //获得屏幕高度
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        // Caps the release notes at 40% of the display height, e.g. 768 px on a 1920 px display;
        // call this after onCreate so tvUpdateInfo exists.
        int height = (int) (d.getHeight() * 0.4);
        tvUpdateInfo.setMaxHeight(height);
    }

    public void showDialog(boolean isForce) {
        this.setCanceledOnTouchOutside(false);
        if (isForce) {
            // Non-cancelable also stops the back key from dismissing the dialog; touching outside
            // never dismisses it.
            this.setCancelable(false);
        } else {
            this.setCancelable(true);
        }
        show();
    }

}
