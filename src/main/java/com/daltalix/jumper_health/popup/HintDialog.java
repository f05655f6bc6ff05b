/*
 * Builds a confirmation dialog from the dialog_hint layout at 80% of screen width, with an icon, a
 * message, and confirm and cancel buttons. The setters return the dialog for chaining and use
 * views assigned in createView, so they work only after createView has run.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;

public class HintDialog extends BaseDialog {
    private ImageView iconView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;

    public HintDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getWidth() {
        return (int) (AppTools.getInstance().getScreenWidth() * 0.8f);
    }

    @Override
    protected View createView() {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_hint, null);
        iconView = (ImageView) mView.findViewById(R.id.imgBg);
        messageView = (TextView) mView.findViewById(R.id.tvContent);
        confirmView = (TextView) mView.findViewById(R.id.tvOK);
        // By default, confirm just closes the dialog.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // No listener is attached here; callers give the cancel button its behavior through the
        // public field.
        cancelView = (TextView) mView.findViewById(R.id.tvCancel);
        return mView;
    }

    /**
     * Replaces the default handler: the listener runs first, then the dialog closes.
     */
    public HintDialog setConfirmListener(final ConfirmListener listener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                close();
            }
        });
        return this;
    }

    public HintDialog setMessage(int stringRes) {
        messageView.setText(stringRes);
        return this;
    }

    public HintDialog setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
        return this;
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}
