package vrts.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.Collator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is a collection of string related functions that would normally
 * get into the java.util or java.lang package in a different implementation
 * than java.  In particular, these methods deal with string manipulation type
 * functions.
 */

public final class StringUtil {

    /**
     * Compare two strings in a locale-dependent way.
     * @param first The first string.
     * @param second The second string.
     */
    public static int collate(String first, String second) {
        // A new Collator is fetched on every call, so the default locale in effect at call time
        // decides the order. The result is negative, zero or positive, like compareTo.
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(first, second);
    }

    /**
     * Compare two strings for equality.  Note this differs from String.equals in the 
     * handling of null objects.  In this implementation. if both strings are null, 
     * they are equal, if one is null and one isn't the strings aren't.  This semantic 
     * is useful where it is necessary to determine if two states have changed irrespective
     * of if either state is actually set to anything or not;  the equality here is 
     * about the existence of a state rather than what the state actually *is*.
     */
    public static boolean equals( String first, String second ) {
	// Two nulls count as equal, so a state that was never set and is still unset reads as
	// unchanged.
	if ( first == null && second == null )
	    return true;

	if ( first == null || second == null )
	    return false;

	return first.equals( second );
    }

    /**
     * Return a stringVector of the lines in a string.
     * @param str The input string.
    */
    public static StringVector splitStringLines(String str) {
        return splitStringOnChar(str, "\n");
    }

    /**
     * Return a stringVector of the parts of a string split on the given
     * delimiter characters.
     * @param str The input string.
     * @param delimiters The delimiter characters.
    */
    public static StringVector splitStringOnChar(String str, String delimiters) {
        StringVector retval = new StringVector();
        StringTokenizer strs;
        // StringTokenizer merges runs of delimiters and drops empty tokens. So "a\n\nb" yields two
        // elements, not three, and an empty string yields an empty vector.
        strs = new StringTokenizer(str, delimiters);
        while(strs.hasMoreTokens())
            retval.addElement(strs.nextToken());
        return retval;
    }

    /**
     * Given a line of text, split it at white space so no line is longer
     * than a given length.
     * @param str The given line of text.
     * @param width The maximum length.
     */
    // This routine uses a couple features of the StreamTokenizer to make
    // processing the big string easier.  StreamTokenizers split words
    // for you automatically, so we just deal with tokens rather than
    // the individual words themselves.  It also reports EOLs, so we
    // don't just count on automatically wrapping at white space.
    // It also doesn't count whitespace, so people using us should take care
    // of that themselves.
    public static String splitString(String str, int width) {
	String splitString = "";
	StringReader sr = new StringReader(str);
	StreamTokenizer st = new StreamTokenizer(sr);
	st.ordinaryChar('/');
	st.ordinaryChar('\'');
	st.ordinaryChar('"');
	// Without this, newlines in the input would be skipped as white space and its existing line
	// breaks would be lost.
	st.eolIsSignificant(true);
	int curlen = 0;
	
	while(true) {
	    try {
		// TT_WORD, TT_NUMBER, TT_EOL and TT_EOF are class constants.
		// They are used by the nextToken() method to indicate the kind
		// of token that we see.

		switch(st.nextToken()) {
		case StreamTokenizer.TT_EOL:
		    // This code handles those pesky EOLs
		    splitString += "\n";
		    // A newline from the input starts a new output line, so the running width restarts at
		    // zero.
		    curlen = 0;
		    break;
		case StreamTokenizer.TT_NUMBER:
		    // This handles numbers.  We don't get an easy way to figure
		    // out how many places to the right to hold based on how
		    // the numbers were formatted in the original string, so
		    // we use a trick with ints to figure out if we should
		    // output the number as an int or a float.  Basically if we
		    // have no decimal part, then we print it as an int.  That
		    // seems like the most sensible thing to do.
		    Double d = new Double(st.nval);
		    String dstring = d.toString();
		    int di = d.intValue();
		    // A number with no fractional part prints as an int, so 3.0 becomes "3" while 2.5
		    // stays "2.5".
		    if(st.nval - di == 0)
			dstring = new Integer(di).toString();
		    // The check uses >=, so a token that would make the line exactly width long also moves
		    // to a new line. With width 10 and curlen 6, a four-character token wraps.
		    if((curlen + dstring.length()) >= width) {
			splitString += "\n";
			curlen = 0;
		    }
		    splitString += dstring;
		    curlen += dstring.length();
		    break;
		case StreamTokenizer.TT_WORD:
		    // Words get printed, with *one* trailing space
		    String sval = st.sval;
		    if(curlen > 0 && (curlen + sval.length()) >= width) {
			splitString += "\n";
			curlen = 0;
		    }
		    // The trailing space is written but not added to curlen, so an output line can run
		    // past width by the spaces between its words.
		    splitString += sval + " ";
		    curlen += sval.length();
		    break;
		case StreamTokenizer.TT_EOF:
		    // If we see EOF, we're done.
		    return splitString;
		default:
		    // Any other single character token is output verbatim.
		    // That means that punctuation is put out directly
		    // and must match any text that is in the input string.
		    char thechar[] = new char[1];
		    // For an ordinary character token, ttype holds the character itself.
		    thechar[0] = (char) st.ttype;
		    String chars = new String(thechar);
		    // Single characters follow the same >= wrapping rule as words and numbers.
		    if((curlen + 1) >= width) {
			splitString += "\n";
			curlen = 0;
		    }
		    splitString += (char) st.ttype;
		    curlen += 1;
		    break;
		}
	    } catch (IOException e) {
		// Anytime we see an IOException, just return the string if
		// we have one.
		return splitString;
	    }
	}
    }

