/*
 * Each call builds a new CryptManager and returns it as either the memory or the no-memory manager
 * interface. The class is abstract with a protected constructor, so only subclasses can create
 * instances of it.
 */
package it.pellatec.security.crypt.impl;

import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.NoMemorySecurityCryptManager;

/**
 * New managers, still to be initialised with init(CryptManagerProperties).
 */
public abstract class MyACryptManagerFactory {

    protected MyACryptManagerFactory() {
        super();
    }

    public static MemorySecurityCryptManager getMemory() {
        return new CryptManager();
    }

    public static NoMemorySecurityCryptManager getNoMemory() {
        return new CryptManager();
    }
}
