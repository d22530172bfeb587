/*
 * Keeps one process-wide Reader slot in an AtomicReference, empty until something sets INSTANCE.
 */
package values;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the registered value reader.
 */
public final class ValueSource {

    public interface Reader {
        Object readValue();
    }

    public static final AtomicReference<Reader> INSTANCE = new AtomicReference<>();

    private ValueSource() {
    }
}
