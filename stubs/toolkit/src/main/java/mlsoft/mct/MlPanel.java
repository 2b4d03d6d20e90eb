package mlsoft.mct;

import java.awt.Color;
import java.awt.Panel;
import java.util.Map;

/**
 * Stand-in for the MCT panel, the base of the grid, tab panel and progress widgets: an AWT panel
 * that takes its settings as named resources through setValues. Also holds the conversions of
 * resource values, which the program gives either typed or as strings.
 */
public class MlPanel extends Panel {

    public void setValues(MlResources resources) {
    }

    static Map<String, Object> values(MlResources r) {
        return r.values;
    }

    static int toInt(Object v, int dflt) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
        return dflt;
    }

    static boolean toBool(Object v) {
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        return v != null && "true".equalsIgnoreCase(v.toString().trim());
    }

    /** A Color, or a string "#rrggbb". */
    static Color toColor(Object v) {
        if (v instanceof Color) {
            return (Color) v;
        }
        if (v instanceof String) {
            try {
                return Color.decode(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
