/*
 * Reads system bar heights from the platform's dimension resources and measures a view's natural
 * height.
 */
package com.daltalix.jumper_health.util;

import android.app.Activity;
import android.view.View;

public class ScreenUtil {

    private static int getDimension(Activity activity, String name) {
        int resourceId = activity.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the name is unknown, so a missing resource yields 0 px
        // instead of throwing.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getDimension(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getDimension(activity, "navigation_bar_height");
    }

    /** 测量后的控件高度 */
    public static int getViewHeight(View view) {
        // UNSPECIFIED in both directions gives the view its wanted size with no width limit, so
        // the result can differ from its height once laid out at a fixed width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
