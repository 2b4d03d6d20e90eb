package vrts.remote.advfs;

abstract class Action
{
    String name = "Unknown";

    /**
     *  Record the changes to be made in the Solution object.  To be overriden.
     */
    abstract int solve(Solution sol);

    /**
     *  Indicates to client whether command is enabled.  Default is enabled.
     */
    boolean isEnabled(Object props) {return true;}

    /**
     *  Execute the changes recorded in the Solution.  Default (no-op) for actions that are not groups.
     */
    int exec(Solution sol) {return 0;}
}
