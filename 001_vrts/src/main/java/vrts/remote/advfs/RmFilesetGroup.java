/*
 * Names a fileset removal group whose child actions are given by these indices.
 */
package vrts.remote.advfs;

public
class RmFilesetGroup extends ActionGroup
{
    private static final int [] childArray =
    {
	15,
	7,
	17,
    };

    RmFilesetGroup()
    {
	this.children  = childArray;
	this.name = "Remove Fileset";
    }

}
