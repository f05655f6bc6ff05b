// Stands in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served): creates and binds (at its next layout pass) one holder
// per item of its adapter (no recycling, no scrolling), spaced by its ItemDecorations and placed by its
// LayoutManager.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private Adapter<?> adapter;
    private LayoutManager layout;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private boolean unbound;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        removeAllViews();
        unbound = true; // like the real one, the holders are bound on the next layout pass
        requestLayout();
    }

    void bindItems() {
        removeAllViews();
        if (adapter != null) {
            bindItems(adapter);
        }
    }

    private <VH extends ViewHolder> void bindItems(Adapter<VH> adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is always passed here, while the library asks the adapter's
            // getItemViewType for each position.
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    void getItemOffsets(View child, Rect outRect) {
        outRect.set(0, 0, 0, 0);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.set(0, 0, 0, 0);
            decoration.getItemOffsets(offsets, child, this, state);
            outRect.left += offsets.left;
            outRect.top += offsets.top;
            outRect.right += offsets.right;
            outRect.bottom += offsets.bottom;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (unbound) {
            unbound = false;
            bindItems();
        }
        int width = MeasureSpec.getSize(widthSpec);
        int height = layout == null ? 0 : layout.fill(this, width, true);
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            layout.fill(this, r - l, false);
        }
    }

    public abstract static class LayoutManager {
        // Measures (measure) or places (!measure) the children across the given width; returns the height used.
        abstract int fill(RecyclerView parent, int width, boolean measure);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Every holder is made and bound again right away in this stub, while the library
                // only marks the data changed and rebinds on the next layout pass.
                recyclerView.bindItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // A null itemView is accepted here, while the library throws IllegalArgumentException.
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
