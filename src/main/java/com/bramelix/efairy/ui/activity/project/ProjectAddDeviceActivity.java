/*
 * Adds, edits or shows one device of a project. onCreate picks the mode from the intent: a devItem
 * passed in, a device id to fetch with loadDevice, or neither for adding. showDevice fills the
 * form from devItem, and setEditable switches between view and edit mode; the click listeners
 * check that mode before acting. save checks the input, builds the uuid from the main and second
 * codes, and uploads any local pictures. send then posts AddDeviceRequest or PutDeviceRequest,
 * depending on whether devItem is null. The images list is shared by the picker, the preview, the
 * upload and the request.
 */
package com.bramelix.efairy.ui.activity.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DevProjectDetailInfo;
import com.bramelix.efairy.model.dev.DevType;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.dev.UpLoadDeviceEntity;
import com.bramelix.efairy.model.project.DevIccIdItem;
import com.bramelix.efairy.model.request.AddDeviceRequest;
import com.bramelix.efairy.model.request.GetDevIccDRequest;
import com.bramelix.efairy.model.request.GetProjectDevDetailRequest;
import com.bramelix.efairy.model.request.PutDeviceRequest;
import com.bramelix.efairy.model.response.DevIccDResponse;
import com.bramelix.efairy.model.response.ProjectManageResponse.DevItem;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.project.ProjectSelectDevIccIdAdapter;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.iview.IUpLoadFileListView;
import com.bramelix.efairy.ui.presenter.UpLoadFilePresenter;
import com.bramelix.efairy.ui.widget.InputGirdImageView;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.PictureUtil;
import com.bramelix.efairy.utils.StorageUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 项目设备：添加(只有 key_project_id)、编辑(opentype=true 带 key_dev_item，或 opentype=false 带 key_dev_id 按id加载)，
 * key_detail 为 true 时先以查看模式打开。保存成功返回RESULT_OK
 */
public class ProjectAddDeviceActivity extends SwipeBackBaseActivity {

    public static final String KEY_DEV_ITEM = "key_dev_item";
    public static final String KEY_OPEN_TYPE = "opentype";
    public static final String KEY_DEV_ID = "key_dev_id";
    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String KEY_DETAIL = "key_detail";

    /**
     * Request codes that onActivityResult tells apart: picking a new picture, and previewing the
     * list, where pictures may be removed.
     */
    private static final int REQUEST_PICK_IMAGE = 0x20;
    private static final int REQUEST_PREVIEW_IMAGE = 0x21;
    /**
     * 不需要输入副码的设备类型用的副码
     */
    private static final String NO_SECOND_CODE = "000000";

    private EditText etName, etMainCode, etSecondCode, etAddress, etLat, etLng;
    private TextView tvType;
    private View llSecondCode;
    private InputGirdImageView imageView;
    private Button btnSave;

