package core;

/**
 * A converter of the given kind.
 */
public final class Converter {
    public final int kind;

    public Converter(int kind) {
        this.kind = kind;
    }
}
