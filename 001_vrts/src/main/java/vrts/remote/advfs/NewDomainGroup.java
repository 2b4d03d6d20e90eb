/*
 * Sets up an action group named New Domain whose children are a fixed static array.
 */
package vrts.remote.advfs;

public class NewDomainGroup extends ActionGroup {
    static private final int[] childArray = {
	20,
	1
    };

    NewDomainGroup() {
        children = childArray;
	name = "New Domain";
    }
}
