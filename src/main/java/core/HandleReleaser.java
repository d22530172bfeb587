package core;

/**
 * Releases a handle.
 */
public interface HandleReleaser {
    void releaseHandle(Object handle);
}
