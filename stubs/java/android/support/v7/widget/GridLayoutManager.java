// Stands in for android.support.v7.widget.GridLayoutManager (recyclerview-v7, not served): lays a RecyclerView's
// items out row by row in spanCount equal columns.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // A spanCount below 1 is not rejected here and fails later in fill with division by zero,
        // while the library throws IllegalArgumentException in the constructor.
        this.spanCount = spanCount;
    }

    @Override
    int fill(RecyclerView parent, int width, boolean measure) {
        int cellWidth = (width - parent.getPaddingLeft() - parent.getPaddingRight()) / spanCount;
        int top = parent.getPaddingTop();
        int rowHeight = 0;
        Rect offsets = new Rect();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            parent.getItemOffsets(child, offsets);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
                offsets.left += margins.leftMargin;
                offsets.top += margins.topMargin;
                offsets.right += margins.rightMargin;
                offsets.bottom += margins.bottomMargin;
            }
            if (measure) {
                child.measure(
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                                offsets.left + offsets.right, lp.width),
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                offsets.top + offsets.bottom, lp.height));
            } else {
                int left = parent.getPaddingLeft() + (i % spanCount) * cellWidth + offsets.left;
                child.layout(left, top + offsets.top, left + child.getMeasuredWidth(), top + offsets.top + child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, offsets.top + child.getMeasuredHeight() + offsets.bottom);
            if (i % spanCount == spanCount - 1 || i == count - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        return top + parent.getPaddingBottom();
    }
}
