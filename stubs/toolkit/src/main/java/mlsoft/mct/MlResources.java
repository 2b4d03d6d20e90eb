/*
 * Names keep insertion order; ints and booleans are boxed, other values are stored as given.
 */
package mlsoft.mct;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.LinkedHashMap;

/**
 * Stand-in for the MCT resource list: named values handed to MlPanel.setValues. A name added
 * twice keeps the last value.
 */
public class MlResources {

    final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public void add(String name, String value) {
        values.put(name, value);
    }

    public void add(String name, Image value) {
        values.put(name, value);
    }

    public void add(String name, int value) {
        values.put(name, Integer.valueOf(value));
    }

    public void add(String name, boolean value) {
        values.put(name, Boolean.valueOf(value));
    }

    public void add(String name, Color value) {
        values.put(name, value);
    }

    public void add(String name, Font value) {
        values.put(name, value);
    }

    public void add(String name, Object value) {
        values.put(name, value);
    }

    public void clear() {
        values.clear();
    }
}
