/*
 * An immutable holder for a private key and its public key, such as the pairs that
 * generatePairKeys returns in the tests.
 */
package it.pellatec.security.crypt.model;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * An asymmetric key pair.
 */
public class PairKey {

    private final PrivateKey privateKey;
    private final PublicKey publicKey;

    /**
     * Both keys are stored as given; nothing here checks that they match or that they are
     * non-null.
     */
    public PairKey(PrivateKey privateKey, PublicKey publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
