// Stand-in for com.android.volley.bean.Result of the vendor's "volley" helper jar (not Google Volley):
// the server's {msg, msgbox, data} envelope, written from net/* and HealthRequests.
package com.android.volley.bean;

public class Result<T> {
    public int msg;
    public String msgbox;
    public T data;
    public String method;

    public boolean isEmpty() {
        return data == null;
    }

    public T getSingleItem() {
        return data;
    }
}
