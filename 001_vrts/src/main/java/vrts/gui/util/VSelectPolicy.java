/*
 * Defines a fixed set of selection-policy constants in the type-safe enumeration style. The
 * private constructor means the eleven static instances are the only ones, and the methods tell
 * them apart by identity. Each constant can be rendered three ways: prefixed with its class name,
 * as its bare constant name, or as the name of the simpler policy it reduces to.
 */
package vrts.gui.util;

/**
 * The <code>VSelectPolicy</code> class defines a set of values
 * that indicate selection policies.
 */
public class VSelectPolicy
{
 
/**
 * Each constant is a distinct object with no state, so only its identity tells it apart from the
 * others.
 */
public static final VSelectPolicy SELECT_NONE = new VSelectPolicy();

public static final VSelectPolicy SELECT_SELF = new VSelectPolicy();

public static final VSelectPolicy SELECT_SINGLE_ROW = new VSelectPolicy();

public static final VSelectPolicy SELECT_MULTIPLE_ROW = new VSelectPolicy();

public static final VSelectPolicy SELECT_BROWSE_ROW = new VSelectPolicy();

public static final VSelectPolicy SELECT_CELL = new VSelectPolicy();

public static final VSelectPolicy SELECT_LEAVES_SINGLE = new VSelectPolicy();

public static final VSelectPolicy SELECT_LEAVES_NONE = new VSelectPolicy();

public static final VSelectPolicy SELECT_TREE_NONE = new VSelectPolicy();


public static final VSelectPolicy SELECT_LEAVES_MULTIPLE = new VSelectPolicy();

public static final VSelectPolicy SELECT_PARENT_CHILDREN = new VSelectPolicy();


    
/**
 * The constructor is private, so no instances can exist beyond the constants declared above, and
 * that is what makes the == comparisons below sufficient.
 */
private VSelectPolicy() {}
/**
 * Convert to String.
 */
public String toString() {
	// Prefixes the fully qualified class name, as in "vrts.gui.util.VSelectPolicy=SELECT_CELL";
	// the final NOT_FOUND form covers an instance that matches none of the tests.
	if( this == VSelectPolicy.SELECT_CELL )
	{
		return( getClass().getName()+ "=SELECT_CELL");
	}
	if( this == VSelectPolicy.SELECT_NONE )
	{
		return( getClass().getName()+ "=SELECT_NONE");
	}
	if( this == VSelectPolicy.SELECT_SELF)
	{
		return( getClass().getName()+ "=SELECT_SELF");
	}
	if( this == VSelectPolicy.SELECT_BROWSE_ROW)
	{
		return( getClass().getName()+ "=SELECT_BROWSE_ROW");
	}
	if( this == VSelectPolicy.SELECT_MULTIPLE_ROW)
	{
		return( getClass().getName()+ "=SELECT_MULTIPLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_SINGLE_ROW)
	{
		return( getClass().getName()+ "=SELECT_SINGLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_SINGLE)
	{
		return( getClass().getName()+ "=SELECT_LEAVES_SINGLE");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_NONE)
	{
		return( getClass().getName()+ "=SELECT_LEAVES_NONE");
	}
	if( this == VSelectPolicy.SELECT_TREE_NONE)
	{
		return( getClass().getName()+ "=SELECT_TREE_NONE");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_MULTIPLE)
	{
		return( getClass().getName()+ "=SELECT_LEAVES_MULTIPLE");
	}
	if( this == VSelectPolicy.SELECT_PARENT_CHILDREN)
	{
		return( getClass().getName()+ "=SELECT_PARENT_CHILDREN");
	}

	return( getClass().getName()+ "=NOT_FOUND");
}
/**
 * Convert the instance to a string value.
 */
public String convertToString() {
	// Returns just the constant's name, without the class prefix that toString adds, or null for
	// an instance that matches no test.
	if( this == VSelectPolicy.SELECT_CELL )
	{
		return( "SELECT_CELL");
	}
	if( this == VSelectPolicy.SELECT_NONE )
	{
		return( "SELECT_NONE");
	}
	if( this == VSelectPolicy.SELECT_SELF)
	{
		return( "SELECT_SELF");
	}
	if( this == VSelectPolicy.SELECT_BROWSE_ROW)
	{
		return( "SELECT_BROWSE_ROW");
	}
	if( this == VSelectPolicy.SELECT_MULTIPLE_ROW)
	{
		return( "SELECT_MULTIPLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_SINGLE_ROW)
	{
		return( "SELECT_SINGLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_SINGLE)
	{
		return( "SELECT_LEAVES_SINGLE");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_NONE)
	{
		return( "SELECT_LEAVES_NONE");
	}
	if( this == VSelectPolicy.SELECT_TREE_NONE)
	{
		return( "SELECT_TREE_NONE");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_MULTIPLE)
	{
		return( "SELECT_LEAVES_MULTIPLE");
	}
	if( this == VSelectPolicy.SELECT_PARENT_CHILDREN)
	{
		return( "SELECT_PARENT_CHILDREN");
	}

	return( null );
}


/**
 * Convert the instance to the name of the basic policy it maps to.
 */
public String convertToBaseType() {
	if( this == VSelectPolicy.SELECT_CELL )
	{
		return( "SELECT_CELL");
	}
	if( this == VSelectPolicy.SELECT_NONE )
	{
		return( "SELECT_NONE");
	}
	// SELECT_SELF reduces to SELECT_NONE.
	if( this == VSelectPolicy.SELECT_SELF)
	{
		return( "SELECT_NONE");
	}
	if( this == VSelectPolicy.SELECT_BROWSE_ROW)
	{
		return( "SELECT_BROWSE_ROW");
	}
	if( this == VSelectPolicy.SELECT_MULTIPLE_ROW)
	{
		return( "SELECT_MULTIPLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_SINGLE_ROW)
	{
		return( "SELECT_SINGLE_ROW");
	}
	// The three leaf and tree variants that follow all reduce to single-row selection,
	// SELECT_LEAVES_NONE included.
	if( this == VSelectPolicy.SELECT_LEAVES_SINGLE)
	{
		return( "SELECT_SINGLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_LEAVES_NONE)
	{
		return( "SELECT_SINGLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_TREE_NONE)
	{
		return( "SELECT_SINGLE_ROW");
	}
	// Leaf multiple selection and parent-with-children selection both reduce to multiple-row
	// selection.
	if( this == VSelectPolicy.SELECT_LEAVES_MULTIPLE)
	{
		return( "SELECT_MULTIPLE_ROW");
	}
	if( this == VSelectPolicy.SELECT_PARENT_CHILDREN)
	{
		return( "SELECT_MULTIPLE_ROW");
	}

	// Reached only by an instance that matches none of the comparisons above.
	return( null );
}
}
