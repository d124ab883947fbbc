package base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import events.LifecycleEvent;
import io.reactivex.subjects.BehaviorSubject;

/*
    The pages' base: androidx's Fragment under the short names the pages call and override.
    The real callbacks hand over to the short members, so the pages' own code runs.
 */
public class BaseScreen extends Fragment {
    public final BehaviorSubject<LifecycleEvent> lifecycleEvents = BehaviorSubject.create();
    // set when a lifecycle member has run (Fragment's own "called" flag)
    public boolean F;

    // getActivity()
    public FragmentActivity h() {
        return getActivity();
    }

    // getContext()
    public Context l() {
        return getContext();
    }

    // getChildFragmentManager()
    public FragmentManager k() {
        return getChildFragmentManager();
    }

    // getResources()
    public Resources y() {
        return getResources();
    }

    // onCreateView()
    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // onStart()
    public void V() {
        lifecycleEvents.onNext(LifecycleEvent.START);
        F = true;
    }

    // onResume()
    public void P() {
        lifecycleEvents.onNext(LifecycleEvent.RESUME);
        F = true;
    }

    // onPause()
    public void T() {
        lifecycleEvents.onNext(LifecycleEvent.PAUSE);
        F = true;
    }

    // onStop()
    public void N() {
        lifecycleEvents.onNext(LifecycleEvent.STOP);
        F = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return M(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        V();
    }

    @Override
    public void onResume() {
        super.onResume();
        P();
    }

    @Override
    public void onPause() {
        super.onPause();
        T();
    }

    @Override
    public void onStop() {
        super.onStop();
        N();
    }
}
