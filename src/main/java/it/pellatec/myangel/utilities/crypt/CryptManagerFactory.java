/*
 * Lazily builds and caches two process-wide crypt managers from the external crypt library, one
 * memory-based and one not, and initializes each once with the same properties. The Context passed
 * to either getter is used only on that getter's first call, to read the symmetric key from secure
 * preferences. Later calls return the cached instance and ignore the argument.
 */
package it.pellatec.myangel.utilities.crypt;

import android.content.Context;

import com.google.gson.GsonBuilder;

import it.pellatec.myangel.utilities.security.SecureSourcePreferences;
import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.NoMemorySecurityCryptManager;
import it.pellatec.security.crypt.impl.CryptManager;
import it.pellatec.security.crypt.impl.MyACryptManagerFactory;
import it.pellatec.security.crypt.model.CryptManagerProperties;

public abstract class CryptManagerFactory {

    private static MemorySecurityCryptManager cryptManager;
    private static NoMemorySecurityCryptManager cryptManagerNoM;

    protected CryptManagerFactory() {
        super();
    }

    public static MemorySecurityCryptManager getInstance(Context context)
    {
        if(cryptManager == null)
        {
            cryptManager = MyACryptManagerFactory.getMemory();
            CryptManagerProperties p = getInitializerProperties(context);
            cryptManager.init(p);
        }
        return cryptManager;
    }

    /**
     * Despite the name, this returns the same cached manager after the first call rather than a
     * fresh one.
     */
    public static NoMemorySecurityCryptManager getNewInstanceNoM(Context context)
    {

        if(cryptManagerNoM == null)
        {
            cryptManagerNoM = MyACryptManagerFactory.getNoMemory();
            CryptManagerProperties p = getInitializerProperties(context);
            cryptManagerNoM.init(p);
        }

        return cryptManagerNoM;
    }

    private static CryptManagerProperties getInitializerProperties(Context context)
    {
        CryptManagerProperties p = new CryptManagerProperties();
        p.setSymmetricKey(SecureSourcePreferences.getDefaultSourceValue(context,"SYMMETRIC_KEY"));
        p.setSymmetricVector(new byte[]{4,3,7,5,55,3,33,2,5,1,6,2,8,8,3,0});
        p.setAsymmetricLengthKeys(2048);
        p.setLogger(new AndroidCryptLogger(CryptManager.class));
        p.setJsonConverter(
                new AndroidJsonConverter(new GsonBuilder().disableHtmlEscaping().create())
        );
        p.setBase64Encoder(new AndroidBase64Encoder());
        return p;

    }

}
