package supplier;

/**
 * Gives a default value.
 */
public interface ValueSupplier {
    Object getDefaultValue();
}
