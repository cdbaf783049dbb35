/*
 * Persists a string as GZIP-compressed UTF-8 bytes under one key. When the stored bytes cannot be
 * read, it logs, removes the key and falls back to the default.
 */
package tasty.javafx.preference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javafx.beans.property.SimpleStringProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tasty.common.util.StreamUtil;

public class CompressedStringPreference extends BasePreference<String> {
    private static final Logger logger = LoggerFactory.getLogger(CompressedStringPreference.class);

    public CompressedStringPreference(BasePreferences preferences, String key, String defaultValue) {
        // No initial value is given here because the base constructor fills the property from
        // load.
        super(preferences, key, defaultValue, new SimpleStringProperty(), true);
    }

    @Override
    protected String load() {
        byte[] byteArray = getSource().getByteArray(key, null);
        if (null == byteArray) {
            return defaultValue;
        }

        try {
            ByteArrayInputStream bIn = new ByteArrayInputStream(byteArray);
            GZIPInputStream zipIn = new GZIPInputStream(bIn);
            InputStreamReader inReader = new InputStreamReader(zipIn, StandardCharsets.UTF_8);

            try {
                return StreamUtil.toString(zipIn);
            }
            catch (RuntimeException e) {
                logger.error("Failed to read " + key, e);
                // Removing the unreadable bytes makes the next load return the default at once
                // instead of failing again.
                getSource().remove(key);
                return defaultValue;
            }
            finally {
                // The streams close in the finally block on success and on failure alike.
                inReader.close();
                zipIn.close();
                bIn.close();
            }
        }
        catch (IOException e) {
            logger.error("Failed to read " + key, e);
            getSource().remove(key);
        }

        return defaultValue;
    }

    @Override
    protected void save(String value) {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            GZIPOutputStream zipOut = new GZIPOutputStream(bOut);
            OutputStreamWriter outWriter = new OutputStreamWriter(zipOut, StandardCharsets.UTF_8);

            outWriter.write(value);

            // The writer must be closed before the bytes are taken. Closing it flushes the text
            // and finishes the GZIP trailer; reading bytOut before that would give a truncated
            // stream.
            outWriter.close();
            zipOut.close();
            bOut.close();

            getSource().putByteArray(key, bOut.toByteArray());
        }
        catch (IllegalArgumentException e) {
            // Preferences rejects a key or value over its length limits with
            // IllegalArgumentException. In that case the store keeps whatever it held before.
            logger.error("Failed to save " + key, e);
            return;
        } catch (IOException e) {
            logger.error("Failed to save " + key, e);
            getSource().remove(key);
        }
    }
}
