// Stands in for android.support.v4.app.FragmentManager (support-v4 newer than the served r7): keeps the fragments
// of an activity (or of a parent fragment), moves them along with their host's state and puts their views in
// their containers.
package android.support.v4.app;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    private final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private int state;

    FragmentManager(FragmentActivity activity, Fragment parent, int state) {
        this.activity = activity;
        this.parent = parent;
        this.state = state;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Scans from the first added fragment, so with a repeated tag the earliest wins; the support
     * library scans newest first.
     */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : added) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    void add(Fragment fragment, int containerId, String tag) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragment.added = true;
        added.add(fragment);
        moveToState(fragment, state);
    }

    void setDetached(Fragment fragment, boolean detached) {
        fragment.detached = detached;
        fragment.added = !detached;
        moveToState(fragment, state);
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(added)) {
            moveToState(fragment, newState);
        }
    }

    void dispatchLowMemory() {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onLowMemory();
            if (fragment.childManager != null) {
                fragment.childManager.dispatchLowMemory();
            }
        }
    }

    private void moveToState(Fragment f, int target) {
        if (f.detached && target > CREATED) {
            target = CREATED;
        }
        while (f.state < target) {
            if (f.state == INITIALIZING) {
                f.activity = activity;
                f.parent = parent;
                f.onAttach((Context) activity);
                // onCreate here, and onCreateView and onViewCreated below, always get a null saved
                // state, and this manager never calls onActivityCreated; the support library
                // passes restored state and calls onActivityCreated once the view exists.
                f.onCreate(null);
            } else if (f.state == CREATED) {
                ViewGroup container = null;
                if (f.containerId != 0) {
                    container = (ViewGroup) (parent == null ? activity.findViewById(f.containerId) : parent.view.findViewById(f.containerId));
                }
                f.view = f.onCreateView(activity.getLayoutInflater(), container, null);
                if (f.view != null) {
                    if (container != null) {
                        container.addView(f.view);
                    }
                    f.onViewCreated(f.view, null);
                }
            } else if (f.state == VIEW_CREATED) {
                f.onStart();
            } else {
                f.onResume();
            }
            f.state++;
            if (f.childManager != null) {
                f.childManager.dispatch(f.state);
            }
        }
        // Stepping down from RESUMED calls no onPause, which the support library does call.
        while (f.state > target) {
            f.state--;
            if (f.childManager != null) {
                f.childManager.dispatch(f.state);
            }
            if (f.state == VIEW_CREATED) {
                f.onStop();
            } else if (f.state == CREATED) {
                f.onDestroyView();
                if (f.view != null && f.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) f.view.getParent()).removeView(f.view);
                }
                f.view = null;
            } else if (f.state == INITIALIZING) {
                f.onDestroy();
                f.onDetach();
                f.activity = null;
                f.parent = null;
                f.childManager = null;
            }
        }
    }
}
