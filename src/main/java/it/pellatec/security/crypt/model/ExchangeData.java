/*
 * Serializable base for exchanged beans; prettyPrint hands this instance to LoggerUtils for
 * output.
 */
package it.pellatec.security.crypt.model;

import it.pellatec.security.crypt.logger.LoggerUtils;

import java.io.Serializable;

/**
 * Base bean for exchanged data
 */
public class ExchangeData implements Serializable {

    private static final long serialVersionUID = -6039842834141557227L;

    public String prettyPrint() {
        return LoggerUtils.prettyPrint(this);
    }
}
