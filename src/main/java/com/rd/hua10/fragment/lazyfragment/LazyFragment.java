package com.rd.hua10.fragment.lazyfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose content is made only when it is first shown to the user: onCreateViewLazy
 * runs from onCreateView when the fragment is visible, else from setUserVisibleHint(true) or the
 * first onResume while visible. Until then the fragment shows an empty frame.
 */
public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout root;
    private Bundle savedState;
    private boolean created;
    private Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the application context, so holding it after detach does not hold on to the host
        // activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Kept so a build that happens later, from the hint or from onResume, still gets the saved
        // state.
        savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        // setUserVisibleHint(true) may run before the view exists; createLazy then returned
        // because root was null, so the build happens here instead.
        if (getUserVisibleHint()) createLazy();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) createLazy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) createLazy();
    }

    private void createLazy() {
        // root is null before onCreateView and after onDestroyView. created stops the hint and
        // onResume from building twice.
        if (created || root == null) return;
        created = true;
        onCreateViewLazy(savedState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
        // Reset so that a view made again, for example on return from the back stack, is built
        // anew.
        created = false;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * Only valid between onCreateView and onDestroyView; outside that window root is null and this
     * throws.
     */
    public void setContentView(int layoutResID) {
        root.removeAllViews();
        // Inflating with attachToRoot false and then adding the view gives it layout params from
        // root and replaces any earlier content.
        root.addView(inflater.inflate(layoutResID, root, false));
    }

    public View findViewById(int id) {
        // null before the content exists or after the view is destroyed.
        return root == null ? null : root.findViewById(id);
    }

    public Context getApplicationContext() {
        return appContext;
    }
}
