package base;

import androidx.fragment.app.Fragment;

import events.LifecycleEvent;
import io.reactivex.subjects.BehaviorSubject;

/*
    The pages' base: androidx's Fragment that also tells its lifecycle events.
 */
public class BaseScreen extends Fragment {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so an observer that
     * subscribes late still learns the current step. Before onStart it holds no event.
     */
    public final BehaviorSubject<LifecycleEvent> lifecycleEvents = BehaviorSubject.create();

    @Override
    public void onStart() {
        super.onStart();
        // Emitted after the super call, so each event follows the framework callback it reports.
        lifecycleEvents.onNext(LifecycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleEvents.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleEvents.onNext(LifecycleEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleEvents.onNext(LifecycleEvent.STOP);
    }
}
