/*
 * Table filter that accepts a row only when it is a DMPAlertProps whose id equals the VxvmDAId
 * given at construction; every other row is rejected.
 */
package vrts.remote.vm.dmp;

import vrts.remote.vm.db.VxvmDAId;
import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.util.VxPropsGuiObject;

public final class DMPAlertFilter
    implements VxTableFilter
{
    
    VxvmDAId daid;
    
    public DMPAlertFilter(VxvmDAId daid)
    {
	
	this.daid = daid;
        
    }
    
    public boolean filter(VxPropsGuiObject x)
    {

        if (x instanceof DMPAlertProps && ((DMPAlertProps)x).id.equals(daid))
            return true;

        return false;
        
    }
    
}
