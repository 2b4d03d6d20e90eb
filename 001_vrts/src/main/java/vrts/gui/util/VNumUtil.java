package vrts.gui.util;

import vrts.util.NumUtil;
import vrts.util.StringUtil;

/*Numerical Utilities to help with converting VxVM numbers and units to and
  from things java can understand and Java numbers back to things VxVM and
  humans can understand
*/
public class VNumUtil extends NumUtil {
    public static int SHORT_DISPLAY = 1;
    public static int LONG_DISPLAY = 0;
    
    public VNumUtil() {}

    /* Unit types: 1 = kilo, 2 = mega, 3 = giga, 4 = tera, others = sectors */
    public static final String sizetounits(long size, byte type)
    {
	// Zero returns "0" with no unit suffix, whatever the type.
	if (size == 0)
            return("0");
        // Each case falls back to the next smaller unit when size is below its multiplier. Integer
        // division truncates, so 3*GMULT+1 with type 3 gives "3g".
        switch(type)	
	{
          	case 4: 
			if (size < TMULT)
                        	return sizetounits(size, (byte) 3);
                    	return (Long.toString(size / TMULT) + "t");
  		case 3:
			if (size < GMULT)
                        	return sizetounits(size, (byte) 2);
                    	return (Long.toString(size / GMULT) + "g");
  		case 2:
			if (size < MMULT)
	                        return sizetounits(size, (byte) 1);
        	            	return (Long.toString(size / MMULT) + "m");
     		case 1:
			// Only size 1 returns in sectors. Any other size is divided by KMULT with truncation
			// and has no fallback to sectors.
			if (size == 1)
                        	return ("1" + "s");
			return (Long.toString(size / KMULT) + "k");
	    	default: 
			return (Long.toString(size) + "s");
	}
    }

    private static String sizeToKilo(long size, int precision)
    {
    	// The float division is rounded by setPrecision. With precision 0 the text is a rounded
    	// whole number, otherwise it is a float string such as "2.35".
    	float tempv = ((float) size)/KMULT;
	tempv = setPrecision(tempv, precision);
    	if (precision == 0)
        	return Integer.toString(Math.round(tempv));
    	else
        	return Float.toString(tempv);
    }

    private static String sizeToMega(long size, int precision)
    {
    	float tempv = ((float) size)/MMULT;
	tempv = setPrecision(tempv, precision);
    	if (precision == 0)
        	return Integer.toString(Math.round(tempv));
    	else
        	return Float.toString(tempv);
     }

   private static String sizeToGiga(long size, int precision)
   {
    	float tempv = ((float) size)/GMULT;
	tempv = setPrecision(tempv, precision);
    	if (precision == 0)
        	return Integer.toString(Math.round(tempv));
    	else
        	return Float.toString(tempv);
   }

    private static String sizeToTera(long size, int precision)
    {
    	float tempv = ((float) size)/TMULT;
	tempv = setPrecision(tempv, precision);
    	if (precision == 0)
        	return Integer.toString(Math.round(tempv));
    	else
        	return Float.toString(tempv);
    }

    private static String sizeToBlocks(long size)
    {
     	Math.round(size);
     	return Long.toString(size);
    }
    
    /**
     * Takes a string that is real a number, checks it's first character 
     * to see if follows with a non-numeric character appropriately,
     * formating it to use precision digets behind the decimal place if
     * it does not already.
     * @param oldvalue  The Numeric string 
     * @param precision The number of digits to appear behind the decimal
     *                  place.
     */
     private static String formatForDisplay(String oldvalue, int precision) {
        StringBuffer displaySize = new StringBuffer();
        // A null or empty input gives "0".
        if (oldvalue == null || oldvalue.equals(""))
            return "0";
	// A leading "." gets a "0" in front and a trailing "." gets a "0" after it, so ".5" becomes
	// "0.5" and "2." becomes "2.0".
	if (oldvalue.substring(0,1).equals("."))
     	    displaySize.append("0");
    	displaySize.append(oldvalue);
    	if (oldvalue.substring(oldvalue.length() - 1).equals("."))
            displaySize.append("0");

	// Pad with zeros up to precision decimal places
        if ((precision  -1) > 0) {
     	    int index = displaySize.toString().indexOf(".");
            int numdecplaces = (displaySize.toString().length()- 1) - index;
            if (numdecplaces < precision)
                for (int i = numdecplaces; i < precision; i++)
                   displaySize.append("0");
        }
        return displaySize.toString();
	}

    private static VUserPreference vup = null;

