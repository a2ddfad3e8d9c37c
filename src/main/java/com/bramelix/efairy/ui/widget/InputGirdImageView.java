/*
 * Combines a text field and a grid of image entries in one relative layout. init reads the
 * max-count and span-count attributes, inflates view_input_image, and gives the RecyclerView a
 * grid layout manager and a SelectImgGirdAdapter, seeding the list with only the LAST marker.
 * Callers replace the entries through refreshData, which appends LAST only while room remains, or
 * through refreshDataNoAdd. They read the typed text with getContentText. Item clicks go to the
 * adapter's listener, and getItem or getPosition turn a clicked holder back into its entry or
 * index.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.adapter.SelectImgGirdAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格视图
 */
public class InputGirdImageView  extends RelativeLayout{
    private RecyclerView mRecyclerView;
    private SelectImgGirdAdapter mAdapter;
    private EditText editText;
    /**
     * Backing entries, possibly ending with the LAST marker; refreshData and refreshDataNoAdd
     * clear and refill this one list.
     */
    private List<String> mList;
    /**
     * Most images the grid holds. It is read from gi_b_max_count, default 9.
     */
    public int maxCount = 9;
    /**
     * Marker entry placed after the images in place of a path; code reading entries from the grid
     * can compare against it.
     */
    public static final String LAST = "last";
    /**
     * Grid column count, read from gi_a_span_count, default 4.
     */
    public int spanCount=4;
    /**
     * Delegates to the two-argument constructor, so init runs exactly once per instance.
     */
    public InputGirdImageView(Context context) {
        this(context, null);
    }

    public InputGirdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public InputGirdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gird_input_view);
        if(typedArray!=null){
            maxCount = typedArray.getInt(R.styleable.gird_input_view_gi_b_max_count,maxCount);
            spanCount = typedArray.getInt(R.styleable.gird_input_view_gi_a_span_count,spanCount);
            typedArray.recycle();
        }
        View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_input_image, this);
        editText = (EditText) contentView.findViewById(R.id.input_edit);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rcyc_list);
        // The layout manager takes spanCount here, so the attributes must be read before this
        // line.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Starting with just the marker gives the grid a single item before any images are added.
        mList = new ArrayList<>();
        mList.add(LAST);
        mAdapter = new SelectImgGirdAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refreshData(mList);
    }



    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener){
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Uses the holder's layout position as the index into the adapter data, so it matches only
     * while the grid's layout agrees with that data.
     */
    public String getItem(BaseRecyclerViewHolder holder) {
        int position = mRecyclerView.getChildLayoutPosition(holder.itemView);
        return mAdapter.getData().get(position);
    }

    public int getPosition(BaseRecyclerViewHolder holder) {
        return mRecyclerView.getChildLayoutPosition(holder.itemView);
    }

    /**
     * Reads whichever EditText is currently held, which after setEditText may not be the inflated
     * one.
     */
    public String getContentText(){
        return editText.getText().toString();
    }


     /**
      * Copies list into mList and appends LAST only while there are fewer than maxCount
      * entries. With 9, eight images give nine items including LAST, and nine images give nine
      * items with no LAST.
      */
     public void refreshData(List<String> list){
        mList.clear();
        mList.addAll(list);
        if(mList.size()<maxCount)
            mList.add(LAST);
        mAdapter.notifyDataSetChanged();
    }
    /**
     *  刷新数据  不增加最后一个item
     * **/
    public void refreshDataNoAdd(List<String> list){
        // Unlike refreshData, this never adds LAST and does not compare the size with maxCount.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Replaces only the reference; the inflated EditText stays in the layout.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Returns the live list, LAST marker included when present; changing it directly is not
     * followed by notifyDataSetChanged.
     */
    public List<String> getmList(){
        return mList;
    }
}
