// Stands in for the futures library's settable future; the JDK's CompletableFuture does the work.
package async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class FutureHolder extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }

    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, throwable) -> executor.execute(listener));
    }
}
