// Stands in for the futures library's list future: the list of the values of its futures, which
// app.voip.audio.CallbackRunnable fills as each completes.
package futures;

import app.voip.audio.CallbackRunnable;

import async.FutureHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class FutureGroup {
    public final boolean allMustSucceed;
    public final AtomicInteger remaining;
    public final ArrayList values;
    public final FutureHolder completer = new FutureHolder();

    public FutureGroup(List<FutureHolder> futures, boolean allMustSucceed) {
        this.allMustSucceed = allMustSucceed;
        this.remaining = new AtomicInteger(futures.size());
        this.values = new ArrayList(Collections.nCopies(futures.size(), null));
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).addListener(new CallbackRunnable(this, i, futures.get(i)), Runnable::run);
        }
    }

    public boolean isDone() {
        return completer.isDone();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return completer.cancel(mayInterruptIfRunning);
    }
}
