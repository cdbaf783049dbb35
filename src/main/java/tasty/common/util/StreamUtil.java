package tasty.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8. The stream is left open.
     */
    public static String toString(InputStream in) throws IOException {
        // The whole stream is buffered in memory. Malformed bytes become replacement characters
        // rather than an error.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
