/*
 * Prints an exception's stack trace to the given PrintStream, in the same way for every id value.
 */
package app.bridge;

import java.io.PrintStream;

public final class ExceptionPrinter {
  public final int id;

  public ExceptionPrinter(int i) {
    this.id = i;
  }

  public final void printStackTrace(Exception exception, PrintStream stream) {
    if (this.id != 0) {
      exception.printStackTrace(stream);
    } else {
      exception.printStackTrace(stream);
    }
  }
}
