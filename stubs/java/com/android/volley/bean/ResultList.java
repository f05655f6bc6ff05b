// Stand-in for com.android.volley.bean.ResultList of the vendor's "volley" helper jar:
// the {msg, msgbox, data} envelope whose data is a JSON array.
package com.android.volley.bean;

import java.util.List;

public class ResultList<T> extends Result<List<T>> {

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public T getFirstItem() {
        return isEmpty() ? null : data.get(0);
    }
}
