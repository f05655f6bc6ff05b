// Stands in for android.support.multidex.MultiDex (support-multidex, not served): install loads secondary dex
// files on old Dalvik; there are none here, so it has nothing to do.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
