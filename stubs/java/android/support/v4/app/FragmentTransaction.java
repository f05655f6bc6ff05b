// Stands in for android.support.v4.app.FragmentTransaction (support-v4 newer than the served r7): the adds and
// attach/detach steps recorded on it are carried out by its FragmentManager on commit.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment, final String tag) {
        ops.add(() -> manager.add(fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction attach(final Fragment fragment) {
        ops.add(() -> manager.setDetached(fragment, false));
        return this;
    }

    public FragmentTransaction detach(final Fragment fragment) {
        ops.add(() -> manager.setDetached(fragment, true));
        return this;
    }

    public int commit() {
        // Steps run at once inside commit in this stub, while the support library schedules them
        // to run later on the main thread.
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return -1;
    }

    public int commitAllowingStateLoss() {
        // No saved-state check happens here or in commit, so the two behave the same, unlike the
        // support library.
        return commit();
    }
}
