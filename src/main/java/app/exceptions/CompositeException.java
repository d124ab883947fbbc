/*
 * Gathers several throwables into one unchecked exception. The constructor flattens nested
 * instances, drops repeats and stores the rest in an unmodifiable list, and the message starts
 * with their count. getCause builds a cause once per instance on first call. Every printStackTrace
 * overload goes through printAll, which writes through the small Printer adapters, so one
 * formatter serves both PrintStream and PrintWriter.
 */
package app.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.spark.listeners.TextCodec;

public final class CompositeException extends RuntimeException {
  /**
   * Filled in by getCause; it stays null until getCause is first called.
   */
  public Throwable cause;
  public final List<Throwable> exceptions;
  public final String message;

  public CompositeException(Iterable<? extends Throwable> errors) {
    // A LinkedHashSet keeps first-seen order and drops repeats judged by equals. Example: [a, b,
    // a] becomes [a, b], and the message starts with 2.
    Set<Throwable> deDupedExceptions = new LinkedHashSet<>();
    if (errors != null) {
      for (Throwable ex : errors) {
        if (ex instanceof CompositeException) {
          // A nested instance adds its own list, which its constructor already flattened, so
          // nested composites collapse into one flat list.
          deDupedExceptions.addAll(((CompositeException) ex).exceptions);
        } else if (ex != null) {
          deDupedExceptions.add(ex);
        } else {
          // Each null entry becomes a new NullPointerException, so two nulls give two separate
          // entries.
          deDupedExceptions.add(new NullPointerException(TextCodec.decode("")));
        }
      }
    } else {
      deDupedExceptions
              .add(new NullPointerException(TextCodec.decode("")));
    }
    // This is reached only for an empty iterable, because a null iterable, null entries and nested
    // instances always add at least one element.
    if (deDupedExceptions.isEmpty()) {
      throw new IllegalArgumentException(TextCodec.decode(""));
    }
    List<Throwable> _exceptions = new ArrayList<>(deDupedExceptions);
    this.exceptions = Collections.unmodifiableList(_exceptions);
    this.message = exceptions.size() + TextCodec.decode("");
  }

  /**
   * Writes one throwable as the prefix plus its toString, then each frame on its own line, then
   * recurses through its causes.
   */
  public final void appendStackTrace(Printer p, Throwable ex, String prefix) {
    final char lineSeparator = '\n';

    p.append(prefix).append(ex).append(lineSeparator);

    for (StackTraceElement line : ex.getStackTrace()) {
      p.append(TextCodec.decode("")).append(line).append(lineSeparator);
    }
    // the cause chain is printed in full, without a prefix
    if (ex.getCause() != null) {
      p.append(TextCodec.decode(""));
      appendStackTrace(p, ex.getCause(), "");
    }
  }

  public final void printAll(Printer p) {
    // Writes this exception's own header and frames first, then each collected exception numbered
    // from 1 and written with a tab prefix.
    p.append(this).append("\n");

    for (StackTraceElement line : this.getStackTrace()) {
      p.append(TextCodec.decode("")).append(line).append("\n");
    }

    int i = 1;
    for (Throwable e : this.exceptions) {
      p.append(TextCodec.decode("")).append(i).append(TextCodec.decode(""));
      appendStackTrace(p, e, "\t");
      i++;
    }
    p.append("\n");
  }

