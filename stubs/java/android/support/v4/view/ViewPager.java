// Stands in for android.support.v4.view.ViewPager (support-v4 newer than the served r7): shows the page its
// adapter gives for the current item (no swiping, no offscreen pages) and tells its OnPageChangeListener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;
    private OnPageChangeListener listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.destroyItem(this, currentItem, currentPage);
            this.adapter.finishUpdate(this);
            currentPage = null;
        }
        this.adapter = adapter;
        // like the real pager, the first page is made at the next measure (or by setCurrentItem), not here
        currentItem = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && currentPage == null && adapter.getCount() > 0) {
            populate(currentItem);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && currentPage != null) {
            return;
        }
        populate(item);
        if (listener != null) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void populate(int item) {
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
            currentPage = null;
        }
        currentItem = item;
        if (adapter.getCount() > 0) {
            currentPage = adapter.instantiateItem(this, currentItem);
        }
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }

    // A page view is shown only while it is the current item's (pages left from an earlier pager stay hidden).
    private void showIfCurrent(View child) {
        child.setVisibility(currentPage != null && adapter.isViewFromObject(child, currentPage) ? VISIBLE : GONE);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
