package host;

/**
 * Stand-in for the host's crypt(3): the traditional DES password hash (2-character salt, 13
 * characters), with which the stand-in host checks its users' passwords. Plain bit-level DES.
 */
public class Crypt {

    static final int[] IP = {58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
	62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1,
	59, 51, 43, 35, 27, 19, 11, 3, 61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7};
    static final int[] FP = {40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
	38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29, 36, 4, 44, 12, 52, 20, 60, 28,
	35, 3, 43, 11, 51, 19, 59, 27, 34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25};
    static final int[] E = {32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
	16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1};
    static final int[] P = {16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
	2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25};
    static final int[] PC1 = {57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35, 27,
	19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37,
	29, 21, 13, 5, 28, 20, 12, 4};
    static final int[] PC2 = {14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20,
	13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32};
    static final int[] SHIFTS = {1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1};
    static final int[][] S = {
	{14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7, 0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
	 4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0, 15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13},
	{15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10, 3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
	 0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15, 13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9},
	{10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8, 13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
	 13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7, 1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12},
	{7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15, 13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
	 10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4, 3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14},
	{2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9, 14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
	 4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14, 11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3},
	{12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11, 10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
	 9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6, 4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13},
	{4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1, 13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
	 1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2, 6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12},
	{13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7, 1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
	 7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8, 2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11}};
    static final String CHARS = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    static int val(char c) {
	int i = CHARS.indexOf(c);
	return i < 0 ? 0 : i;
    }

    /** crypt(3): the 13-character hash of pw with the salt (the first two characters of salt). */
    public static String crypt(String pw, String salt) {
	if (salt == null || salt.length() < 2)
	    return "";
	int saltBits = val(salt.charAt(0)) | (val(salt.charAt(1)) << 6);
	boolean[] key = new boolean[64];
	for (int i = 0; i < 8 && i < pw.length(); i++) {
	    int c = pw.charAt(i) & 0x7f;
	    for (int b = 0; b < 7; b++)
		key[i * 8 + b] = ((c >> (6 - b)) & 1) != 0;
	}
	boolean[][] ks = schedule(key);
	boolean[] block = new boolean[64];
	for (int r = 0; r < 25; r++)
	    block = des(block, ks, saltBits);
	StringBuffer s = new StringBuffer(salt.substring(0, 2));
	for (int i = 0; i < 11; i++) {
	    int v = 0;
	    for (int b = 0; b < 6; b++) {
		int k = i * 6 + b;
		v = (v << 1) | (k < 64 && block[k] ? 1 : 0);
	    }
	    s.append(CHARS.charAt(v));
	}
	return s.toString();
    }

    static boolean[][] schedule(boolean[] key) {
	boolean[] cd = new boolean[56];
	for (int i = 0; i < 56; i++)
	    cd[i] = key[PC1[i] - 1];
	boolean[][] ks = new boolean[16][48];
	for (int r = 0; r < 16; r++) {
	    for (int n = 0; n < SHIFTS[r]; n++) {
		boolean c0 = cd[0], d0 = cd[28];
		System.arraycopy(cd, 1, cd, 0, 27);
		cd[27] = c0;
		System.arraycopy(cd, 29, cd, 28, 27);
		cd[55] = d0;
	    }
	    for (int i = 0; i < 48; i++)
		ks[r][i] = cd[PC2[i] - 1];
	}
	return ks;
    }

    static boolean[] des(boolean[] in, boolean[][] ks, int saltBits) {
	boolean[] lr = new boolean[64];
	for (int i = 0; i < 64; i++)
	    lr[i] = in[IP[i] - 1];
	boolean[] l = new boolean[32], r = new boolean[32];
	System.arraycopy(lr, 0, l, 0, 32);
	System.arraycopy(lr, 32, r, 0, 32);
	for (int round = 0; round < 16; round++) {
	    boolean[] e = new boolean[48];
	    for (int i = 0; i < 48; i++)
		e[i] = r[E[i] - 1];
	    for (int i = 0; i < 12; i++)
		if ((saltBits & (1 << i)) != 0) {
		    boolean t = e[i];
		    e[i] = e[i + 24];
		    e[i + 24] = t;
		}
	    boolean[] f = new boolean[32];
	    for (int s = 0; s < 8; s++) {
		int b[] = new int[6];
		for (int i = 0; i < 6; i++)
		    b[i] = (e[s * 6 + i] ^ ks[round][s * 6 + i]) ? 1 : 0;
		int v = S[s][(b[0] << 5) | (b[5] << 4) | (b[1] << 3) | (b[2] << 2) | (b[3] << 1) | b[4]];
		for (int i = 0; i < 4; i++)
		    f[s * 4 + i] = ((v >> (3 - i)) & 1) != 0;
	    }
	    boolean[] nr = new boolean[32];
	    for (int i = 0; i < 32; i++)
		nr[i] = l[i] ^ f[P[i] - 1];
	    l = r;
	    r = nr;
	}
	boolean[] pre = new boolean[64];
	System.arraycopy(r, 0, pre, 0, 32);
	System.arraycopy(l, 0, pre, 32, 32);
	boolean[] out = new boolean[64];
	for (int i = 0; i < 64; i++)
	    out[i] = pre[FP[i] - 1];
	return out;
    }
}
