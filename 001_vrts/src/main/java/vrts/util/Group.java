package vrts.util;

/**
 * Class to encapsulate group information.
 */
public class Group {
    /**
     * name of the group
     */
    protected String name;
        
    /**
     * whether the group id has been set
     */
    boolean validId = false;
    
    /**
     * The id counts only while validId is true. Otherwise its default of 0 could be taken for a
     * real id.
     */
    private long id;
    
    /**
     * Constructor -- sets all members to null values
     */
    public Group() {}
    /**
     * Constructor sets given name
     * @param n a String indicating the string to set
     */
    public Group(String n) {
        name = n;
    }
    /**
     * Going through setId marks the id as valid, and the name stays null.
     */
    public Group(long i) {
        setId(i);
    }
    /**
     * Constructor sets given name and id
     * @param n a String indicating the string to set.
     * @param i group id
     */
    public Group(String n, long i) {
        name = n;
        id = i;
        validId = true;
    }
    /**
     * Method to set this group's name.
     * @param n a String indicating the name to set.
     */
    public void setName(String n) {
       name = n;
    }
    /**
     * Method to get this group's name
     * @return name of the group
     */
    public String getName() {
        return name;
    }
    /**
     * Method to get this group's id
     * @return id of the group
     */
    public long getId() {
        return id;
    }
     
    /**
     * Method to set this group's id
     * @param i group id
     */
    public void setId(long i) {
        id = i;
        validId = true;
    }
        
    /**
     * Gives e.g. "Group[name =staff, id = 10] ", and the id part appears only when validId is set.
     */
    public String toString() {
        String res = "Group[name =" + name;
        if (validId) {
            res += ", id = " + id;
        }
        res += "] ";
        return res;
    }
}
