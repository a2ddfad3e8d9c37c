package com.bramelix.efairy.ui.adapter.warn;

import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramelix.efairy.R;

import java.util.List;

/**
 * 对话框中的居中文本选项列表，显示 pair.second，位置与列表一致
 */
public class SelectPaireAdapter extends BaseAdapter {

    private final List<Pair<Integer, String>> mList;

    public SelectPaireAdapter(List<Pair<Integer, String>> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_center)).setText(mList.get(position).second);
        return convertView;
    }
}