    /**
     * Given a vector of strings (not something like a vector of Message objects
     * that happen to have strings in them), return a string composed of the 
     * strings with eols between them all.
    */
    public static String joinStringVector(Vector invector) {
        return joinStringVector(invector, "\n");
    }

    /**
     * Given a vector of strings (not something like a vector of Message objects
     * that happen to have strings in them), return a string composed of the 
     * strings with eols between them all.
    */
    public static String joinStringVector(StringVector invector) {
        return joinStringVector(invector, "\n");
    }

    /**
     * Given a vector of strings (not something like a vector of Message objects
     * that happen to have strings in them), return a string composed of the 
     * strings with the separator between them all.
    */
    public static String joinStringVector(Vector invector, String sep) {
	String outstring = "";
        
	for(int i = 0; i < invector.size(); i++) {
	    if(invector.elementAt(i) instanceof String) {
		outstring = outstring + (String) invector.elementAt(i) + sep;
            }
        }
	// Every kept element is followed by sep, so the last occurrence of sep is always the one
	// appended after the final element. Cutting there drops only that trailing separator. Elements
	// that are not Strings, including nulls, are skipped without leaving an empty slot.
	int last = outstring.lastIndexOf(sep);
	// An empty vector, or one holding no Strings, gives "" here.
	if(last == -1)
	    return outstring;
	else
	    return outstring.substring(0, last);
    }

    /**
     * Given a vector of strings (not something like a vector of Message objects
     * that happen to have strings in them), return a string composed of the 
     * strings with the separator between them all.
    */
    public static String joinStringVector(StringVector invector, String sep) {
	String outstring = "";
        
	for(int i = 0; i < invector.size(); i++) {
	    // Null elements fail the instanceof test and are skipped.
	    if(invector.elementAt(i) instanceof String) {
		outstring = outstring + invector.elementAt(i) + sep;
            }
        }
	// Same trimming rule as the Vector overload: only the separator appended after the last
	// element is removed.
	int last = outstring.lastIndexOf(sep);
	if(last == -1)
	    return outstring;
	else
	    return outstring.substring(0, last);
    }


