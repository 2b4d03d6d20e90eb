/*
 * Client-side RMI proxy implementing IRemoteObserver. update opens call number 0 with the same
 * interface hash the skeleton checks and serializes the single argument. It then invokes the
 * remote call and releases it with done.
 */
package vrts.vm.voldisk;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import vrts.vm.analyze.IRemoteObserver;

public final class VolDiskGrid_Stub extends RemoteStub implements IRemoteObserver
{
	private static final Operation operations[] = {
		new Operation("void update(java.lang.Object)")
	};
	private static final long interfaceHash = 684687260488188472L;

	public VolDiskGrid_Stub()
	{
	}

	public VolDiskGrid_Stub(RemoteRef remoteref)
	{
		super(remoteref);
	}

	public void update(Object obj)
		throws RemoteException
	{
		try
		{
			RemoteCall remotecall = ref.newCall(this, operations, 0, 684687260488188472L);
			try
			{
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(obj);
			}
			catch(IOException ioexception)
			{
				// MarshalException is a RemoteException, so the catch below rethrows it unchanged.
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
			return;
		}
		catch(RuntimeException runtimeexception)
		{
			// Runtime and remote exceptions pass through as they are; any other checked exception
			// is wrapped in UnexpectedException.
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
}
