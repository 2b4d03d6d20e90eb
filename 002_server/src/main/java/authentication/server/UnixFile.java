package authentication.server;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * A File that can also change the owner and the permission bits of a path.
 * Both return 1 on success and 0 on failure.
 */

class UnixFile
	extends File
{
	private static final PosixFilePermission[] BITS = {
		PosixFilePermission.OTHERS_EXECUTE,
		PosixFilePermission.OTHERS_WRITE,
		PosixFilePermission.OTHERS_READ,
		PosixFilePermission.GROUP_EXECUTE,
		PosixFilePermission.GROUP_WRITE,
		PosixFilePermission.GROUP_READ,
		PosixFilePermission.OWNER_EXECUTE,
		PosixFilePermission.OWNER_WRITE,
		PosixFilePermission.OWNER_READ
	};

	public UnixFile(String path)
	{
		super(path);
	}

	/**
	 * Make user the owner of path.
	 */
	public int setOwner(String path, String user)
	{
		try {
			Path p = Paths.get(path);
			Files.setOwner(p, FileSystems.getDefault().getUserPrincipalLookupService().lookupPrincipalByName(user));
			return 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Set the permission bits of path to mode (e.g. 0600).
	 */
	public int setPermission(String path, int mode)
	{
		Set perms = new HashSet();
		for (int i = 0; i < BITS.length; i++) {
			if ((mode & (1 << i)) != 0)
				perms.add(BITS[i]);
		}
		try {
			Files.setPosixFilePermissions(Paths.get(path), perms);
			return 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
