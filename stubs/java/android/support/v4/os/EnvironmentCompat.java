// Stands in for android.support.v4.os.EnvironmentCompat (support-v4 newer than the served r7): the storage state
// of the volume holding a path, from the framework Environment.
package android.support.v4.os;

import android.os.Environment;

import java.io.File;

public class EnvironmentCompat {

    public static String getStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
