package mlsoft.mct;

/**
 * Stand-in for the MCT tree listener: receives the MlTreeEvents of a tree.
 */
public interface MlTreeListener {

    void onTreeEvent(MlTreeEvent event);
}
