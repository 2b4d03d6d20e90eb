package vrts.remote.advfs;

/**
 * Represents a compound operation that requires multiple commands.
 */
public class ActionGroup extends Action
{
    int[] children;

    public int[] getChildren() {return children;}

    /**
     *  Traverses the group, invoking solve on each of its children.  Returns 0 if no error, else a non-zero integer to signify that a problem was found.
     */
    int solve(Solution sol)
    {
	int retval = 0;

	for(int i=0; i<children.length; i++)
	    try {
		retval = ActionTable.table[children[i]].solve(sol);
		if(retval != 0) return retval;
	    } catch(Exception e) {
		String msg = "\n"+ActionTable.table[children[i]].getClass()+".solve " + e;
		throw new RuntimeException(msg);
	    }
	return retval;
    }


    /**
     *  Traverses the group, invoking exec on each of its children.  Returns 0 if no error, else a non-zero integer to signify that a problem was found.
     */
    int exec(Solution sol)
    {
	int retval = 0;
	for(int i=0; i<children.length; i++)
	    try {
		retval = ActionTable.table[children[i]].exec(sol);
		if(retval != 0) return retval;
	    } catch(Exception e) {
		String msg = "\n"+ActionTable.table[children[i]].getClass()+".exec " + e;
		throw new RuntimeException(msg);
	    }
	return retval;
    }
}
