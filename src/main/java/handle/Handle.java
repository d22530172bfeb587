package handle;

/**
 * A resource its holder releases when done with it.
 */
public interface Handle {
    void release();
}
