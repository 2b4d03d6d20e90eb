/*
 * Classifies a Locale as English or Japanese by inspecting its toString form.
 */
package vrts.util;

import java.util.Locale;

public class I18NUtil { 
    public static boolean isEnglishLocale(Locale l) {
        String s = l.toString();
	if ( s.equals("en") ) {
	    return true;
	} else if ( s.indexOf("en_") > -1 ) {
	    return true;	
	} else {
	    return false;
	}
    }
    
    public static boolean isJapaneseLocale(Locale l) {
        String s = l.toString();
	if ( s.equals("ja") ) {
	    return true;
	} else if ( s.indexOf("ja_") > -1 ) {
	    return true;	
	} else {
	    return false;
	}
    }
}
