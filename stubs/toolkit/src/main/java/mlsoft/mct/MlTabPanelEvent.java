package mlsoft.mct;

import java.util.EventObject;

/**
 * Stand-in for the MCT tab panel event: names the tab the user picked.
 */
public class MlTabPanelEvent extends EventObject {

    private String name;

    public MlTabPanelEvent(Object source, String name) {
        super(source);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
