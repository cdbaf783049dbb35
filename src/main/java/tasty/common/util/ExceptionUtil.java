package tasty.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * The stack trace as printStackTrace would print it, causes included.
     */
    public static String toString(Throwable throwable) {
        // The trace is printed into memory only; nothing goes to the standard error stream.
        final StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
