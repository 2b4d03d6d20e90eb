package mlsoft.mct;

/**
 * Stand-in for the MCT tab panel listener: told when the user picks another tab.
 */
public interface MlTabPanelListener {

    void onTabSelect(MlTabPanelEvent event);
}
