package vrts.util;

/**
 * Two objects held together. Pairs with equal members are equal, so a pair can be a hash key.
 */
public class Pair {
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
	this.first = first;
	this.second = second;
    }

    public boolean equals(Object o) {
	if (!(o instanceof Pair))
	    return false;
	Pair p = (Pair)o;
	return (first == null ? p.first == null : first.equals(p.first))
	    && (second == null ? p.second == null : second.equals(p.second));
    }

    public int hashCode() {
	return (first == null ? 0 : first.hashCode()) * 31
	    + (second == null ? 0 : second.hashCode());
    }
}
