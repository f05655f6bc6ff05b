// Stand-in for com.android.volley.tool.ListenerHelper of the vendor's "volley" helper jar:
// builds the event BaseSubscriber posts on EventBus when a request fails.
package com.android.volley.tool;

import com.android.volley.bean.Result;

public class ListenerHelper {

    public static Result<Object> postError(String method, String msg) {
        Result<Object> result = new Result<Object>();
        result.method = method;
        result.msgbox = msg;
        return result;
    }
}
