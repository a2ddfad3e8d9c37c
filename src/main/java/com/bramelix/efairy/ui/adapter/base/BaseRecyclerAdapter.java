/*
 * Gives RecyclerView adapters a common base: subclasses supply a row layout id and a bind method.
 * This class holds the data list, counts items, inflates rows and attaches optional click and
 * long-click listeners. Data is swapped in with refreshData, which replaces the list reference and
 * redraws everything. Listeners are attached when a row holder is created, so they must be set
 * before the RecyclerView creates its holders. Header and footer view types exist, but
 * getItemViewType returns TYPE_ITEM unless a subclass overrides it.
 */
package com.bramelix.efairy.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自定义RecyclerView Adapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * View type codes checked by onCreateViewHolder. To use the extra holders, a subclass returns
     * TYPE_HEADER or TYPE_FOOTER from getItemViewType and supplies a layout id.
     */
    protected static final int TYPE_HEADER = 0;     //header ViewHolder Type
    protected static final int TYPE_ITEM = 1;       //item ViewHolder Type
    protected static final int TYPE_FOOTER = 2;     //footer ViewHolder Type

    //绑定的数据
    protected List<T> mList;
    /**
     * A position slot that this class only stores and returns for subclasses or callers; -1 means
     * none has been set.
     */
    private int mClickPosition = -1;
    protected Context mContext;
    //Item点击事件
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 数据刷新
     */
    public void refreshData(List<T> list) {
        // The list is kept by reference, so later changes to it show on the next redraw; passing
        // null makes getItemCount return 0.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setClickPosition(int mClickPosition) {
        this.mClickPosition = mClickPosition;
    }

    public int getClickPosition() {
        return mClickPosition;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 获取绑定的数据
     */
    public List<T> getData() {
        return mList;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types get their own holder classes; any other viewType, TYPE_ITEM
        // included, gets a row holder.
        return viewType == TYPE_HEADER ? getHeaderViewHolder(parent) :
                (viewType == TYPE_FOOTER ? getFooterViewHolder(parent) : getItemViewHolder(parent));
    }

    /**
     * 判断ViewType
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * 绑定ViewHolder，交给子类实现
     */
    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        //赋值、逻辑处理、监听器等实现，
        onBindBaseRecyclerViewHolder(holder, position);
    }

    /**
     * 抽象方法，实例化ViewHolder需要
     */
    protected abstract int getItemLayoutId();

    /**
     * 抽象方法，需要子类实现
     */
    protected abstract void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position);

    /**
     * 实例化ViewHolder
     */
    private BaseRecyclerViewHolder getItemViewHolder(ViewGroup parent) {
        // The parent is passed so its layout params apply, but the view is not attached because
        // RecyclerView attaches it itself. Listeners are bound once per holder and receive the
        // holder, so callers read the current position from it rather than from a bound value.
        final View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        final BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(parent.getContext(), view);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onItemLongClick(holder);
                    return true;
                }
            });
        }
        return holder;
    }

    protected BaseRecyclerViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Inflated with a null root, so the layout root's own layout params are not applied;
        // getHeaderLayoutId has to be overridden to return a real layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutId(), null, false);
        return new HeaderViewHolder(parent.getContext(), view);
    }

    protected BaseRecyclerViewHolder getFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getFooterLayoutId(), null, false);
        return new FooterViewHolder(parent.getContext(), view);
    }

    protected int getHeaderLayoutId() {
        return 0;
    }

    protected int getFooterLayoutId() {
        return 0;
    }

    protected static class HeaderViewHolder extends BaseRecyclerViewHolder {

        public HeaderViewHolder(final Context context, final View parent) {
            super(context, parent);
        }
    }

    protected static class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(final Context context, final View parent) {
            super(context, parent);
        }
    }

    /**
     * Item点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerViewHolder holder);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(BaseRecyclerViewHolder holder);
    }
}
