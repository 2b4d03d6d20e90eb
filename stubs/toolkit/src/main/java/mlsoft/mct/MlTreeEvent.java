package mlsoft.mct;

/**
 * Stand-in for the MCT tree event: a grid event sent by an MlTree (select, deselect, expand,
 * collapse).
 */
public class MlTreeEvent extends MlGridEvent {

    public MlTreeEvent(Object source, int type) {
        super(source, type);
    }
}