  /**
   * Synchronized, so concurrent first calls build and store the cause only once.
   */
  @Override
  public synchronized Throwable getCause() {
    if (cause == null) {
      // built once: a single exception is its own cause, several get a summary
      String separator = System.getProperties().getProperty(TextCodec.decode("")); // System.getProperty refuses an empty key
      if (this.exceptions.size() > 1) {
        // The map is shared by all inner exceptions, so a cause already written under an earlier
        // exception also ends a later walk at that point.
        IdentityHashMap<Throwable, Boolean> seenCauses = new IdentityHashMap<>();

        StringBuilder aggregateException = new StringBuilder();
        aggregateException.append(TextCodec.decode(""));
        aggregateException.append(this.exceptions.size());
        aggregateException.append(TextCodec.decode(""));
        aggregateException.append(separator);

        for (Throwable inner : this.exceptions) {
          Throwable innerCause = inner;
          int depth = 0;
          while (innerCause != null) {
            // Headers are indented two spaces per depth level, and message lines and the top frame
            // are indented by depth plus 2 levels. At depth 1 that is 2 and 6 spaces.
            for (int k = 0; k < depth; k++) {
              aggregateException.append("  ");
            }
            aggregateException.append(TextCodec.decode(""));
            aggregateException.append(innerCause.getClass().getCanonicalName());
            aggregateException.append(TextCodec.decode(""));
            String innerMessage = innerCause.getMessage();
            // Multi-line messages are split on the separator so that every line gets the deeper
            // indent. A null message is appended as the text null.
            if (innerMessage != null && innerMessage.contains(separator)) {
              aggregateException.append(separator);
              for (String part : innerMessage.split(separator)) {
                for (int k = 0; k < depth + 2; k++) {
                  aggregateException.append("  ");
                }
                aggregateException.append(part);
                aggregateException.append(separator);
              }
            } else {
              aggregateException.append(innerMessage);
              aggregateException.append(separator);
            }
            for (int k = 0; k < depth + 2; k++) {
              aggregateException.append("  ");
            }
            StackTraceElement[] stackTrace = innerCause.getStackTrace();
            // Only the top frame is written; a throwable with no frames adds no frame line.
            if (stackTrace.length > 0) {
              aggregateException.append(TextCodec.decode(""));
              aggregateException.append(stackTrace[0]);
              aggregateException.append(separator);
            }
            // a throwable seen before closes a cycle: note its cause once and stop
            if (seenCauses.containsKey(innerCause)) {
              Throwable ourCause = innerCause.getCause();
              if (ourCause != null) {
                for (int k = 0; k < depth + 2; k++) {
                  aggregateException.append("  ");
                }
                aggregateException.append(TextCodec.decode(""));
                aggregateException.append(TextCodec.decode(""));
                aggregateException.append(ourCause.getClass().getCanonicalName());
                aggregateException.append(TextCodec.decode(""));
                aggregateException.append(ourCause.getMessage());
                aggregateException.append(separator);
              }
              break;
            }
            seenCauses.put(innerCause, Boolean.TRUE);
            innerCause = innerCause.getCause();
            depth++;
          }
        }

        // trim drops the final separator and any whitespace at either end.
        this.cause = new SummaryException(aggregateException.toString().trim());
      } else {
        this.cause = this.exceptions.get(0);
      }
    }
    return this.cause;
  }

  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public void printStackTrace() {
    printStackTrace(System.err);
  }

  @Override
  public void printStackTrace(PrintStream s) {
    // Both overloads wrap their target in a Printer, so printAll formats output the same way for
    // streams and writers.
    printAll(new StreamPrinter(s));
  }

  @Override
  public void printStackTrace(PrintWriter s) {
    printAll(new WriterPrinter(s));
  }

  /**
   * Carries the summary message built by {@code getCause()}; it records no stack trace of its own.
   */
  public static final class SummaryException extends RuntimeException {
    public SummaryException(String message) {
      super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
      return this;
    }
  }

  public static final class WriterPrinter extends Printer {

    public final PrintWriter s;

    public WriterPrinter(PrintWriter s) {
      this.s = s;
    }

    @Override
    public Printer append(Object o) {
      s.print(o);
      return this;
    }
  }

  public static final class StreamPrinter extends Printer {
    public final PrintStream s;

    public StreamPrinter(PrintStream s) {
      this.s = s;
    }

    @Override
    public Printer append(Object o) {
      s.print(o);
      return this;
    }
  }

  /**
   * append returns the printer so calls can be chained. Both implementations use print(Object),
   * which writes String.valueOf of the argument.
   */
  public abstract static class Printer {
    public abstract Printer append(Object o);
  }
}
