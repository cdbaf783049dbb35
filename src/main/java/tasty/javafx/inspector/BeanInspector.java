/*
 * Reflection-based debug helpers. accept writes an object's runtime class and each of its public
 * methods into one debug log message. getField reads a named field from an object, searching the
 * object's class and then each superclass in turn. It makes a non-accessible field accessible
 * before reading it.
 */
package tasty.javafx.inspector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the public methods of a bean.
 */
public class BeanInspector implements Consumer<Object> {

    private static final Logger logger = LoggerFactory.getLogger(BeanInspector.class);

    @Override
    public void accept(final Object o) {
        // Null input logs nothing.
        if (null == o) {
            return;
        }
        final StringWriter writer = new StringWriter();
        final PrintWriter printer = new PrintWriter(writer);
        printer.printf("%nBeanInfo: %s%n", o.getClass().toGenericString());
        // getMethods includes inherited public methods, so those from Object are listed too.
        for (final Method method : o.getClass().getMethods()) {
            printer.printf("  %s: %s%n", method.getName(), method.toGenericString());
        }
        printer.println();
        logger.debug(writer.toString());
    }

    public static Object getField(final Object target, final String name) {
        // target must not be null, since its runtime class starts the search.
        return getFieldRec(target, name, target.getClass());
    }

    private static Object getFieldRec(final Object target, final String name,
        final Class<?> clazz) {
        // The search has run past the top of the hierarchy. The null returned here looks the same
        // to the caller as a field that holds null.
        if (null == clazz) {
            logger.error("Failed to find field " + name);
            return null;
        }
        try {
            final Field field = clazz.getDeclaredField(name);
            if (!field.canAccess(target)) {
                field.setAccessible(true);
            }
            return field.get(target);
        } catch (final Throwable ignore) {
            return getFieldRec(target, name, clazz.getSuperclass());
        }
    }

}
