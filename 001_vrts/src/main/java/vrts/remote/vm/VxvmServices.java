package vrts.remote.vm;

import java.io.Serializable;
import java.util.Hashtable;

import vrts.remote.advfs.Advfs;
import vrts.vm.analyze.IAnalyze;
import vrts.vxfw.version.VxVersion;

/** This object holds references to other object interfaces. */


public final class VxvmServices implements Serializable {

    /**
     * Must stay fixed so instances passed between client and server deserialize. Changing it makes
     * reading fail with InvalidClassException.
     */
    static final long serialVersionUID = -9183296885775672878L;


    public String VxvmVersion;

    /** @serial */
    public VxVersion serverversion;

    /**
     * Various booleans that are neede to tell us which features
     * are supported/available.
     */
    public boolean supportsRelayout, 
		   supportsLayeredVols, 
		   supportsTasks,
		   supportsCVM,
		   supportsDMP,
		   supportsEMCTimeFinder,
		   supportsSRVM,
		   supportsNFSAccelerator;
		   
    public Hashtable supports;
 
    /** True when we are talking to a master. */
    public boolean isMaster;

    /** Defaults established on server */
    public Hashtable defaults;

    public String defaultfs;

    public String vxbdevdir;

    public String vxrdevdir;

    public String devdsk;

    public String devrdsk;

    public int blocksize;


    /**
     * These references are serialized along with this holder, so each one must be serializable or
     * remote. A null field arrives as null.
     */
    public Disk           diskService;
    public DiskGroup      dgService;
    public Subdisk        subdiskService;
    public Plex           plexService;
    public Volume         volumeService;
    public VxvmMaker      makerService;
    public Cluster        clusterService;
    public Domain         domainService;
    public Advfs          advfsService;
    public IAnalyze       analysisService;
}
