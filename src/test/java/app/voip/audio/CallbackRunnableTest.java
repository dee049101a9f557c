/*
 * Checks that a FutureGroup over two FutureHolder inputs waits for every input, returns their
 * values in list order and fails with the earliest failure, and that a CallbackRunnable given a
 * TextView applies its typeface and style when run.
 */
package app.voip.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import async.FutureHolder;

import futures.FutureGroup;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackRunnableTest {
    @Test
    public void aGroupCompletesWithAllValuesInOrder() throws Exception {
        FutureHolder first = new FutureHolder();
        FutureHolder second = new FutureHolder();
        // The true flag sets the mode that the next test calls all-must-succeed.
        FutureGroup group = new FutureGroup(Arrays.asList(first, second), true);
        second.set("b");
        // Setting only the second input leaves the group pending, and the result then reads a
        // before b, which is input order and not completion order.
        assertFalse(group.isDone());
        first.set("a");
        assertEquals(Arrays.asList("a", "b"), group.completer.get());
    }

    @Test
    public void aGroupFailsWithTheFirstFailureWhenAllMustSucceed() throws Exception {
        FutureHolder first = new FutureHolder();
        FutureHolder second = new FutureHolder();
        FutureGroup group = new FutureGroup(Arrays.asList(first, second), true);
        IllegalArgumentException failure = new IllegalArgumentException("first");
        // The second input fails first in time, and that alone makes the group done. The later
        // failure of the first input must not replace it, so get must report this same instance as
        // its cause.
        second.setException(failure);
        assertTrue(group.isDone());
        first.setException(new IllegalArgumentException("second"));
        try {
            group.completer.get();
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
            return;
        }
        // Reached only when get returns normally.
        throw new AssertionError("the group did not fail");
    }

    @Test
    public void theTextViewKindSetsTypefaceAndStyle() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        new CallbackRunnable(textView, Typeface.MONOSPACE, Typeface.BOLD).run();
        assertEquals(Typeface.BOLD, textView.getTypeface().getStyle());
    }
}
