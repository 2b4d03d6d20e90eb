/*
 * Produces HTML help text for a subject name. findHelpHtmlFile looks for the file under the server
 * code base, first in a directory for the user's locale and then in the English one. getHtmlHelp
 * either returns that file's contents or wraps a short message in a minimal page built by
 * makeHtmlString. The last looked-up name and file are kept in static fields, and getHtmlHelp is
 * synchronized.
 */
package vrts.vxfw.util;

import java.io.File;
import java.util.Locale;

import vrts.util.Bug;
import vrts.util.I18NUtil;
import vrts.util.StringUtil;
import vrts.vxfw.services.util.VxServer;

/**
 * get Html help
 */

public final class VxHelpUtil
{      


	private static String    helpFileName;
	private static File      helpFile;
	private static String    helpString;

	/**
	 * Places str unchanged inside a single paragraph of a page titled "Help".
	 */
	public static String makeHtmlString(String str){
		StringBuffer sb = new StringBuffer();
		sb.append("<HTML>\n");
		sb.append("<HEAD>\n");
		sb.append("<TITLE>");
		sb.append("Help");
		sb.append("</TITLE>\n");
		sb.append("</HEAD>\n");
		sb.append("<BODY>\n");
		sb.append("<P>");
		sb.append(str);
		sb.append("</P>\n");
		sb.append("</BODY>\n");
		sb.append("</HTML>");
		return new String(sb);
	}

	/**
	 * Returns the help file's text when found and readable, otherwise a generated message page. If
	 * reading throws, the failure goes to Bug.fail and htmlText is still null when returned.
	 */
	public static synchronized String getHtmlHelp(String containerName) 
	{
		String htmlText = null;
		if (containerName == null) {
			return(makeHtmlString("No subject"));
		}
		helpFileName = findHelpHtmlFile(containerName);

		// no help file: report the subject without anything from its first period on
		if (helpFileName == null) {
			// The reported subject stops at the first period, so "disk.html" yields "No help
			// available for disk".
			int periodIndex = containerName.indexOf(".");
			if (periodIndex == -1) {
				return(makeHtmlString("No help available for " + containerName));
			} else {
				return(makeHtmlString("No help available for " + containerName.substring(0,periodIndex)));
			}
		}

		helpFile = new File(helpFileName);
		if (!helpFile.canRead()) {
			return(makeHtmlString("Cannot read help file: " + helpFileName));
		}

		try {
			htmlText = StringUtil.readFile(helpFileName);
		} catch(Exception e) {
			Bug.fail("Cannot open helpfile : " + helpFileName);
		}

		return htmlText;
	}

	/**
	 * For a locale whose toString is "fr_FR" it checks codeBase + "/help_fr_FR/" + name, then
	 * codeBase + "/help/" + name. English locales check only the second path. Returns the first
	 * path that exists, or null when none exists or the code base is null.
	 */
	public static String findHelpHtmlFile(String notFoundHtmlFile) 
	{
		String expandedPath = null;
		String helpLocale = null;
		String helpFilePath;

		Locale usersLocale = Locale.getDefault();
		String fileToFind = notFoundHtmlFile;

		VxServer server = VxServer.getVxServer();

		//
		// given the fileToFind and the users locale, try to find the 
		// help file under 
		// codebase/help_locale/fileToFind, then codebase/help/fileToFind
		//
		//
		if (server.codeBase != null) {
			// get the user's locale 
			helpLocale = usersLocale.toString();

			if (I18NUtil.isEnglishLocale(usersLocale)) {
				helpFilePath = server.codeBase + "/help/";
				expandedPath = helpFilePath + fileToFind;
				File f1 = new File(expandedPath);
				if (f1.exists()) {
					return(expandedPath);
				} else {
					return(null);
				}
			} else { // user's locale is not english
				helpFilePath = 
				  server.codeBase + "/help_" + helpLocale + "/";
				expandedPath = helpFilePath + fileToFind;
				File f1 = new File(expandedPath);
				if (f1.exists()) {
					return(expandedPath);
				}  else { 
					// fall back to the english help
					helpFilePath = server.codeBase + "/help/";
					expandedPath = helpFilePath + fileToFind;
					File f1new = new File(expandedPath);
					if (f1new.exists()) {
						return(expandedPath);
					} else {
						return(null);
					}
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Instance method writing the static field shared by all callers; the next getHtmlHelp call
	 * overwrites it.
	 */
	public void setHelpFile(String filename)
	{
		helpFileName = filename;
	}
}
