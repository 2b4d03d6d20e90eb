package vrts.vxfw.security.cryptix;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * DES in cipher feedback mode over a DES key (see DES for the mode and IV). Encryption and
 * decryption each keep their own feedback state, so successive calls continue one stream
 * in each direction. Input and output may be the same array.
 */
public class CFB {
    Cipher enc, dec;
//-----------------------------------------------------------------------------
    public CFB(DES des)
    {
        enc = des.getCipher(Cipher.ENCRYPT_MODE);
        dec = des.getCipher(Cipher.DECRYPT_MODE);
    }
//-----------------------------------------------------------------------------
    public void encrypt(byte[] in, int inOff, byte[] out, int outOff, int len)
    {
        update(enc, in, inOff, out, outOff, len);
    }
//-----------------------------------------------------------------------------
    public void decrypt(byte[] in, int inOff, byte[] out, int outOff, int len)
    {
        update(dec, in, inOff, out, outOff, len);
    }
//-----------------------------------------------------------------------------
    private static void update(Cipher c, byte[] in, int inOff, byte[] out, int outOff,
                               int len)
    {
        try {
            c.update(in, inOff, len, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
    }
//-----------------------------------------------------------------------------
}
