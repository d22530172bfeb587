package supplier;

import values.ValueSource;

/**
 * Loading this class registers, with ValueSource, the reader of the value it holds.
 */
public final class ValueRegistry {
    /** The registered value. */
    public static final Object registered = new Object();

    static {
        ValueSource.INSTANCE.set(new ValueSource.Reader() {
            @Override
            public Object readValue() {
                return registered;
            }
        });
    }

    private ValueRegistry() {
    }
}
