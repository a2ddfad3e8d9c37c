/*
 * Binds locations to rows showing an address and a street. It tracks one selected position, marked
 * with a check icon and a white background; other rows are transparent. A row click stores the new
 * selection, passes the location and position to the listener, then redraws the list so the old
 * mark clears and the new one shows.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.location.Location;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class SelectLocationAdapter extends BaseRecyclerAdapter<Location> {

    private OnItemLayoutClickListener listener;
    /**
     * -1 means nothing is selected.
     */
    private int selectPosition=-1;

    public SelectLocationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_selecte_lacation;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final Location item = mList.get(position);
        holder.setText(R.id.text_address, item.getAddress());
        holder.setText(R.id.text_street, item.getStreet());
        if (selectPosition == position) {
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            holder.getView(R.id.item_llayout).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.getView(R.id.iv_select).setVisibility(View.GONE);
            holder.getView(R.id.item_llayout).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        // Rows get a click handler only when a listener is set at bind time, so a listener must be
        // set before binding for selection by touch to work.
        if (listener != null) {
            holder.getView(R.id.item_llayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the listener runs, so the listener can read
                    // the new position from getSelectPosition.
                    selectPosition = position;
                    listener.onItemClick(item, position);
                    // Every row is bound again, because the row that was selected before also has
                    // to lose its mark.
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Only resets the stored position; the mark stays on screen until rows are bound again.
     */
    public void clearSelection() {
        selectPosition=-1;
    }


    public interface OnItemLayoutClickListener {
        void onItemClick(Location address, int position);
    }

    public void setListener(OnItemLayoutClickListener listener) {
        this.listener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
