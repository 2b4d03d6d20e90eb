/*
 * User subtype that adds a password, a VxUserId whose userId is the user name, and an optional
 * Group. The two-argument constructor creates no group, so getGid and getGroupName throw
 * NullPointerException until setGroup is called; the four-argument one builds the group from gid.
 */
package vrts.vxfw.security;

import vrts.util.Group;
import vrts.util.User;
import vrts.vxfw.util.VxUserId;

//-----------------------------------------------------------------------------
public class VxSessionUser extends User {
//-----------------------------------------------------------------------------
    

    private String password;
    private VxUserId id;
    private Group group;
    
    public VxSessionUser(String name, String password) {
        super(name);
        this.password = password;
        this.id = new VxUserId();
        // Both constructors start the id with userId equal to name; setId can later swap in an
        // unrelated id.
        id.userId = name;
    }
    
    public VxSessionUser(String name, String password, long uid, long gid ) {
        super( name, uid);
        this.password = password;
        this.id = new VxUserId();
	id.userId = name;
        this.group = new Group( gid);
    }

//-----------------------------------------------------------------------------
    public VxUserId getId() {
        return id;
    }
//-----------------------------------------------------------------------------
    public void setId( VxUserId id) {
        this.id = id;
    }
//-----------------------------------------------------------------------------
    public String getPassword() {
        // Returned exactly as passed to the constructor.
        return password;
    }
//-----------------------------------------------------------------------------
    public long getGid() {
	return group.getId();
    }
//-----------------------------------------------------------------------------
    public String getGroupName() {
	return group.getName();
    }
//-----------------------------------------------------------------------------
    public void setGroup( Group group) {
        this.group = group;
    }
//-----------------------------------------------------------------------------
    public String toString() {
        String s = "VxSessionUser[user = " + super.toString();
        // String concatenation prints "group=null" when no group was set, so toString works on
        // either constructor's result.
        s = s + ", group=" + group + "]";
        return s;
    }
//-----------------------------------------------------------------------------

}
