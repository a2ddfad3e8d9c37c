/*
 * Base for ListView-style adapters that reuse row views through a view holder kept in each view's
 * tag. getView creates a view and a holder only when no recycled view is passed in. It then calls
 * setViewHolder on every call to fill the row with the current data, so subclasses split their
 * work across createView, createViewHolder and setViewHolder.
 */
package com.bramelix.efairy.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class EBaseAdapter<ViewHolder, Data> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Data> datas;
    private ViewHolder holder;

    public EBaseAdapter(Context context, List<Data> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // datas must be non-null, since the constructor and setDatas store it as given. setDatas
        // does not notify the list, so rows update only after notifyDataSetChanged.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Data get(int i) {
        return datas.get(i);
    }

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent, int position);

    public abstract ViewHolder createViewHolder(View view, Data data, int position);

    public abstract void setViewHolder(View view, ViewHolder holder, Data data, int position);


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Data data = null;
        // Positions past the end of the list pass null data to the subclass instead of throwing.
        if (i < datas.size()) {
            data = datas.get(i);
        }
        if (view == null) {
            view = createView(inflater, viewGroup, i);
            holder = createViewHolder(view, data, i);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setViewHolder(view, holder, data, i);
        return view;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }


}
