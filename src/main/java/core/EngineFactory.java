package core;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Makes a message digest engine, from the given provider or, when it is null, from the first that
 * has the algorithm.
 */
public interface EngineFactory {
    Object getMessageDigest(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
