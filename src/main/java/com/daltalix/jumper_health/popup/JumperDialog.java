/*
 * Builds a general two-button dialog from the dialog_jumper layout, sized to its content, with an
 * optional icon, title and body text. Each setter returns the dialog for chaining and relies on
 * views assigned in createView. Both buttons close the dialog until a listener replaces that
 * handler, and hideButton reduces the dialog to a single button.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

public class JumperDialog extends BaseDialog {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView leftView;
    private TextView rightView;
    private TextView lineView;

    public JumperDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected View createView() {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_jumper, null);
        iconView = (ImageView) mView.findViewById(R.id.img);
        titleView = (TextView) mView.findViewById(R.id.tvTitle);
        contentView = (TextView) mView.findViewById(R.id.tvContent);
        leftView = (TextView) mView.findViewById(R.id.tvLeft);
        rightView = (TextView) mView.findViewById(R.id.tvRight);
        lineView = (TextView) mView.findViewById(R.id.tvLine);
        // Default handlers close the dialog, so each button works even when no listener is set.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        return mView;
    }

    /**
     * Delegates to applyCancelable and returns this dialog for chaining.
     */
    public JumperDialog setCancelable(boolean cancelable){
        applyCancelable(cancelable);
        return this;
    }

    /**
     * Replaces the close-only handler; the listener runs before the dialog closes.
     */
    public JumperDialog setRightListener(final ButtonListener listener) {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                close();
            }
        });
        return this;
    }

    /**
     * The divider is hidden for any value; 1 also hides the right button, 2 hides the left one,
     * and any other value hides neither.
     */
    public JumperDialog hideButton(int which) {
        lineView.setVisibility(View.GONE);
        switch (which) {
            case 1:
                rightView.setVisibility(View.GONE);
                break;
            case 2:
                leftView.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    public JumperDialog setContent(int content) {
        contentView.setText(content);
        return this;
    }

    /**
     * Also makes the icon visible, because setting an image resource does not change a view's
     * visibility.
     */
    public JumperDialog setIcon(int iconResId) {
        iconView.setImageResource(iconResId);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Follows the same pattern as setRightListener, for the left button.
     */
    public JumperDialog setLeftListener(final ButtonListener listener) {
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                close();
            }
        });
        return this;
    }

    public JumperDialog setTitle(int title) {
        titleView.setText(title);
        return this;
    }

    /**
     * An empty or null title hides the title view. A non-empty title only sets the text, so it
     * does not make a previously hidden title visible again.
     */
    public JumperDialog setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public interface ButtonListener {

        void onClick();
    }

}
