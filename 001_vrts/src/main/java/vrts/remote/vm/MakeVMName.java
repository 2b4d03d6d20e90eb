/*
 * Builds lists of names for volume manager objects. Names are either supplied by the caller as a
 * whitespace-separated list or generated by createNames as a prefix plus a counter of at least two
 * digits, skipping any candidate that VxvmLib.findByName finds in the disk group. getPrefix picks
 * the prefix from an integer object type, prefixForDM derives one from a disk group name, and the
 * getDMNames methods also accept a single name as a prefix.
 */
package vrts.remote.vm;

import java.util.StringTokenizer;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.StringUtil;
import vrts.vxfw.services.util.VxRequestException;

public final class MakeVMName
{

    public MakeVMName()
    {
    }

    public static String[] getSubdiskNames(VxvmDiskGroup group, VxvmObjectId objectId, int count)
    {
        String prefix = getPrefix(group, objectId, 4);
        return createNames(group, prefix, count);
    }

    /**
     * Accepts an empty list, exactly count names, or one name used as a prefix: for count 3, an
     * empty list gives names from prefixForDM(groupName), "a b c" returns those three, "data"
     * gives data01, data02, data03, and "a b" or four names throw VxRequestException. No group is
     * passed, so nothing is checked for collisions.
     */
    public static String[] getDMNames1(String groupName, String nameList, int count)
        throws VxRequestException
    {
        String trimmed = StringUtil.stripWhite(nameList);
        int found = 0;
        if(trimmed == null || trimmed.equals(""))
            return createNames(null, prefixForDM(groupName), count);
        String names[] = new String[count];
        StringTokenizer tokenizer = new StringTokenizer(trimmed);
        while(tokenizer.hasMoreTokens())
        {
            // Stops at the first token beyond count, so the array is never overrun.
            if(found == count)
                throw new VxRequestException("Parameter count mismatch");
            names[found++] = tokenizer.nextToken();
        }
        if(found == count)
            return names;
        // a single name serves as prefix for numbered names
        if(found == 1)
            return createNames(null, trimmed, count);
        throw new VxRequestException("Parameter count mismatch");
    }

    /**
     * Same rules as getDMNames1 but checked against a group: a full list is rejected if any name
     * already exists there, and generated names skip existing ones. group must be non-null, since
     * group.name is read when the list is empty.
     */
    public static String[] getDMNames2(VxvmDiskGroup group, String nameList, int count)
        throws VxRequestException
    {
        String trimmed = StringUtil.stripWhite(nameList);
        int found = 0;
        if(trimmed == null || trimmed.equals(""))
            return createNames(group, prefixForDM(group.name), count);
        String names[] = new String[count];
        StringTokenizer tokenizer = new StringTokenizer(trimmed);
        while(tokenizer.hasMoreTokens()) 
        {
            if(found == count)
                throw new VxRequestException("Parameter count mismatch");
            names[found++] = tokenizer.nextToken();
        }
        if(found == count)
        {
            for(int index = 0; index < count; index++)
                if(VxvmLib.findByName(group, names[index]) != null)
                    throw new VxRequestException(names[index] + ": Name already in use.");

            return names;
        }
        // a single name serves as prefix for numbered names
        if(found == 1)
            return createNames(group, trimmed, count);
        throw new VxRequestException("Parameter count mismatch");
    }

    public static String[] getUniqueNames(String groupName, int objectType, VxvmObjectId objectId, int count)
    {
        // When the group name is not found, group stays null, the prefix falls back to "xyz", and
        // createNames checks no collisions.
        VxvmDB db = VxvmDB.getVxvmDB();
        VxvmDiskGroup group = db.findDiskGroup(groupName);
        String prefix;
        if(group == null)
            prefix = "xyz";
        else
            prefix = getPrefix(group, objectId, objectType);
        return createNames(group, prefix, count);
    }

    public static String[] getUniqueNames(VxvmDiskGroup group, String givenPrefix, int objectType, VxvmObjectId objectId, int count)
    {
        String prefix;
        // A null prefix means one is derived from the object type; any other value is used as
        // given.
        if(givenPrefix == null)
            prefix = getPrefix(group, objectId, objectType);
        else
            prefix = givenPrefix;
        return createNames(group, prefix, count);
    }

    private static String prefixForDM(String groupName)
    {
        // "rootdg" maps to "disk"; other names are cut to 7 characters, so "datagroup1" gives
        // "datagro" and later "datagro01".
        if(groupName.equals("rootdg"))
            return "disk";
        if(groupName.length() > 7)
            return groupName.substring(0, 7);
        else
            return groupName;
    }

    private static String getPrefix(VxvmDiskGroup group, VxvmObjectId objectId, int objectType)
    {
        String prefix;
        switch(objectType)
        {
        case 5:
            prefix = prefixForDM(group.name);
            break;

        // Types 4 and 3 both build on the object's name field plus a dash, so an object named "v1"
        // yields "v1-01", "v1-02".
        case 4:
            prefix = VxvmLib.getFieldFromId(group, objectId, "name") + "-";
            break;

        case 3:
            prefix = VxvmLib.getFieldFromId(group, objectId, "name") + "-";
            break;

        case 2:
            prefix = "vol";
            break;

        // Unlisted types fall back to "xyz".
        default:
            prefix = "xyz";
            break;
        }
        return prefix;
    }

    /**
     * Loops until count names are accepted, so count must be at least 1: with 0 the first accepted
     * name is stored into an empty array and throws ArrayIndexOutOfBoundsException. A null group
     * accepts every candidate.
     */
    public static String[] createNames(VxvmDiskGroup group, String prefix, int count)
    {
        String names[] = new String[count];
        int number = 1;
        int filled = 0;
        do
        {
            String suffix = Integer.toString(number);
            // Numbers below 10 get a leading zero, so 1 becomes "01" while 10 stays "10".
            if(number < 10)
                suffix = '0' + suffix;
            // A 30-character prefix with "01" would reach 32 characters, so the prefix is cut to
            // 29 before the suffix, giving 31; the suffix itself is never cut.
            String candidate;
            // names are kept below 32 characters
            if(prefix.length() + suffix.length() < 32)
                candidate = prefix + suffix;
            else
                candidate = prefix.substring(0, 31 - suffix.length()) + suffix;
            // Taken names are skipped without using a slot: if vol01 exists, prefix "vol" with
            // count 2 gives vol02 and vol03.
            if(group == null || VxvmLib.findByName(group, candidate) == null)
            {
                names[filled++] = candidate;
                if(filled == count)
                    return names;
            }
            number++;
        } while(true);
    }
}