    /**
     * Given a string of some type, return whether or not it is a long number.
     * @param num The string representation of a number that hopefully is a long,
     *            but might not be.
     */
    public static boolean isLong(String num) {
	try {
	    // Any exception makes the answer false. This includes the NumberFormatException for a
	    // null, empty or out-of-range string, so "9223372036854775808" is rejected.
	    Long.parseLong(num);
	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    /**
     * Given a string, remove the leading white space from it.
     * @param str The this string to strip leading white space from.
     */
    // straightforward method to strip leading white space.  If the string can
    // not be parsed, handle it gracefully and return the empty string.
    public static String stripLeadingWhite(String str) {
	if (str == null)
	    return null;

	// An empty or all-white-space string falls through to "".
	for(int i = 0; i < str.length(); i++) {
	    if(!Character.isWhitespace(str.charAt(i))) {
		return str.substring(i, str.length());
	    }
	}
	return "";
    }

    /**
     * Given a string, remove the trailing white space from it.
     * @param str The this string to strip trailing white space from.
     */
    // straightforward method to strip trailing white space.  If the string can
    // not be parsed, handle it gracefully and return the empty string.
    public static String stripTrailingWhite(String str) {
	if (str == null)
	    return null;

	// i is one past the character being checked, so substring(0, i) keeps the last non-white
	// character: "ab  " gives "ab".
	for(int i = str.length(); i > 0; i--) {
	    if(!Character.isWhitespace(str.charAt(i - 1))) {
		return str.substring(0, i);
	    }
	}
	return "";
    }

    /**
     * Given a string, remove the trailing and leading white space from it.
     * @param str The this string to strip leading white space from.
     */
    // straightforward method to strip leading and trailing white space.
    // If the string can not be parsed, handle it gracefully and return the 
    // empty string.
    public static String stripWhite(String str) {
	if ( str == null )
		return null;

	// trim removes every character at or below U+0020. That is not the same set as
	// Character.isWhitespace, which the other strip methods use.
	return str.trim();
    }

    /**
     * Given a string, remove the trailing character from it.
     * @param str The this string to strip trailing character from.
     * @param strip The character to remove.
     */
    // straightforward method to strip trailing characters.  If the string can
    // not be parsed, handle it gracefully and return the empty string.
    public static String stripTrailingCharacter(String str, char strip) {
	if (str == null)
	    return null;

	// Only the exact character is removed, however often it repeats at the end. "a//" with '/'
	// gives "a", and a string made only of that character gives "".
	for(int i = str.length(); i > 0; i--) {
	    if(str.charAt(i - 1) != strip) {
		return str.substring(0, i);
	    }
	}
	return "";
    }

    /**
     * Given a string, remove the leading character from it.
     * @param str The this string to strip leading character from.
     * @param strip The character to remove.
     */
    // straightforward method to strip leading characters.  If the string can
    // not be parsed, handle it gracefully and return the empty string.
    public static String stripLeadingCharacter(String str, char strip) {
	if (str == null)
	    return null;

	for(int i = 0; i < str.length(); i++) {
	    if(str.charAt(i) != strip) {
		return str.substring(i, str.length());
	    }
	}
	return "";
    }

    /**
     * Given a string, remove the leading and trailing character from it.
     * @param str The this string to strip leading and trailing character from.
     * @param strip The character to remove.
     */
    // straightforward method to strip leading and trailing characters.
    // If the string can not be parsed, handle it gracefully and return the 
    // empty string.
    public static String stripCharacter(String str, char strip) {
	if (str == null)
	    return null;

	// Leading characters are removed first, then trailing ones: "--a--" with '-' gives "a".
	return stripTrailingCharacter(stripLeadingCharacter(str, strip), strip);
    }

    /**
     * Get the index of the first whitespace in a string.
     * @param str The string to find whitespace in.
     */
    // straightforward method to get the index of the first white space
    // character in the string, if it as white space, otherwise return -1
    public static int indexOfWhite(String str) {
	if (str == null)
	    return -1;

	for(int i = 0; i < str.length(); i++) {
	    if(Character.isWhitespace(str.charAt(i)))
		return i;
	}
	return -1;
    }

    /**
     * Determine the no of lines in a string
     * @param str The string to count lines in.
     */
    public static int numLines(String str) {
        if ( str == null )
            return 0;

        // Empty lines are not counted because the tokenizer merges consecutive newlines.
        // "a\n\nb\n" counts as 2, and "" counts as 0.
        StringTokenizer t = new StringTokenizer( str, "\n" );
        return t.countTokens();
    }

    /**
     * Determine the no of times a char appears in a string.
     * @param str The string to search in.
     * @param ch The char to search for.
     */
    public static int countCharactersInString ( String str, int ch) {
        int start = 0;
        int count = 0;
        do {
            // The search resumes one past each match, so every occurrence is counted once: "a,b,c"
            // with ',' gives 2.
            start = str.indexOf(ch, start);
            if (start != -1) {
                start++;
                count++;
            }
        } while(start != -1);
        return count;
    }

    /**
     * Given a string of lines and an integer, get the first n lines of the 
     * the string.  Return a new string of only the lines requested.
     * @param str The this string to find lines in.
     * @param numlines How many lines to find.
     */
    // Straightforward method to get the first n lines of the string.  Returns
    // null if the string is null or n is not positive.
    // Returns a new string... all lines in the new string are terminated with
    // an eol character, though it might not be properly formatted.
    public static String getLines(String str, int numlines) {
	String ret = "";

	if((str == null) || (numlines <= 0))
	    return null;
    
	// Blank lines are skipped here too, so they do not use up the count: "a\n\nb\nc" with 2 gives
	// "a\nb\n". A string with fewer lines returns all of them, and an empty string returns ""
	// rather than null.
	StringTokenizer curlines = new StringTokenizer(str, "\n");
	for(int i = 0; i < numlines; i++) {
	    if (curlines.hasMoreTokens()) {
		String line = curlines.nextToken();
		ret = ret + line + "\n";
	    } else 
		break;
	}

	return ret;
    }

    /**
     * Given a file name, return the contents of it as a String.  Throw
     * an IOException if the file doesn't exist or can not be read.  Return
     * the concatenated names of its entries if the file is a directory.
     * @param filename The file to read.
     */
    // Straightforward method to read a file and return the data as a string
    // somewhat dangerous in that files of different languages will be read
    // differently, and non-language files will be read to some degree of 
    // garbage.
    // Throws IOExceptions constructed with a useful reason if things can not
    // be read or converted.  We return the empty string on a blank file
    public static String readFile(String filename) throws IOException {
	FileInputStream ifp = null;

	File f = new File(filename);
	// see if the file exists and is readable...
	if(!f.exists() || !f.canRead()) {
	    throw new IOException("Cannot read file " + filename);
	}

	// If we are reading a directory, return a full listing of
	// the files in it...
	String fileimage = "";
	if(f.isDirectory()) {
	    String listing[] = f.list();
	    // Directory entry names are joined with no separator between them.
	    for(int i = 0; i < listing.length; i++) {
		fileimage = fileimage + listing[i];
	    }
	} else {
	    int length;
	    try {
		ifp = new FileInputStream(f);
		// The buffer is sized from available(), so an empty file yields an empty array and the
		// empty string.
		length = ifp.available();
		byte buf[] = new byte[length];
		length = ifp.read(buf);
		// The bytes are decoded with the platform default charset.
		fileimage = new String(buf);
	    }
	    catch(IOException e) {
		// We handle IOExceptions because we know if we got the file.
		// IOExceptions when we are reading the file mean something
		// is wrong that we don't know about, so we close the file
		// and re-throw a more understandable exception (only in the
		// sense that we tell you what file is causing the problem...
		if(ifp != null)
		    ifp.close();
		// The original exception is replaced by one naming the file; its message is not carried
		// over.
		throw new IOException(filename + " Disappeared");
	    }
	}
        
	// ifp stays null for a directory, so only a file stream is closed here.
	if (ifp != null)
	    ifp.close();
	return fileimage;
    }

    /**
     * Given a file name and a string to write into it, write the information
     * into the file.  Throw an IOException if the file can not be written.
     * @param filename The file to write.
     * @param towrite What gets to be written.
     * @param append True if appending to the file, false if overwritting..
     */
    public static void writeFile(String filename, String towrite, 
				 boolean append) throws IOException {
	// With append false the file is created or truncated; with true the text goes after the
	// existing content. The platform default charset is used.
	FileWriter ofp = new FileWriter(filename, append);

	try {
	    ofp.write(towrite);
	} finally {
	    ofp.close();
	}
    }
    
    /**
     * Given a string, determine if it represents a boolean term, return 
     * true for something like "on|yes|enabled|true|1" and not true otherwise
     * @param toparse The string to parse.
     */
    // straightforward  method to handle the parsing of boolean 
    // truth representations.  Basically words like "yes", "on", 
    // "enabled", "active", "true" and the number "1" all mean true and
    // everything else means false.
    public static boolean stringToBoolean(String toparse) {
	if (toparse == null)
	    return false;

	// Matching ignores case and surrounding white space, so " Yes " is true. Any other value,
	// including "2" or "no", is false.
	toparse = toparse.toLowerCase().trim();
	if(toparse.equals("on") || toparse.equals("yes") ||
	   toparse.equals("true") || toparse.equals("enabled") ||
	   toparse.equals("active") || toparse.equals("1")) {
	    return true;
	}
	return false;
    }

    // Strip slice name from disk string if it ends in
    // "s#" where # represents one or more digits.  The algorithm
    // would perform wrong results if the string contains several
    // s# occurences, but this is not the case.
    //
    public static String stripSlice(String diskName) {
        if (diskName == null)
            return null;

	// Only the last 's' is considered. It must be neither the first nor the last character, so
	// "s2" and "disks" come back unchanged.
	int index = diskName.lastIndexOf('s');
        if ((index == -1) || (index == 0) || (index == 
					      diskName.length() - 1))
            return diskName;

        // 'diskName' must contain only digits after 's'
	for(int i = index + 1; i < diskName.length(); i++) {
	    try {
		if(!Character.isDigit(diskName.charAt(i)))
		    return diskName; 
	    }catch (IndexOutOfBoundsException e) {
		return diskName; 
	    }
	}    
        // Every character after the 's' was a digit here: "c0t0d0s2" becomes "c0t0d0".
        return (diskName.substring(0, index));
    }

    /**
     * Given a path string, strip extra consecutive file separators.  This
     * only treats the first character of the file separator string.
     * @param rawpath The path string to work on.
     */
    public static String stripExtraSeparators(String rawpath) {
	if (rawpath == null)
	    return null;

	// A path with no separator is returned as is, without building a copy.
	int sepIndex = rawpath.indexOf(File.separator);
	if ( sepIndex == -1 )
	    return rawpath;

	char sep = File.separator.charAt(0);
	int len = rawpath.length();
	int pos = 0;
	StringBuffer buf = new StringBuffer();

	while ( pos < len ) {
	    char c = rawpath.charAt( pos );
	    if ( c == sep ) {
		int next = pos + 1;
		buf.append( c );

		// skip ahead to skip the consecutive separators
		while ( next < len && rawpath.charAt(next) == sep )
		    next++;
		pos = next;

	    } else {
		buf.append( c );
		pos++;
	    }
	}

	// strip the trailing file separator
	int newlen = buf.length();
	// buf holds at least the separator found above, so newlen is at least 1 here. A trailing
	// separator is dropped: "a/b/" becomes "a/b"; the root "/" is kept.
	if (newlen > 1 && buf.charAt(newlen - 1) == sep)
	    buf.setLength(newlen - 1);

	return buf.toString();
    }    

    /**
     * Get a specified whitespace delimited column from a string.
     * @param str The string to read.
     * @param column Which column to read, counting from zero.
     * @param delims Delimiters to use instead of whitespace, or null.
     */
    public static String getColumn( String str, int column, String delims ) {
        StringTokenizer t;
        // With null delims the tokenizer's default white-space set is used. Runs of delimiters
        // merge, so empty columns are not counted: column 1 of "a  b" is "b".
        if ( delims != null )
            t = new StringTokenizer( str, delims );
        else
            t = new StringTokenizer( str );

        while( t.hasMoreTokens() ) {
            String col = t.nextToken();
            if ( column == 0 )
                return col;
            column--;
        }
        // Also reached for a negative column, since column never reaches zero.
        return null;
    }

    /**
     * Convert UTF-8 encoded bytes to unicode.
     * @param utf8bytes A string of utf8 encoded bytes.
     */
    public static String UTF2Unicode( byte[] utf8bytes ) {
	StringBuffer sb = new StringBuffer();
	ByteArrayInputStream bais;
	bais = new ByteArrayInputStream( utf8bytes );
	InputStreamReader isr;
	try {
	    // "UTF8" is a Java alias for the UTF-8 charset.
	    isr = new InputStreamReader( bais, "UTF8" );
	    int c;
	    while ( (c = isr.read()) > -1 )
		sb.append( (char) c );
	    isr.close();
	}
	catch (Exception e) {
	    // On an error, the characters read before it are still returned.
	    e.printStackTrace();
	}
	return sb.toString();
    }
}
