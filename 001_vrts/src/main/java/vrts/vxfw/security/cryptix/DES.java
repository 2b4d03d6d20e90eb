package vrts.vxfw.security.cryptix;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A DES key (the first 8 bytes given). The secure socket streams and CFB get their ciphers
 * from it: javax.crypto DES in 8-bit cipher feedback mode with an all-zero IV, so each new
 * cipher starts a fresh feedback stream.
 */
public class DES {
    SecretKeySpec key;
//-----------------------------------------------------------------------------
    public DES(byte[] key)
    {
        this.key = new SecretKeySpec(key, 0, 8, "DES");
    }
//-----------------------------------------------------------------------------
    // a DES/CFB8 cipher for this key in the given mode (Cipher.ENCRYPT_MODE or DECRYPT_MODE)
    Cipher getCipher(int mode)
    {
        try {
            Cipher c = Cipher.getInstance("DES/CFB8/NoPadding");
            c.init(mode, key, new IvParameterSpec(new byte[8]));
            return c;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
    }
//-----------------------------------------------------------------------------
}
