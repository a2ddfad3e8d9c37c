// Stand-in for crlayout's com.mylhyl.crlayout.SwipeRefreshRecyclerView: a SwipeRefreshLayout holding one RecyclerView.
package com.mylhyl.crlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SwipeRefreshRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    private OnRefreshListener refreshListener;

    public SwipeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getScrollView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /** Starting the spinner from code also starts a refresh, as a pull does. */
    @Override
    public void setRefreshing(boolean refreshing) {
        boolean starting = refreshing && !isRefreshing();
        super.setRefreshing(refreshing);
        if (starting && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** The load-more footer is not drawn, so this has no effect. */
    public void setEnabledLoad(boolean enabled) {
    }
}
