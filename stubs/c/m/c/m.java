// Stand-in for the shrunk name of androidx Fragment: hands on to it.
package c.m.c;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class m extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return S(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        T();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        U();
    }

    @Override
    public void onPause() {
        super.onPause();
        d0();
    }

    @Override
    public void onResume() {
        super.onResume();
        i0();
    }

    /** Hook run after onDestroyView. */
    public void T() {
    }

    /** Hook run after onDestroy. */
    public void U() {
    }

    /** Hook run after onPause. */
    public void d0() {
    }

    /** Hook run after onResume. */
    public void i0() {
    }

    /** setHasOptionsMenu. */
    public final void A0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** getActivity. */
    public final FragmentActivity g() {
        return getActivity();
    }

    /** startActivityForResult. */
    public void G0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** getString. */
    public final String D(int resId) {
        return getString(resId);
    }
}
