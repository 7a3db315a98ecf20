package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment (obfuscated as l), on the platform's Fragment: the
 * lifecycle calls are handed to the obfuscated names that subclasses override.
 */
public class l extends Fragment {

    /** The activity. */
    public Activity k() {
        return getActivity();
    }

    /** The resources. */
    public Resources l() {
        return getResources();
    }

    /** Has options menu. */
    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        w();
    }

    /** onResume. */
    public void w() {
    }
}
