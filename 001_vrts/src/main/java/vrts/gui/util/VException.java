package vrts.gui.util;

import vrts.gui.resource.VGuiListResourceBundle;

/**
* VException extends Exception by providing getMessage
* with a string which looks up an internationalized
* message.
*/

public class VException extends Exception
{

	static final long serialVersionUID = 7192059944518064477L;



	public VException(){
		super();
	}

	public VException(String s){
		super(s);
		i18nMsg = s;
	}

	public VException(String s,String detail){
		// The superclass message is the key and the detail joined with nothing between them,
		// untranslated.
		super(s+detail);
		i18nMsg = s;
		noI18nMsg = detail;
	}

		/**
		 * Only the key is looked up; the detail is appended as given. For example, key "Failed: "
		 * and detail "x.dat" give the translated key followed by x.dat.
		 */
		public String getMessage(VGuiListResourceBundle vgl) {
			if (i18nMsg==null && noI18nMsg==null) return null;
			if(noI18nMsg==null) return vgl.getText(i18nMsg);
			else return vgl.getText(i18nMsg) + noI18nMsg;
		}

	String i18nMsg;
	String noI18nMsg;

}
