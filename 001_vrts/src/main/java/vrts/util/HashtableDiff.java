package vrts.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HashtableDiff {

    /**
     * Returns the entries of before whose keys are absent from after, as values when values is
     * true and as keys otherwise. A null before gives an empty result, and a null after returns
     * everything in before.
     */
    private static Vector compare(Hashtable before, Hashtable after, boolean values) {
        Vector res = new Vector();
        // take care of trivial case. 
        if (before == null) {
            return res;
        }
        // same here. 
        if (after == null) {
            // if we are asking for values, send along.
            if (values) {
                return vectorizeElements(before);
            } else {
                return vectorizeKeys(before);
            }
        }
        // otherwise, pull out the keys first. 
        Enumeration keys = before.keys();
        // are there more elements?
        Object key;
        while(keys.hasMoreElements()) {
            // grab the next key.
            key = keys.nextElement();
            // look for key.
            if (!after.containsKey(key)) {
                // not found, add key.
                if (values) {
                    res.addElement(before.get(key));
                } else {
                    res.addElement(key);
                }
            }
        }
        return res;
    }

    /**
     * static method to find additions from hash table before to hash table 
     * after. 
     * @param before a Hashtable to operate on.
     * @param after a Hashtable to lookup before's keys.
     * @return additions a Vector of the additions from before to after.
     */
    public static Vector additions(Hashtable before, Hashtable after) {
        // The arguments are swapped on purpose: additions are keys present in after but not in
        // before, returned as after's values.
        return compare(after, before, true);
    }
        
    /**
     * static method to find deletions from hash table before to hash table 
     * after.<BR>
     * @param before a Hashtable to operate on.
     * @param after a Hashtable to lookup before's keys.
     * @return deletions a Vector of the deletions from before to after.
     */
    public static Vector deletions(Hashtable before, Hashtable after) {
        return compare(before, after, true);
    }
     
    /**
     * static method to find additions from hash table before to hash table 
     * after. 
     * @param before a Hashtable to operate on.
     * @param after a Hashtable to lookup before's keys.
     * @return additions a Vector of the keyed additions from before to after.
     */
    public static Vector additionsByKey(Hashtable before, Hashtable after) {
        // Same swap as additions, but the keys are returned instead of the values.
        return compare(after, before, false);
    }
        
    /**
     * static method to find deletions from hash table before to hash table 
     * after.<BR>
     * @param before a Hashtable to operate on.
     * @param after a Hashtable to lookup before's keys.
     * @return deletions a Vector of the keyed deletions from before to after.
     */
    public static Vector deletionsByKey(Hashtable before, Hashtable after) {
        return compare(before, after, false);
    }

    /**
     * static method to find the intersection between two hash tables.
     * @param one a Hashtable to operate on. 
     * @param two a Hashtable to operate on. 
     * @return res a hashtable containing the intersection of one and two.
     */
    public static Hashtable intersection(Hashtable one, Hashtable two) {
        Hashtable res = new Hashtable();
        // don't bother with trivial cases.
        if ((one == null) || (two == null)) {
            return res;
        }
        // instantiate little and big here.
        Hashtable little;
        Hashtable big;
        // Only the smaller table is enumerated, so the cost follows the smaller size. On equal
        // sizes, two is enumerated.
        if (one.size() < two.size()) {
            little = one;
            big = two;
        } else {
            little = two;
            big = one;
        }
        // otherwise, enumeration over little hash table.
        Object key;
        Enumeration keys = little.keys();
        while(keys.hasMoreElements()) {
            key = keys.nextElement();
            if (big.containsKey(key)) {
                // Each shared key maps to itself, so the result holds neither table's values.
                res.put(key, key);
            }
        }
        return res;
    }

    /**
     * static method to determine if hashtables have the same keys.
     * @param one a Hashtable to operate on.
     * @param two a Hashtable to operate on.
     * @return true if hastables have the same keys.
     */
    public static boolean compareKeys(Hashtable one, Hashtable two) {
        // for each key in one...
        Enumeration keys = one.keys();
        // Both directions are checked because one-way containment would also accept a subset.
        // Neither table may be null.
        while (keys.hasMoreElements()) {
            // two should contain one's key.
            if (!two.containsKey(keys.nextElement())) {
                return false;
            }
        }
        // for each key in two...
        keys = two.keys();
        while (keys.hasMoreElements()) {
            // one should contain two's key.
            if (!one.containsKey(keys.nextElement())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Elements keep the order the enumeration yields them.
     */
    public static Vector vectorFromEnumeration(Enumeration enumeration) {
        // accumulate here.
        Vector res = new Vector();
        // iterate over the components of the enumeration.
        while (enumeration.hasMoreElements()) {
            // add each object in turn.
            res.addElement(enumeration.nextElement());
        }
        // return the Vector.
        return res;
    }

    public static Vector vectorizeKeys(Hashtable t) {
        if (t == null) {
            return new Vector();
        }
        return vectorFromEnumeration(t.keys());
    }

    public static Vector vectorizeElements(Hashtable t) {
        if (t == null) {
            return new Vector();
        }
        return vectorFromEnumeration(t.elements());
    }

    /**
     * Each inner Vector is keyed by its first element, and a later vector with the same first
     * element replaces the earlier one. Every element must be a non-empty Vector.
     */
    public static Hashtable hashtableFromVectorOfVectors(Vector vec) {
        Hashtable res = new Hashtable();
        Vector current;
        for (int i = 0; i < vec.size(); i++) {
            // grab the next vector.
            current = (Vector)vec.elementAt(i);
            // shove it into the result.
            res.put(current.elementAt(0), current);
        }
        return res;
    }
}
