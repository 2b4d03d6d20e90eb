package vrts.util;

public class NumUtil
{
    final public static byte BLOCKS=0;
    final public static byte KILOS=1;
    final public static byte MEGAS=2;
    final public static byte GIGAS=3;
    final public static byte TERAS=4;
    final public static byte BEST=5;
    
    public static byte defaultunits=MEGAS;
    
    public static String SSTRING=" Sectors";
    public static String KSTRING=" Kbytes";
    public static String MSTRING=" Mbytes";
    public static String GSTRING=" Gbytes";
    public static String TSTRING=" Tbytes";
    
    /**
     * Sizes are counted in blocks, and each multiplier is blocks per unit: with 512 bytes per
     * block, KMULT is 2, MMULT 2048, GMULT 2097152, TMULT 2147483648.
     */
    public static int bytesperblock=512;
    public static long KMULT=1024/bytesperblock;
    public static long MMULT=KMULT*1024;
    public static long GMULT=MMULT*1024;
    public static long TMULT=GMULT*1024;
    
    /**
     * Integer division: a block size above 1024 makes every multiplier 0, zero throws
     * ArithmeticException, and 768 gives KMULT 1.
     */
    public static void setBytesPerBlock(int n)
    {
	bytesperblock=n;
	KMULT=1024/bytesperblock;
	MMULT=KMULT*1024;
	GMULT=MMULT*1024;
	TMULT=GMULT*1024;
    }
    
    /** Convert a size String to a long (in blocks).
     *  The last character is used as a unit identifier.
     *  If the character before the last one is not a digit, dot or space,
     *  a unit suffix string (SSTRING, KSTRING, ...) is expected
     *  to be appended, separated by a space, and is mapped
     *  to its unit letter first.
     */
    public static final long sizeToLong(String nsize) throws NumberFormatException
    {
	// Null or blank input means 0, and "-1" is passed through unchanged as a value of its own.
	if (nsize==null) return (long) 0;

	// the suffix lookup below works on the trimmed input
	String rawsize=nsize.trim();
	nsize=nsize.trim();
	if (nsize.length()<=0) return (long) 0;
	else if (nsize.equals("-1")) return (long) -1;
	
	char c=nsize.charAt(nsize.length()-1);
	if (nsize.length()>1) {
	    char cc = nsize.charAt( nsize.length()-2 );
	    if ( cc!=' ' && cc!='.' && !Character.isDigit(cc) ) {
		int i = rawsize.indexOf(' ');
		// map an appended unit suffix string to its unit letter
		String thesuffix=rawsize.substring(i);
		if (thesuffix.equals(TSTRING)) c='T';
		else if (thesuffix.equals(GSTRING)) c='G';
		else if (thesuffix.equals(MSTRING)) c='M';
		else if (thesuffix.equals(KSTRING)) c='K';
		else if (thesuffix.equals(SSTRING)) c='S';
		nsize=nsize.substring(0,i+1);
	    }
	}
	
	int multiplier=0;
	boolean knowit=false;
	
	switch(c) {
	case 't':
	case 'T':
	    multiplier=4;
	    knowit=true;
	    break;
	case 'g':
	case 'G':
	    multiplier=3;
	    knowit=true;
	    break;
	case 'm':
	case 'M':
	    multiplier=2;
	    knowit=true;
	    break;
	case 'k':
	case 'K':
	    multiplier=1;
	    knowit=true;
	    break;
	case 'b':
	case 'B':
	case 's':
	case 'S':
	    multiplier=0;
	    knowit=true;
	    break;
	default:
	    // Any other final character must be a digit or dot; a bare number is taken as blocks.
	    if (!Character.isDigit(c) && c!='.') throw new NumberFormatException("Invalid character");
	    break;
	}
	
	if (knowit) nsize=nsize.substring(0, nsize.length()-1);
	
	double dnew;
	long newsize;
	
	// A lone dot, left after stripping a unit from "." plus letter, counts as 0.
	if (nsize.equals(".")) return 0;

	try {
	    dnew = (Double.valueOf(nsize)).doubleValue();
	    // Units scale the fractional value before truncation: "1.5K" with 512-byte blocks gives 3,
	    // and "2M" gives 4096.
	    newsize=(long) dnew;
	} catch (Exception e) {
	    Bug.test("illegal size: "+nsize);
	    throw new NumberFormatException("Illegal Size: "+nsize);
	}

	// Block and sector units leave the count truncated toward zero: "10.7" gives 10.
	switch(multiplier) {
	case 4:
	    newsize=(long) (dnew*TMULT);
	    break;
	case 3:
	    newsize=(long) (dnew*GMULT);
	    break;
	case 2:
	    newsize=(long) (dnew*MMULT);
	    break;
	case 1:
	    newsize=(long) (dnew*KMULT);
	    break;
	}
	
	return newsize;
    }
}
