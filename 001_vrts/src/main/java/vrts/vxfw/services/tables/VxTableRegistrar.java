package vrts.vxfw.services.tables;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.util.Pair;

/**
 *	A common place for servers to find table Impls that are servicing the same request,
 *  so that a table is created and initialized only once.
 */
public class VxTableRegistrar
{
    private static Hashtable tables = new Hashtable();

    /** 
     * look up a table and return it if it exists.
     * otherwise, create the table, register it, and return it.
     * @param key the table class
     * @param instance the object that, together with the class, identifies the table
     * @return the table saved for the key, or null if it could not be created
     */
    public static VxGenericTable getTable(Class key,Object instance){
	synchronized(tables){
	    VxGenericTable t;
	    Pair p=new Pair(key,instance);
	    t=(VxGenericTable)tables.get(p);
	    if(t==null){
		try{
		    t=(VxGenericTable)key.newInstance();
		    t.tableInitialize(instance);
		}catch(Exception e){
		    return null;
		}
		tables.put(p,t);
	    }
	    return t;
	}
    }

    /** Registers the given table for the key; not synchronized */
    public static void registerTable(Class key,Object instance,vrts.vxfw.services.tables.VxGenericTable t){
	tables.put(new Pair(key,instance),t);
    }

    public static void unregisterTable(Class key,Object instance){
	Pair p=new Pair(key,instance);
	tables.remove(p);
    }

    public static void unregisterTable(vrts.vxfw.services.tables.VxGenericTable t){
	synchronized(tables){
	    Enumeration e=tables.keys();
	    for(;e.hasMoreElements();){
		Object o=e.nextElement();
		if(tables.get(o)==t)
		    tables.remove(o);
	    }
	}
    }

}
