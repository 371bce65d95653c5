/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which no reachable registry
 * serves: only what the app calls, written from its callers. See README.md.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view. A pull down while the content is at its top starts a refresh, a pull up
 * while it is at its bottom a load-more; each shows its header or footer until it is finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private View mHeader;
    private View mFooter;
    private int[] mPrimaryColorsId;
    private OnRefreshLoadMoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (sHeaderCreator != null) {
            mHeader = addEdge(sHeaderCreator.createRefreshHeader(getContext(), this).getView(), Gravity.TOP);
        }
        if (sFooterCreator != null) {
            mFooter = addEdge(sFooterCreator.createRefreshFooter(getContext(), this).getView(), Gravity.BOTTOM);
        }
    }

    private View addEdge(View edge, int gravity) {
        if (mPrimaryColorsId != null && mPrimaryColorsId.length > 0) {
            edge.setBackgroundColor(ContextCompat.getColor(getContext(), mPrimaryColorsId[0]));
            if (mPrimaryColorsId.length > 1 && edge instanceof TextView) {
                ((TextView) edge).setTextColor(ContextCompat.getColor(getContext(), mPrimaryColorsId[1]));
            }
        }
        edge.setVisibility(GONE);
        addView(edge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return edge;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        // Only stores the ids, which addEdge reads during inflation, so a call after inflation
        // leaves the header and footer uncoloured here, unlike the library, which passes the
        // colours on to an existing header and footer.
        mPrimaryColorsId = primaryColorId;
        return this;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void finishRefresh() {
        mRefreshing = false;
        show(mHeader, false);
    }

    public void finishLoadMore() {
        mLoading = false;
        show(mFooter, false);
    }

    private void show(View edge, boolean shown) {
        if (edge != null) {
            edge.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /**
     * 1 for a pull down at the top, -1 for a pull up at the bottom, 0 for neither or while busy.
     */
    private int pullOf(float dy) {
        if (mRefreshing || mLoading || mContent == null) {
            return 0;
        }
        if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pullOf(ev.getY() - mDownY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // A release past the touch slop at an edge starts a refresh or load-more at once here,
            // with no drag of content or header, unlike the library, which moves them with the
            // finger and triggers only past a set height.
            int pull = pullOf(ev.getY() - mDownY);
            if (pull > 0) {
                mRefreshing = true;
                show(mHeader, true);
                if (mListener != null) {
                    mListener.onRefresh(this);
                }
            } else if (pull < 0) {
                mLoading = true;
                show(mFooter, true);
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
            }
        }
        return true;
    }
}
