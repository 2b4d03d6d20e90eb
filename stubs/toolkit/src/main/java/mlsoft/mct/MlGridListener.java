package mlsoft.mct;

/**
 * Stand-in for the MCT grid listener: receives the MlGridEvents of a grid.
 */
public interface MlGridListener {

    void onGridEvent(MlGridEvent event);
}