    private String projectId;
    /**
     * 编辑的设备，添加时为null
     */
    private DevItem devItem;
    /**
     * The chosen device type. It is null until the user picks one or showDevice finds a match, and
     * save refuses to go on while it is null.
     */
    private DevType devType;
    /**
     * Holds server addresses (starting with "http") or local cache paths still to upload; save
     * uploads only the local ones.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Mirrors the last setEditable call; the type, card and save listeners read it to decide what
     * to do.
     */
    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_add_device);
        projectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        // The device item extra is read only when opentype is true. Otherwise only a devId can
        // lead to editing.
        if (getIntent().getBooleanExtra(KEY_OPEN_TYPE, false)) {
            devItem = (DevItem) getIntent().getSerializableExtra(KEY_DEV_ITEM);
        }
        boolean detail = getIntent().getBooleanExtra(KEY_DETAIL, false);
        initView();

        String devId = getIntent().getStringExtra(KEY_DEV_ID);
        // Case order: a devItem from the intent wins over a devId. With neither, the screen adds a
        // new device.
        if (devItem == null && !TextUtils.isEmpty(devId)) {
            setCenterTitleName(R.string.dev_info);
            // Starts read-only while loading, so nothing can be saved before devItem arrives.
            // loadDevice then applies the detail flag.
            setEditable(false);
            loadDevice(devId, detail);
        } else if (devItem == null) {
            setCenterTitleName(R.string.project_add_device);
            setEditable(true);
        } else {
            setCenterTitleName(R.string.dev_info);
            showDevice();
            // showDevice runs before setEditable so that the refreshImages call inside setEditable
            // shows the images just copied from devItem.
            setEditable(!detail);
        }
    }

    @Override
    protected void initView() {
        etName = findView(R.id.et_dev_name);
        tvType = findView(R.id.text_dev_type);
        etMainCode = findView(R.id.et_main_code);
        llSecondCode = findView(R.id.ll_second_code);
        etSecondCode = findView(R.id.et_second_code);
        etAddress = findView(R.id.et_dev_address);
        etLat = findView(R.id.et_location_lat);
        etLng = findView(R.id.et_location_lng);
        imageView = findView(R.id.view_images);
        btnSave = findView(R.id.btn_save);
        imageView.getEditText().setHint(R.string.project_hint_dev_desc);

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    selectType();
                }
            }
        });
        findView(R.id.text_select_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    selectCard();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    save();
                } else {
                    setEditable(true);
                }
            }
        });
        imageView.setOnItemClickListener(holder -> {
            // The LAST marker item of the grid opens the picture picker. Any other cell opens the
            // preview at its position, passing the editable flag.
            if (InputGirdImageView.LAST.equals(imageView.getItem(holder))) {
                startActivityForResult(PictureUtil.getPicFromSDCard(this), REQUEST_PICK_IMAGE);
            } else {
                // 编辑时可在大图里删除
                ActivityUtils.openPhotoPagerActivity(this, REQUEST_PREVIEW_IMAGE, imageView.getPosition(holder),
                        images, editable);
            }
        });
        // Sets the second-code row for the current devType, which is still null at this point.
        updateSecondCodeRow();
    }

    private void loadDevice(String devId, final boolean detail) {
        showSingleDialog(getString(R.string.loading));
        HttpManager.getInstance().sendRequest(new GetProjectDevDetailRequest(projectId, devId, new Response.Listener<DevProjectDetailInfo>() {
            @Override
            protected void onSuccess(DevProjectDetailInfo response) {
                closeSingleDialog();
                // A null response leaves devItem null and the screen read-only.
                if (response != null) {
                    devItem = response;
                    showDevice();
                    setEditable(!detail);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
                // 没有设备可编辑，留下来保存会变成添加
                finish();
            }
        }));
    }

    private void showDevice() {
        etName.setText(devItem.efairydevice_name);
        // The loop has no break, so if several types share an id the last one wins. If none
        // matches, devType and the label stay unchanged.
        for (DevType type : DevType.getDevTypes()) {
            if (type.id == devItem.efairydevice_device_type_id) {
                devType = type;
                tvType.setText(type.name);
            }
        }
        // DeviceItem splits both codes out of the stored uuid, the reverse of the way save joins
        // them.
        etMainCode.setText(DeviceItem.getMainCode(devItem.efairydevice_uuid));
        etSecondCode.setText(DeviceItem.getSecondCode(devItem.efairydevice_uuid));
        etAddress.setText(devItem.efairydevice_address);
        // The coordinates go through String.valueOf, so a stored 0 shows as "0.0" rather than an
        // empty field.
        etLat.setText(String.valueOf(devItem.efairydevice_location_lat));
        etLng.setText(String.valueOf(devItem.efairydevice_location_lng));
        imageView.getEditText().setText(devItem.efairydevice_description);
        if (devItem.efairydevice_imgurl_list != null) {
            images = new ArrayList<>(devItem.efairydevice_imgurl_list);
        }
        updateSecondCodeRow();
    }

    /**
     * 查看模式下输入框不可用，按钮为"编辑"
     */
    private void setEditable(boolean editable) {
        this.editable = editable;
        for (EditText editText : new EditText[]{etName, etMainCode, etSecondCode, etAddress, etLat, etLng,
                imageView.getEditText()}) {
            editText.setEnabled(editable);
        }
        btnSave.setText(editable ? R.string.save : R.string.edit);
        refreshImages();
    }

    private void refreshImages() {
        // Edit mode redraws the grid with refreshData; view mode uses refreshDataNoAdd.
        if (editable) {
            imageView.refreshData(images);
        } else {
            imageView.refreshDataNoAdd(images);
        }
    }

    private void updateSecondCodeRow() {
        llSecondCode.setVisibility(DevType.needInputSecondId(devType) ? View.VISIBLE : View.GONE);
    }

    private void selectType() {
        final List<DevType> types = DevType.getDevTypes();
        // names mirrors types by index, so the dialog's which index picks the matching entry from
        // types.
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).name;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.project_select_dev_type)
                .setItems(names, (dialog, which) -> {
                    devType = types.get(which);
                    tvType.setText(devType.name);
                    // A new type may need a second code, so the row is shown or hidden again.
                    updateSecondCodeRow();
                })
                .show();
    }

    /**
     * 物联网卡列表(按已输入的卡号筛选)，选中的卡号作为主码
     */
    private void selectCard() {
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ProjectSelectDevIccIdAdapter adapter = new ProjectSelectDevIccIdAdapter(this);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.project_select_iot_card)
                .setView(recyclerView)
                .setNegativeButton(R.string.cancal, null)
                .create();
        adapter.setOnItemClickListener((BaseRecyclerViewHolder holder) -> {
            // The clicked row's layout position indexes getData(). The chosen card number replaces
            // the main code.
            DevIccIdItem item = adapter.getData().get(recyclerView.getChildLayoutPosition(holder.itemView));
            etMainCode.setText(item.efairyiotcard_number);
            dialog.dismiss();
        });
        recyclerView.setAdapter(adapter);
        dialog.show();
        // The dialog is already shown and is filled when the reply arrives. The current main code
        // text is sent as the filter.
        HttpManager.getInstance().sendRequest(new GetDevIccDRequest(0, etMainCode.getText().toString().trim(),
                new Response.Listener<DevIccDResponse>() {
                    @Override
                    protected void onSuccess(DevIccDResponse response) {
                        // A null response leaves the list empty. A failure only reports the error
                        // and leaves the dialog open.
                        if (response != null) {
                            adapter.refreshData(response.efairyiotcard_list);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        doException(exception);
                    }
                }));
    }

    private void save() {
        // The checks run in order (name, type, main code); the first one that fails shows its
        // toast and stops the save.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast(R.string.hint_dev_name);
            return;
        }
        if (devType == null) {
            showToast(R.string.project_select_dev_type);
            return;
        }
        String mainCode = etMainCode.getText().toString().trim();
        if (TextUtils.isEmpty(mainCode)) {
            showToast(R.string.project_hint_main_code);
            return;
        }
        // 副码(编辑时已带上原来的)转成uuid末尾6位；不需要副码的类型没有填时用 000000
        String secondCode = etSecondCode.getText().toString().trim();
        final String uuid;
        final double lat, lng;
        try {
            // Example: an empty second code on a type that does not need one gives mainCode +
            // "000000". Otherwise the typed second code passes through DeviceItem.bytes2HexString
            // and is appended.
            uuid = mainCode + (secondCode.isEmpty() && !DevType.needInputSecondId(devType)
                    ? NO_SECOND_CODE : DeviceItem.bytes2HexString(secondCode));
            lat = parseDouble(etLat);
            lng = parseDouble(etLng);
        } catch (RuntimeException e) {
            showToast(R.string.project_hint_dev_codes);
            return;
        }

        // Closed here on upload failure; otherwise it is left to the listener from savedListener.
        showSingleDialog(getString(R.string.loading));
        // 先上传新选的本地图片，换成地址后再保存
        final List<String> localImages = new ArrayList<>();
        for (String image : images) {
            // Entries that do not start with "http" are taken as local files still to upload.
            if (!image.startsWith("http")) {
                localImages.add(image);
            }
        }
        // Without local pictures the request goes out at once, skipping the upload.
        if (localImages.isEmpty()) {
            send(uuid, lat, lng);
            return;
        }
        new UpLoadFilePresenter().upLaodFiles(localImages, 0, new IUpLoadFileListView() {
            @Override
            public void onUpLoadFileSeccuss(LinkedHashMap<String, String> urlMap) {
                for (Map.Entry<String, String> entry : urlMap.entrySet()) {
                    // Each map entry pairs an uploaded address (key) with its local path (value).
                    // The address replaces the path at the same index, so the picture order is
                    // kept.
                    images.set(images.indexOf(entry.getValue()), entry.getKey());
                }
                send(uuid, lat, lng);
            }

            @Override
            public void onUpLoadFileFail(String errormsg) {
                // On upload failure nothing is sent, and the form and images stay as they were.
                closeSingleDialog();
                showToast(errormsg);
            }

            // Progress for single files is not shown.
            @Override
            public void onUpLoaditemSussuss(String url, int count, int max) {
            }
        });
    }

    private void send(String uuid, double lat, double lng) {
        // Editing uses PutDeviceRequest's entity type so that the id can be set below. The cast
        // there relies on the same devItem == null test.
        UpLoadDeviceEntity entity = devItem == null ? new UpLoadDeviceEntity() : new PutDeviceRequest.UpLoadDeviceEntity();
        entity.efairydevice_belong_system = devType.systemId;
        entity.efairydevice_device_type_id = devType.id;
        entity.efairydevice_uuid = uuid;
        entity.efairydevice_name = etName.getText().toString().trim();
        entity.efairydevice_description = imageView.getContentText().trim();
        entity.efairydevice_project_id = projectId;
        entity.efairydevice_address = etAddress.getText().toString().trim();
        entity.efairydevice_location_lat = lat;
        entity.efairydevice_location_lng = lng;
        // By now images holds only addresses: either none were local, or the upload replaced them.
        entity.efairydevice_imgurl_list = images;
        // A new device gets the current date as its install time; an edit keeps the stored one.
        entity.efairydevice_install_time = devItem == null ? DateUtils.getSimpleCurrentDate2() : devItem.efairydevice_install_time;

        Response.Listener<String> listener = savedListener();
        if (devItem == null) {
            HttpManager.getInstance().sendRequest(new AddDeviceRequest(entity, listener));
        } else {
            ((PutDeviceRequest.UpLoadDeviceEntity) entity).efairydevice_id = devItem.efairydevice_id;
            HttpManager.getInstance().sendRequest(new PutDeviceRequest((PutDeviceRequest.UpLoadDeviceEntity) entity, listener));
        }
    }

    private static double parseDouble(EditText editText) {
        String text = editText.getText().toString().trim();
        // Empty input gives 0. Other text goes through Double.parseDouble, which throws on text
        // like "12a"; save catches that.
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data is ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
                // The picked content is copied to the cache first. On failure a toast has already
                // been shown and nothing is added.
                String path = copyToCache(data.getData());
                if (path != null) {
                    images.add(path);
                    refreshImages();
                }
            } else if (requestCode == REQUEST_PREVIEW_IMAGE) {
                // The preview returns the photos still selected and replaces the list, so pictures
                // deleted there are dropped.
                ArrayList<String> remain = data.getStringArrayListExtra(PhotoPreview.KEY_SELECTED_PHOTOS);
                if (remain != null) {
                    images = remain;
                    refreshImages();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选中的图片复制一份再上传(上传完会删除本地文件)
     */
    private String copyToCache(Uri uri) {
        // The file name uses the current time in milliseconds, so each pick gets its own file.
        File file = new File(StorageUtils.getCacheDirectory(this), "dev_" + System.currentTimeMillis() + ".jpg");
        try {
            FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(uri), file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            showToast(R.string.project_picture_fail);
            return null;
        }
    }
}
