/*
 * Form for creating or editing a project. onCreate takes the project only when opentype is true,
 * and setDefaultValues fills the title and fields from it. save builds an UpLoadProjectEntity from
 * the inputs. It sends AddProjectRequest when no project was passed, and PuteditProjectRequest
 * with the old id otherwise. Both report through the listener from savedListener.
 */
package com.bramelix.efairy.ui.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.project.UpLoadProjectEntity;
import com.bramelix.efairy.model.request.AddProjectRequest;
import com.bramelix.efairy.model.request.PuteditProjectRequest;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

/**
 * 添加项目(无参数) / 编辑项目(project_item + opentype=true)，保存成功返回RESULT_OK
 */
public class ProjectAddorEditActivity extends SwipeBackBaseActivity {

    public static final String KEY_PROJECT_ITEM = "project_item";
    public static final String KEY_OPEN_TYPE = "opentype";

    private EditText etName, etAddress, etLeaderName, etLeaderPhone, etDesc, etLat, etLng;
    /**
     * 编辑时的项目，添加时为null
     */
    private ProjectItem projectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_add_edit);
        // Without opentype=true the project extra is ignored and the screen adds a new project.
        if (getIntent().getBooleanExtra(KEY_OPEN_TYPE, false)) {
            projectItem = (ProjectItem) getIntent().getSerializableExtra(KEY_PROJECT_ITEM);
        }
        initView();
        setDefaultValues();
    }

    @Override
    protected void initView() {
        etName = findView(R.id.et_project_name);
        etAddress = findView(R.id.et_project_address);
        etLeaderName = findView(R.id.et_leader_name);
        etLeaderPhone = findView(R.id.et_leader_phone);
        etDesc = findView(R.id.et_project_desc);
        etLat = findView(R.id.et_location_lat);
        etLng = findView(R.id.et_location_lng);
        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void setDefaultValues() {
        // In add mode the fields keep their layout defaults and only the title is set.
        if (projectItem == null) {
            setCenterTitleName(R.string.project_add);
            return;
        }
        setCenterTitleName(R.string.project_edit);
        etName.setText(projectItem.efairyproject_name);
        etAddress.setText(projectItem.efairyproject_address);
        etLeaderName.setText(projectItem.efairyproject_user_name);
        etLeaderPhone.setText(projectItem.efairyproject_user_phonenumber);
        etDesc.setText(projectItem.efairyproject_description);
        // The coordinates go through String.valueOf, so 0 appears as "0.0".
        etLat.setText(String.valueOf(projectItem.efairyproject_location_lat));
        etLng.setText(String.valueOf(projectItem.efairyproject_location_lng));
    }

    private void save() {
        UpLoadProjectEntity entity = new UpLoadProjectEntity();
        entity.efairyproject_name = etName.getText().toString().trim();
        entity.efairyproject_address = etAddress.getText().toString().trim();
        entity.efairyproject_user_name = etLeaderName.getText().toString().trim();
        entity.efairyproject_user_phonenumber = etLeaderPhone.getText().toString().trim();
        entity.efairyproject_description = etDesc.getText().toString().trim();
        // Only the name is required; the other text fields may be sent empty.
        if (TextUtils.isEmpty(entity.efairyproject_name)) {
            showToast(R.string.hint_project_name);
            return;
        }
        // Coordinates are parsed after the name check. Text like "1,5" throws
        // NumberFormatException, which stops the save with a toast.
        try {
            entity.efairyproject_location_lat = parseDouble(etLat);
            entity.efairyproject_location_lng = parseDouble(etLng);
        } catch (NumberFormatException e) {
            showToast(R.string.project_location_error);
            return;
        }

        // The listener is made once and shared by both requests.
        Response.Listener<String> listener = savedListener();
        showSingleDialog(getString(R.string.loading));
        if (projectItem == null) {
            HttpManager.getInstance().sendRequest(new AddProjectRequest(entity, listener));
        } else {
            // An edit fills a fresh entity and only adds the old id, so every field is sent from
            // the form as it is now.
            entity.efairyproject_id = projectItem.efairyproject_id;
            HttpManager.getInstance().sendRequest(new PuteditProjectRequest(entity, listener));
        }
    }

    /**
     * 空输入为0
     */
    private static double parseDouble(EditText editText) {
        String text = editText.getText().toString().trim();
        // Example: "  " gives 0 after trimming, and "31.2" gives 31.2.
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }
}
