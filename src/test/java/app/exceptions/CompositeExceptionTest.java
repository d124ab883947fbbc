/*
 * Checks how CompositeException builds its exceptions list from a collection of causes: a repeated
 * cause is kept once in first-seen order, a nested CompositeException contributes its own causes,
 * a null entry becomes a NullPointerException, and an empty collection is refused. The message
 * begins with the number of exceptions and the printed stack trace includes each cause.
 */
package app.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CompositeExceptionTest {

    @Test
    public void keepsEachCauseOnceInOrder() {
        IllegalStateException first = new IllegalStateException("first");
        IllegalArgumentException second = new IllegalArgumentException("second");
        RuntimeException inner = new RuntimeException("inner");
        CompositeException nested = new CompositeException(Collections.singletonList(inner));
        CompositeException composite = new CompositeException(Arrays.asList(first, second, first, nested, null));

        // Five inputs give four entries: the second first is dropped, nested is replaced by inner,
        // and null becomes a NullPointerException at the end.
        assertEquals(4, composite.exceptions.size());
        assertEquals(Arrays.asList(first, second, inner), composite.exceptions.subList(0, 3));
        assertTrue(composite.exceptions.get(3) instanceof NullPointerException);
        assertSame(inner, nested.getCause());
        // Only the first character is compared: 4, the number of exceptions kept.
        assertEquals("4", composite.getMessage().substring(0, 1));

        StringWriter out = new StringWriter();
        composite.printStackTrace(new PrintWriter(out));
        assertTrue(out.toString().contains("java.lang.IllegalArgumentException: second"));
        assertTrue(out.toString().contains("java.lang.RuntimeException: inner"));
    }

    @Test
    public void noErrorsIsRefused() {
        try {
            new CompositeException(Collections.<Throwable>emptyList());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // A null collection is not refused; it yields a list whose first entry is a
        // NullPointerException.
        assertTrue(new CompositeException(null).exceptions.get(0) instanceof NullPointerException);
    }
}
