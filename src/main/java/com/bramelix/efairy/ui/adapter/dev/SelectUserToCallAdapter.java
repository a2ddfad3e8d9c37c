package com.bramelix.efairy.ui.adapter.dev;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceDetailInfo;
import com.bramelix.efairy.ui.adapter.base.EBaseAdapter;

import java.util.List;

/**
 * 选择要拨打电话的联系人：每行显示昵称和手机号
 */
public class SelectUserToCallAdapter extends EBaseAdapter<SelectUserToCallAdapter.ViewHolder, DeviceDetailInfo.ProjectUserInfo> {

    public SelectUserToCallAdapter(Context context, List<DeviceDetailInfo.ProjectUserInfo> datas) {
        super(context, datas);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.item_text, parent, false);
    }

    @Override
    public ViewHolder createViewHolder(View view, DeviceDetailInfo.ProjectUserInfo data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) view.findViewById(R.id.text_lable);
        holder.phone = (TextView) view.findViewById(R.id.text_value);
        return holder;
    }

    @Override
    public void setViewHolder(View view, ViewHolder holder, DeviceDetailInfo.ProjectUserInfo data, int position) {
        holder.name.setText(data == null ? "" : data.efairyuser_nickname);
        holder.phone.setText(data == null ? "" : data.efairyuser_phonenumber);
    }

    static class ViewHolder {
        TextView name;
        TextView phone;
    }
}
