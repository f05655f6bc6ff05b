/*
 * Horizontal picker that lays its entries side by side, each a third of containerWidth wide, and
 * snaps so that one entry sits in the middle slot. setDatas copies the entries, rebuilds the child
 * views and scrolls to the default entry. Dragging scrolls the content, and on release either a
 * fling or rounding picks a new position that a Scroller animates to. computeScroll runs on each
 * animation frame, enlarging the middle entry and, once a scroll started by a release or by
 * scrollToIndex ends, reporting the middle entry's index to DateSelectCallback. setContainerWidth
 * must be called before setDatas, since item widths and the measured width come from it.
 */
package com.daltalix.jumper_health.view.home;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class HorizontalDateSelecterView extends FrameLayout {
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Index of the child in the left slot, so the centered entry is currentIndex + 1; for example,
     * currentIndex 2 puts child 3 in the middle. A settled scroll offset is currentIndex *
     * itemWidth.
     */
    private int currentIndex;
    private int containerWidth;
    /**
     * Taken from the children's measured width in onLayout; zero until the first layout pass.
     */
    private int itemWidth;
    private int downX = 0;

    /**
     * Set when a release or a programmatic scroll starts an animation, and cleared by any new
     * touch, so the callback fires only once, after that animation ends.
     */
    private boolean scrolling;
    private List<String> dates;
    /**
     * Scale of the centered entry when it is exactly aligned; it shrinks toward 1 as the offset
     * moves away from that position.
     */
    private float scaleFactor = 1.4f;
    private float fadedAlpha = 0.4f;
    /**
     * Cached text size, -1 until computed; loaded from and saved to preferences under
     * "sp_text_size".
     */
    private float textSize;
    private DateSelectCallback callBack;

    public HorizontalDateSelecterView(Context context) {
        super(context);
        init();
    }

    public HorizontalDateSelecterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalDateSelecterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creates a throwaway TextView only to get a Paint set to the given size in sp, then measures
     * a fixed sample string with it.
     */
    private float measureTextWidth(float textSize) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextPaint paint = textView.getPaint();
        float width = paint.measureText("22周+天");

        return width;
    }

    private View createItemView(String data, int pos) {
        // A negative width is clamped to 0, so items get zero width instead of a negative one.
        if (containerWidth < 0) {
            containerWidth = 0;
        }

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_dateselect_content, this, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Each item takes a third of the container, so three items fill the visible width.
        lp.width = containerWidth / 3;
        TextView tvTitle = (TextView) itemView.findViewById(R.id.title);
        // Every item starts faded; updateItemScale later brings the centered one to full opacity.
        tvTitle.setAlpha(fadedAlpha);
        tvTitle.setText(data);

        return itemView;
    }

    private void init() {
        scroller = new Scroller(getContext());
        velocityTracker = VelocityTracker.obtain();

        textSize = PrefsHelper.getFloat(getContext(), "sp_text_size", -1f);
    }

    private void refreshItems() {
        removeAllViews();
        for (int i = 0; i < dates.size(); i++) {
            View view = createItemView(dates.get(i), i);
            addView(view);
        }

        // scrollToIndex needs itemWidth, which is only set in onLayout, so the call is posted
        // instead of made right after the children are added.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToIndex(currentIndex);
            }
        });
    }

    private void updateItemScale() {
        int scrollX = getScrollX();
        // Integer division rounds scrollX / itemWidth to the nearest index, with halves rounded
        // away from zero. Example: with itemWidth 100, scrollX 210 gives (210 + 50) / 100 = 2, and
        // scrollX -60 gives (-60 - 50) / 100 = -1.
        int index = (scrollX >= 0 ? scrollX + itemWidth / 2 : scrollX - itemWidth / 2) / itemWidth;
        double d = (scrollX * 1.0d) / itemWidth;
        float realIndex = (float) d;

        // Skips positions whose centered child (index + 1) falls outside the children.
        if (index < -1 || index + 1 >= getChildCount())
            return;

        // The scale drops by the distance from the exact position, is floored at 1 and is rounded
        // to two decimals. Example: with scrollX 210 and itemWidth 100, realIndex is 2.1 and index
        // is 2, so child 3 gets 1.4 - 0.1 = 1.3; at scrollX 160 the distance is 0.4 and the scale
        // falls to 1.0.
        float scaleValue = Math.round(Math.max(1, (scaleFactor - Math.abs(realIndex - index))) * 100f) / 100f;

        final View viewToScaleUp = getChildAt(index + 1);
        viewToScaleUp.setScaleX(Math.max(1, scaleValue));
        viewToScaleUp.setScaleY(Math.max(1, scaleValue));
        viewToScaleUp.setAlpha(1.f);

        // fade to min
        if (index + 2 < getChildCount()) {
            // The two children on each side of the centered one are reset to faded and unscaled,
            // so a child enlarged while passing the center does not stay enlarged.
            final View viewToFadeToMin = getChildAt(index + 2);
            viewToFadeToMin.setAlpha(fadedAlpha);
            viewToFadeToMin.setScaleX(1);
            viewToFadeToMin.setScaleY(1);
        }
        if (index + 3 < getChildCount()) {
            final View viewToFadeToMin = getChildAt(index + 3);
            viewToFadeToMin.setAlpha(fadedAlpha);
            viewToFadeToMin.setScaleX(1);
            viewToFadeToMin.setScaleY(1);
        }
        if (index >= 0) {
            final View viewToMakeNormal = getChildAt(index);
            viewToMakeNormal.setAlpha(fadedAlpha);
            viewToMakeNormal.setScaleX(1);
            viewToMakeNormal.setScaleY(1);
        }
        if (index - 1 >= 0) {
            final View viewToMakeNormal = getChildAt(index - 1);
            viewToMakeNormal.setAlpha(fadedAlpha);
            viewToMakeNormal.setScaleX(1);
            viewToMakeNormal.setScaleY(1);
        }

    }

    private float getAverageItemWidth() {
        // A third of the container minus 20 dp, converted to pixels with the display density.
        // Example: containerWidth 900 px at density 3 gives 300 - 60 = 240 px.
        return (float) ((containerWidth * 1.0 / 3) - 20 * getResources().getDisplayMetrics().density);
    }

    private float getTextSizeInSp() {
        // A positive cached value skips the search, so the measuring loop runs only when no size
        // is stored.
        if (textSize > 0) {
            return textSize;
        } else {
            float averageItemWidth = getAverageItemWidth();
            float incrementInSp = 0.5f;
            float curSize = 8 * getResources().getDisplayMetrics().density;
            float curWidth = measureTextWidth(curSize);
            // Steps the size by 1 until the sample text's width crosses the item width, then backs
            // off by 1.5 after growing or by 0.5 after shrinking.
            if (curWidth < averageItemWidth) {
                while (measureTextWidth(curSize) < averageItemWidth) {
                    curSize += 1;
                }
                curSize -= (1 + incrementInSp);
            } else {
                while (measureTextWidth(curSize) > averageItemWidth) {
                    curSize -= 1;
                }
                curSize -= incrementInSp;
            }
            textSize = curSize;
            PrefsHelper.putFloat(getContext(), "sp_text_size", textSize);
        }
        return textSize;
    }

    private void smoothScrollBy(int dx, int duration) {
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        updateItemScale();
        // While the Scroller is running, each frame scrolls to its current position and requests
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (scrolling && callBack != null) {
            callBack.onPageSelected(currentIndex + 1);
            scrolling = false;
        }
    }

    public void scrollToIndex(int index) {
        scrollToIndexWithDuration(index, 500f);
    }

    // Getters & Setters
    public DateSelectCallback getCallBack() {
        return callBack;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public List<String> getDatas() {
        return dates;
    }

    public void scrollToIndexWithDuration(int index, float duration) {
        if (getChildCount() == 0) {
            return;
        }

        // Indexes below -1 or past the last child are ignored. The given index is the entry to
        // center, so the left slot becomes index - 1; for example, index 0 gives currentIndex -1
        // and a target offset of -itemWidth.
        if (index < -1 || index > getChildCount() - 1) {
            return;
        }
        currentIndex = index - 1;
        // Distance from the current offset to the target, which smoothScrollBy animates.
        int delta = currentIndex * itemWidth - getScrollX();
        scrolling = true;

        smoothScrollBy(delta, (int) duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the tracker obtained in init.
        velocityTracker.recycle();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Asks the ancestors not to intercept, so a scrolling parent does not take over horizontal
        // drags on this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = this.getChildCount();

        for (int i = 0, childLeft = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // 8 is View.GONE, and gone children take no slot. Each remaining child is placed right
            // after the previous one, and itemWidth ends up as the last visible child's measured
            // width.
            if (child.getVisibility() != 8) {
                this.itemWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                child.layout(childLeft, 0, childLeft + this.itemWidth, childHeight);
                childLeft += this.itemWidth;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getWidth();
        int childCount = this.getChildCount();
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (childCount == 0) {
            this.setMeasuredDimension(0, 0);
        } else {
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST. The width is always containerWidth.
            // The height is the first child's height, except when only the width is AT_MOST, in
            // which case the given height size is used.
            if (heightMode == Integer.MIN_VALUE) {
                View child = this.getChildAt(0);
                int childHeight = child.getMeasuredHeight();
                this.setMeasuredDimension(this.containerWidth, child.getMeasuredHeight());
            } else if (widthMode == Integer.MIN_VALUE) {
                View child = this.getChildAt(0);
                int childWidth = child.getMeasuredWidth();
                this.setMeasuredDimension(this.containerWidth, heightSize);
            } else {
                View child = this.getChildAt(0);
                int childWidth = child.getMeasuredWidth();
                this.setMeasuredDimension(this.containerWidth, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                downX = x;
                // A new touch stops a running snap animation, so the finger takes over from the
                // current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrolling = false;
                // lastX is updated at the end of every event, ACTION_DOWN included, so each move
                // scrolls by the distance since the previous event; scrolling by -deltaX makes the
                // content follow the finger.
                int deltaX = x - lastX;
                scrollBy(-deltaX, 0);
                updateItemScale();
                break;
            case MotionEvent.ACTION_UP:
                scrolling = true;
                int scrollX = getScrollX();
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                // A release at 200 px/s or more after a drag shorter than half an item counts as a
                // fling and moves one item against the finger's direction; otherwise the offset is
                // rounded to the nearest item as in updateItemScale.
                if (Math.abs(xVelocity) >= 200 && Math.abs(x - downX) < itemWidth / 2) {
                    currentIndex = xVelocity > 0 ? currentIndex - 1 : currentIndex + 1;
                } else {
                    currentIndex = (scrollX >= 0 ? scrollX + itemWidth / 2 : scrollX - itemWidth / 2) / itemWidth;
                }
                // Clamped so the centered child (currentIndex + 1) lies between the first and the
                // last child. Example: 5 children limit currentIndex to -1..3.
                currentIndex = Math.max(-1, Math.min(currentIndex, getChildCount() - 2));
                int dx = currentIndex * itemWidth - scrollX;
                smoothScrollBy(dx, 500);
                // Cleared so the next gesture's velocity is not mixed with this one.
                velocityTracker.clear();
                break;
            default:
                scrolling = false;
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    // Getters & Setters
    public void setCallBack(DateSelectCallback callBack) {
        this.callBack = callBack;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setDatas(List<String> datas, int defaultIndex) {
        // A null list is replaced by three placeholder entries so the picker still has items.
        if (datas == null) {
            datas = new ArrayList<String>();
            datas.add("内容呢？");
            datas.add("内容呢？");
            datas.add("内容呢？");
        }

        // An out-of-range default falls back to the first entry.
        if (defaultIndex < 0 || defaultIndex >= datas.size()) {
            defaultIndex = 0;
        }

        if (dates == null) {
            dates = new ArrayList<String>();
        } else {
            dates.clear();
        }
        // The entries are copied into the view's own list, so later changes to the caller's list
        // do not affect it.
        dates.addAll(datas);
        // refreshItems passes this value to scrollToIndex, which turns it into the left-slot index
        // defaultIndex - 1, so defaultIndex ends up centered and is the index the callback
        // reports.
        currentIndex = defaultIndex;
        refreshItems();
    }

    public static interface DateSelectCallback {
        /**
         * Receives the index of the centered entry within the list given to setDatas.
         */
        void onPageSelected(int pageIndex);
    }
}
