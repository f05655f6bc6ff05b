/*
 * Vertical picker showing VISIBLE_ITEMS rows of adapter text around currentItem. Dragging adds to
 * scrollOffset. Each time the offset passes half an item, currentItem steps by one and one item
 * height is subtracted, so the offset stays within about half a row and the rows shift smoothly.
 * On release the offset snaps to zero and both listeners receive currentItem. In cyclic mode
 * indices wrap both when stepping and when drawing; otherwise stepping stops at the first and last
 * items.
 */
package com.daltalix.jumper_health.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.daltalix.jumper_health.R;

/**
 * 滚轮选择器：上下拖动，松手后停在最近的一项
 */
public class WheelView extends View {

    public interface WheelSlideListener {
        void onSlide(int index);
    }

    /**
     * Measured height is this many rows, and drawing adds one row above and below for rows that
     * are partly scrolled into view.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private String selContent;
    private int currentItem;
    private float scrollOffset;   // 手指拖动的距离，向上为正
    private float lastY;
    /**
     * Row height is 1.8 times the centre text size, recomputed in setTextSize: 60px text gives
     * 108px rows.
     */
    private float itemHeight;

    private Paint centerPaint, outerPaint, linePaint;
    private OnItemSelectedListener onItemSelectedListener;
    private WheelSlideListener wheelSlideListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(context.getResources().getColor(R.color.text_bg_1));
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(context.getResources().getColor(R.color.text_bg_4));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getResources().getColor(R.color.text_bg_4));
        setTextSize(20f, 16f);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the existing selection into the new range; an empty adapter gives 0, since
        // min(current, -1) = -1 and max(0, -1) = 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 标出与此内容相同的一项（如今天的年、月、日）
     */
    public void setSelContent(String selContent) {
        this.selContent = selContent;
    }

    /**
     * @param centerSize 选中项字号(sp)
     * @param outerSize  其余项字号(sp)
     */
    public void setTextSize(float centerSize, float outerSize) {
        centerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerSize, getResources().getDisplayMetrics()));
        outerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, outerSize, getResources().getDisplayMetrics()));
        itemHeight = centerPaint.getTextSize() * 1.8f;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        // Without an adapter the value is kept as given and setAdapter clamps it later; any drag
        // offset is reset and no listener is called.
        this.currentItem = adapter == null ? currentItem : Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /**
     * 等当前的滑动处理完再改选中项，不通知监听
     */
    public void setCurrentItemPostDelayed(final int currentItem) {
        // Runs 100 ms later through the view's message queue and goes through setCurrentItem, so
        // clamping still applies.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(currentItem);
            }
        }, 100);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setWheelSlideListener(WheelSlideListener wheelSlideListener) {
        this.wheelSlideListener = wheelSlideListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items no touch is taken, which also keeps the modulo by the item count below
        // from dividing by zero.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps scrolling parents from intercepting the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive offset: going from y 500 to 460 adds 40.
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                // 超过半项就换到下一项
                while (scrollOffset > itemHeight / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                    // Modulo wraps only in cyclic mode; otherwise the loop condition already keeps
                    // the index below the count.
                    currentItem = (currentItem + 1) % adapter.getItemsCount();
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2 && (cyclic || currentItem > 0)) {
                    currentItem = (currentItem - 1 + adapter.getItemsCount()) % adapter.getItemsCount();
                    scrollOffset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping to zero is enough, because stepping at half an item has already made
                // currentItem the nearest row.
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                if (wheelSlideListener != null) {
                    wheelSlideListener.onSlide(currentItem);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // i runs from -3 to 3: two full rows on each side of the centre plus one extra row for the
        // scroll offset.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                // Double modulo maps negatives into range: with 12 items, index -1 becomes 11.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            Paint paint = i == 0 ? centerPaint : outerPaint;
            // Row centre, moved up by the drag offset.
            float y = centerY + i * itemHeight - scrollOffset;
            // Shifting by the mean of ascent and descent centres the glyphs vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            // The colour is saved and restored because the same paint draws every row.
            int color = paint.getColor();
            if (isSelContent(text)) {
                paint.setColor(getResources().getColor(R.color.app_color));
            }
            canvas.drawText(text, centerX, baseline, paint);
            paint.setColor(color);
            if (i == 0 && !TextUtils.isEmpty(label)) {
                // Label drawn right of the centre text: its centre is offset by half of each
                // text's width plus 4px.
                canvas.drawText(label, centerX + paint.measureText(text) / 2 + outerPaint.measureText(label) / 2 + 4,
                        baseline, outerPaint);
            }
        }
    }

    private boolean isSelContent(String text) {
        if (TextUtils.isEmpty(selContent)) {
            return false;
        }
        // Digit strings are compared as integers so "05" matches "5"; anything else must match
        // exactly.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(selContent) && TextUtils.isDigitsOnly(text)) {
            return Integer.parseInt(selContent) == Integer.parseInt(text);
        }
        return selContent.equals(text);
    }
}
