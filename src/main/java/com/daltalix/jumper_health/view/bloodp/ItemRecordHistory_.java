/*
 * Supplies the row layout to ItemRecordHistory and binds its view fields through the
 * AndroidAnnotations HasViews pattern. Each constructor registers the instance with its own
 * notifier; onFinishInflate then inflates item_record_history into the instance once and fires
 * that notifier, which calls onViewChanged to look up and assign the fields. build() is the entry
 * point from code, because a directly constructed view never receives onFinishInflate from an XML
 * inflater.
 */
package com.daltalix.jumper_health.view.bloodp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

/**
 * Generated subclass that inflates the layout and binds the views.
 */
public final class ItemRecordHistory_
        extends ItemRecordHistory
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen only once even if onFinishInflate runs more than once.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ItemRecordHistory_(Context context) {
        super(context);
        initDependencies();
    }

    public ItemRecordHistory_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDependencies();
    }

    public ItemRecordHistory_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDependencies();
    }

    /**
     * Returns the base type, but with the layout inflated and the fields bound, ready for setView.
     */
    public static ItemRecordHistory build(Context context) {
        ItemRecordHistory_ instance = new ItemRecordHistory_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void initDependencies() {
        // Swaps in this instance's notifier so the static registration goes to it, then restores
        // whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        icon = ((ImageView) finder.internalFindViewById(R.id.ivIcon));
        title = ((TextView) finder.internalFindViewById(R.id.tvTitle));
        firstLabel = ((TextView) finder.internalFindViewById(R.id.tvFirst));
        secondLabel = ((TextView) finder.internalFindViewById(R.id.tvSecond));
        thirdLabel = ((TextView) finder.internalFindViewById(R.id.tvThird));
        firstData = ((TextView) finder.internalFindViewById(R.id.tvFirstData));
        secondData = ((TextView) finder.internalFindViewById(R.id.tvSecondData));
        thirdData = ((TextView) finder.internalFindViewById(R.id.tvThirdData));
    }

    @Override
    public void onFinishInflate() {
        // Inflating attaches the layout's children to this LinearLayout, which must happen before
        // the notifier runs so the id lookups find them.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.item_record_history, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T internalFindViewById(int resId) {
        // Unchecked cast: a mismatched id and view type fails with ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(resId));
    }

}
