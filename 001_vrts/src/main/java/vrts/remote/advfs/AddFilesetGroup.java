/*
 * Groups two steps run in order: the _ADD_FILESET handler creates the fileset, then the MOUNT
 * handler runs.
 */
package vrts.remote.advfs;

/**
 *  AddFilesetGroup
 *
 *  properties
 *    fileset.name=
 *    domain.name=
 */

public class AddFilesetGroup extends ActionGroup
{
    AddFilesetGroup()
    {
	children = childArray;
	name = "Add Fileset";
    }
    
    private static final int childArray[] = {
	Advfs._ADD_FILESET,
	Advfs.MOUNT,
    };

}