    /**
     * Converts the size to the given units in short display form, using
     * the "displaySizePrecision" preference (1 if it is not a number).
     * @param f
     * @param units
     * @return 
     */
    public static final String sizeToGridDisplayUnits(long f, byte units) {
        int precision = 0;
        // The preference object is cached on first use, but the precision is read again on every
        // call. A non-numeric value falls back to 1.
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            precision = vup.getIntPreference("displaySizePrecision");
        } catch (java.lang.NumberFormatException e) {
            precision = 1;
        }
        return sizeToGridDisplayUnits(f, units, SHORT_DISPLAY, precision);
    }
    
    /**
     * Converts the size given to the specified units with precision.
     * Units: 0 = sectors, 1 = kilo, 2 = mega, 3 = giga, 4 = tera,
     * others pick the largest fitting unit.
     */
    public static final String sizeToGridDisplayUnits(long f, byte units, int lenType, int pre) {
        int precision = pre;
        // Zero returns "0" with no unit, as in sizetounits.
        if (f == 0) 
            return ("0");
	switch(units)
	{
            
          case 0:
                String result = formatForDisplay(stripZeros(sizeToBlocks(f)), 0) ;
                if (lenType == SHORT_DISPLAY)
                    return (result + " S");
                else
                    return (result + SSTRING);
          case 1:
        	result = formatForDisplay(stripZeros(sizeToKilo(f, precision)), precision);
    		if (lenType == SHORT_DISPLAY)
        	    return (result + " K");
    		else
        	    return (result + KSTRING);
          case 2:
               result = formatForDisplay(stripZeros(sizeToMega(f, precision)), precision);
               if (lenType == SHORT_DISPLAY)
                   return (result + " M");
               else
                   return (result + MSTRING);
          case 3:
                result = formatForDisplay(stripZeros(sizeToGiga(f, precision)), precision);
                if (lenType == SHORT_DISPLAY)
                    return (result + " G");
                else
                   return (result + GSTRING);
          case 4: 
                result = formatForDisplay(stripZeros(sizeToTera(f, precision)), precision);
                if (lenType == SHORT_DISPLAY)
                    return (result + " T");
                else
                    return (result + TSTRING);
          // Picks the largest unit that f reaches, checking from tera down. Values below KMULT are
          // shown in sectors with no decimals.
          default: 
                if (f >= TMULT) {
                    result = formatForDisplay(stripZeros(sizeToTera(f, precision)), precision);
                    if (lenType == SHORT_DISPLAY)
                        return (result + " T");
                    else
                        return (result + TSTRING);
                }
                if (f >= GMULT) {
                    result = formatForDisplay(stripZeros(sizeToGiga(f, precision)), precision);
                    if (lenType == SHORT_DISPLAY)
                        return (result + " G");
                    else
                        return (result + GSTRING);
                }
                if (f >= MMULT) {
                    result = formatForDisplay(stripZeros(sizeToMega(f, precision)), precision);
                    if (lenType == SHORT_DISPLAY)
                        return (result + " M");
                    else
                        return (result + MSTRING);
                }
                if (f >= KMULT) {
                    result = formatForDisplay(stripZeros(sizeToKilo(f, precision)), precision);
                    if (lenType == SHORT_DISPLAY)
                        return (result + " K");
                    else
                        return (result + KSTRING);
                }
                else {
                    result = formatForDisplay(stripZeros(sizeToBlocks(f)), 0) ;
                    if (lenType == SHORT_DISPLAY)
                        return (result + " S");
                    else
                        return (result + SSTRING);
                }
        }
    }
    
    /**
     * Takes a numeric string and returns it without zeros after the 
     * decimal place.
     * @param oldvalue The string to be stripped.
     */
    private static String stripZeros(String oldvalue) {
        // Only strings with a "." are changed, so whole numbers such as "100" keep their zeros.
        if (oldvalue.indexOf(".") > -1) 
     	   oldvalue = StringUtil.stripCharacter(oldvalue, '0');
        return oldvalue;
    }
    
    public static final  long displaySizeToLong(String inval) throws java.lang.NumberFormatException {
        inval = StringUtil.stripWhite(inval);
        if (inval.length() <= 0)
            return 0;
        StringBuffer largeVal = new StringBuffer();
        int index = inval.indexOf(' ');
        // If a space remains after stripWhite, only the first character after it is kept as the
        // unit. For example "1.5 G" becomes "1.5G" before sizeToLong parses it.
        if (index < 0)
            largeVal.append(inval);
        else {
            largeVal.append(inval.substring(0, index));
            largeVal.append(inval.substring(index + 1, index + 2));
        }   
        return sizeToLong(largeVal.toString());
    }
    
    /**
     * Rounds to precision decimal places by scaling by 10^precision. For example 2.346 with
     * precision 2 gives round(234.6)=235, then 2.35. A precision of 0 or less rounds to a whole
     * number.
     */
    public static final float setPrecision (float val, int precision) {
        int tempPreceision = 1;
        for (int i = 0; i < precision; i++)
            tempPreceision *= 10;
        val = (float)Math.round(val *  tempPreceision);
        return val/tempPreceision;
   }    
}
