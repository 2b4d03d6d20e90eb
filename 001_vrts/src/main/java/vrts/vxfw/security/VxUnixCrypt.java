/*
 * Computes a crypt(3)-style hash with every bit held in its own byte (0 or 1), so each permutation
 * is a plain index lookup. crypt turns the password into a 64-bit key block, derives sixteen
 * 48-bit round keys, makes a salted copy of the expansion table, then runs encrypt 25 times over a
 * zeroed block and packs the result six bits per character. Each call allocates its own working
 * arrays and only reads the static tables, cloning E before changing it, so calls share no mutable
 * state.
 */
package vrts.vxfw.security;

/**
 * The traditional crypt(3) password hash: DES applied 25 times to a zero block, keyed by the
 * first 8 characters of the password, with the expansion table perturbed by a 2-character
 * salt. The result is the salt followed by 11 characters of [./0-9A-Za-z], as crypt(3) gives it.
 * A salt character outside that alphabet is used, like glibc's crypt always did before it began
 * to refuse such salts, as (c - '.') for c below 'A', (c - 53) up to 'a', (c - 59) from 'a' on,
 * of which the low 6 bits count; it is copied into the result as it is.
 */
public class VxUnixCrypt {

    /**
     * Every table but S and SHIFTS lists 1-based bit positions, which the code turns into indexes
     * by subtracting 1.
     */
    private static final byte[] IP = {
        58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
        62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
        57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
        61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
    private static final byte[] FP = {
        40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
        38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29,
        36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59, 27,
        34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25 };
    private static final byte[] PC1_C = {
        57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
        10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36 };
    private static final byte[] PC1_D = {
        63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
        14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };
    private static final byte[] SHIFTS = {
        1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
    private static final byte[] PC2_C = {
        14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10,
        23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2 };
    private static final byte[] PC2_D = {
        41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
        44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };
    private static final byte[] E = {
        32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9,
        8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
        16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25,
        24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1 };
    /**
     * Eight boxes of 64 entries each, every entry a 4-bit value from 0 to 15, indexed as row times
     * 16 plus column.
     */
    private static final byte[][] S = {
        { 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
          0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
          4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
          15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
        { 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
          3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
          0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
          13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
        { 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
          13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
          13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
          1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
        { 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
          13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
          10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
          3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
        { 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
          14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
          4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
          11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
        { 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
          10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
          9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
          4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
        { 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
          13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
          1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
          6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
        { 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
          1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
          7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
          2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };
    private static final byte[] P = {
        16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
        2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
    /**
     * A 6-bit value v becomes CHARS.charAt(v), so 0 gives '.' and 63 gives 'z'.
     */
    private static final String CHARS =
        "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

//-----------------------------------------------------------------------------
    public static String crypt(String password, String salt)
    {
        // key: 7 bits of each of the first 8 password bytes, the parity bits left 0
        byte[] block = new byte[66];
        // getBytes uses the platform default charset; a NUL byte ends the password early, and at
        // most 8 bytes are used because i stops at 64.
        byte[] pw = password.getBytes();
        // The inner loop advances i seven times and the outer loop once more, so each byte fills 8
        // slots with the last left 0; for 'a' (0x61) block[0..6] becomes 1,1,0,0,0,0,1 and bit 7
        // of the byte is dropped.
        for (int i = 0, n = 0; n < pw.length && pw[n] != 0 && i < 64; n++, i++)
            for (int j = 0; j < 7; j++, i++)
                block[i] = (byte) ((pw[n] >> (6 - j)) & 1);

        // key schedule
        byte[] c = new byte[28], d = new byte[28];
        // No entry of PC1_C or PC1_D is a multiple of 8, so the zero slot after each password byte
        // is never read.
        for (int i = 0; i < 28; i++) {
            c[i] = block[PC1_C[i] - 1];
            d[i] = block[PC1_D[i] - 1];
        }
        byte[][] ks = new byte[16][48];
        for (int i = 0; i < 16; i++) {
            // Each round rotates both halves left by SHIFTS[i]; the shifts sum to 28, so after the
            // 16 rounds c and d are back where they began.
            for (int k = 0; k < SHIFTS[i]; k++) {
                byte t = c[0];
                System.arraycopy(c, 1, c, 0, 27);
                c[27] = t;
                t = d[0];
                System.arraycopy(d, 1, d, 0, 27);
                d[27] = t;
            }
            for (int j = 0; j < 24; j++) {
                ks[i][j] = c[PC2_C[j] - 1];
                // PC2_D positions run from 29 to 56 across the joined halves, so subtracting 28
                // and then 1 indexes into d.
                ks[i][j + 24] = d[PC2_D[j] - 28 - 1];
            }
        }

        // the salt swaps pairs of entries of the expansion table
        byte[] e = E.clone();
        for (int i = 0; i < 2; i++) {
            // A salt shorter than two characters makes charAt throw
            // StringIndexOutOfBoundsException.
            int s = salt.charAt(i);
            // For example '.' maps to 0, '9' to 11, 'A' to 12 and 'a' to 38; only bits 0 to 5 of s
            // are tested below.
            s = s >= 'a' ? s - 59 : s >= 'A' ? s - 53 : s - '.';
            for (int j = 0; j < 6; j++) {
                if (((s >> j) & 1) != 0) {
                    byte t = e[6 * i + j];
                    e[6 * i + j] = e[6 * i + j + 24];
                    e[6 * i + j + 24] = t;
                }
            }
        }

        // The block still holds the key bits; clearing it makes the first encryption start from a
        // zero block, and each later pass encrypts the previous output.
        java.util.Arrays.fill(block, (byte) 0);
        for (int i = 0; i < 25; i++)
            encrypt(block, ks, e);

        StringBuffer sb = new StringBuffer(13);
        sb.append(salt.charAt(0)).append(salt.charAt(1));
        // Eleven characters take 66 bits while encrypt yields 64; block has 66 slots and slots 64
        // and 65 stay 0, so the last character takes bits 60 to 63 followed by two zeros and is
        // always CHARS at a multiple of 4.
        for (int i = 0; i < 11; i++) {
            int v = 0;
            for (int j = 0; j < 6; j++)
                v = (v << 1) | block[6 * i + j];
            sb.append(CHARS.charAt(v));
        }
        return sb.toString();
    }
//-----------------------------------------------------------------------------
    // one DES encryption of the 64 bits in block[0..63], in place
    private static void encrypt(byte[] block, byte[][] ks, byte[] e)
    {
        byte[] l = new byte[32], r = new byte[32], f = new byte[32], pre = new byte[48];
        for (int j = 0; j < 32; j++) {
            // The first 32 picked bits form the left half, the next 32 the right half.
            l[j] = block[IP[j] - 1];
            r[j] = block[IP[j + 32] - 1];
        }
        for (int i = 0; i < 16; i++) {
            // The salted table picks 48 bits of r, some of them twice, and each is XORed with the
            // bit of round key i at the same position.
            for (int j = 0; j < 48; j++)
                pre[j] = (byte) (r[e[j] - 1] ^ ks[i][j]);
            for (int j = 0; j < 8; j++) {
                int t = 6 * j;
                // The row is 2*pre[t]+pre[t+5] and the column is the middle four bits weighted 8,
                // 4, 2, 1; for bits 1,0,0,0,0,1 the row is 3 and the column 0, giving index 48.
                int k = S[j][(pre[t] << 5) + (pre[t + 1] << 3) + (pre[t + 2] << 2)
                             + (pre[t + 3] << 1) + pre[t + 4] + (pre[t + 5] << 4)];
                t = 4 * j;
                f[t] = (byte) ((k >> 3) & 1);
                f[t + 1] = (byte) ((k >> 2) & 1);
                f[t + 2] = (byte) ((k >> 1) & 1);
                f[t + 3] = (byte) (k & 1);
            }
            // A new r is allocated so that old keeps the previous right half, which becomes the
            // next left half.
            byte[] old = r;
            r = new byte[32];
            for (int j = 0; j < 32; j++)
                r[j] = (byte) (l[j] ^ f[P[j] - 1]);
            l = old;
        }
        // the halves are swapped before the final permutation
        byte[] lr = new byte[64];
        // Putting r before l undoes the swap that the last round made.
        System.arraycopy(r, 0, lr, 0, 32);
        System.arraycopy(l, 0, lr, 32, 32);
        for (int j = 0; j < 64; j++)
            block[j] = lr[FP[j] - 1];
    }
//-----------------------------------------------------------------------------
}
