package vrts.util;

/**
 * What the program knows of itself when it runs as an application: the code base and the icon
 * base it was started with.
 */
public class ApplicationInfo {

    private String codeBase;
    private String iconBase;

    ApplicationInfo() {
    }

    public String getCodeBase() {
	return codeBase;
    }

    public void setCodeBase(String codeBase) {
	this.codeBase = codeBase;
    }

    public String getIconBase() {
	return iconBase;
    }

    public void setIconBase(String iconBase) {
	this.iconBase = iconBase;
    }
}
