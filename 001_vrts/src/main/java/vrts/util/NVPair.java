package vrts.util;

import java.io.Serializable;

/**
 * A name and its value, both strings. NVPairVector holds them.
 */
public class NVPair implements Serializable {

    static final long serialVersionUID = 4405370816362145528L;

    public String name;
    public String value;

    public NVPair(String name, String value) {
	this.name = name;
	this.value = value;
    }
}
