package vrts.vxfw.services.util;

import java.io.IOException;
import java.util.Enumeration;

import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.util.StringVector;

/**
 * This class is contains connection utilities.
 */

public final class VxConnectionUtil {
    
    /**
     * Returns the cluster mode
     *
     * @param host hostname of the local machine (actually, the "new current host")
     *
     * @return String last word of the vxdctl mode output, or "" if it cannot be detected
     */
    public static String getMode(String host)
    {
        // Stays "" if vxdctl fails, so callers get an empty mode instead of an exception.
        String master = new String("");
        StringBuffer cmd = VxServerUtil.mkCmd("vxdctl");
        cmd.append(" -c mode");
        try {
            VxCmdOut mo = VxExec.execOutput( cmd.toString() );
            String master_out = mo.output;
            
            Bug.prism("master_out: " + master_out.trim() );
            
            // The mode is taken as the last space-separated word of the output, with whitespace
            // stripped.
            StringVector master_lst = StringUtil.splitStringOnChar(master_out, " ");
            master =  StringUtil.stripWhite(master_lst.lastElement() );
            
        }
        catch(Exception e) {
            Bug.fail(e+"PRISM: cannot call vxdctl for Master/Slave information, therefore " +
            "the Host is probably down");
            if (Bug.DEBUGPRISM) e.printStackTrace();
            
        }
        Bug.prism("cluster mode on host " + host + ": " + master );
        return(master);
    }
    
    
    /**
     * Returns the list of nodes on the cluster
     *
     * @return StringVector names of the nodes in the cluster (pdb)
     */
    public static StringVector getNodesInCluster()
    {
        // Fallback cluster name used when the name file cannot be read.
        String clustername = "prism";
        
        
        StringVector nodes = new StringVector();
        
        
        String filename = "/etc/opt/SUNWcluster/conf/default_clustername";
        try {
            clustername = StringUtil.readFile(filename);
            clustername = clustername.trim();
        }
        catch(IOException e) {
            String info = "Could not find file " + filename +
            " which contains the name of default clustername." +
            "  Using 'prism' as the clustername";
            // The fallback is announced to every session as an asynchronous info message.
            useAsyncInfo("default cluster name", info  );
        }
        Bug.prism("clustername: " + clustername);
        
        String cmd =  ("/opt/SUNWcluster/bin/pdbconf ");
        cmd = cmd+ clustername;
        cmd = cmd + " -p";
        try {
            VxCmdOut confi = VxExec.execOutput(cmd);
            String conf = confi.output;
            
            // the third line of the output lists the node names after a ':'
            StringVector config_lines = StringUtil.splitStringLines(conf);
            // The third line (index 2) lists the nodes after its first ':'. For example, "Cluster
            // nodes: node1 node2" gives ["node1", "node2"].
            String names_line = config_lines.elementAt(2);
            names_line = StringUtil.stripWhite(names_line);
            
            Bug.prism("names_line: " + names_line);
            
            StringVector name_list = StringUtil.splitStringOnChar(names_line, ":");
            
            
            String names = name_list.elementAt(1);
            names = StringUtil.stripWhite(names);
            
            nodes = StringUtil.splitStringOnChar(names, " ");
            
            for(int z=0; z < nodes.size(); z++)
            {
                Bug.prism("cluster node name"+ z+ ": " +nodes.elementAt(z) );
            }
        }
        catch(Exception e) {
            // Any failure, such as fewer than three lines or no ':', is logged. The list is
            // returned as it stood, normally empty.
            Bug.fail(e+"PRISM: cannot call pdbconf");
            if (Bug.DEBUGPRISM) e.printStackTrace();
        }
        return(nodes);
    }
    
    
    /**
     * If this is a 2 node cluster, determine what the second node is,
     * return it and make it available in case we have to reconnect.
     *
     * @return String second host name, or "" if there are not exactly two nodes
     */
    public static String getSecondHost(String current_full_name)
    {
        String second_cluster_node = new String("");
        
        // Only the part before the first '.' is compared, so "node1.domain" matches a node listed
        // as "node1".
        StringVector tmp =  StringUtil.splitStringOnChar(current_full_name, ".");
        
        String current_host = tmp.elementAt(0);
        
        Bug.prism("short current host: " + current_host);
        
        StringVector nodes;
        
        try {
            nodes = getNodesInCluster();
            int numnodes = nodes.size();
            
            // With exactly two nodes, the other node is returned. If the current host matches
            // neither, node 0 is returned. With any other count the result stays "".
            if ( numnodes == 2)
                if ( nodes.elementAt(0).trim().equals( current_host) )
                    second_cluster_node = nodes.elementAt(1).trim();
                else
                    second_cluster_node = nodes.elementAt(0).trim();
            
            Bug.prism("reconnect to: " + second_cluster_node);
            
        }

        catch(Exception e) {
            Bug.fail(e+"PRISM: cannot get the names of the nodes in a cluster");
            if (Bug.DEBUGPRISM) e.printStackTrace();
        }
        return(second_cluster_node);
        
    }
    
    /**
     * Send an Async Info message to all existing sessions.
     *
     * @param title Title of message to display.
     * @param msg String message to display.
     */
    public static void useAsyncInfo(String title, String msg) {
        // Called before VxServer.sessions is read below.
        VxServer.getVxServer();
        for(Enumeration e = VxServer.sessions.elements();
        e.hasMoreElements(); ) {
            VxServerSession sess = (VxServerSession)e.nextElement();
            // The message is addressed to each session's user id, so a user with several sessions
            // may receive it more than once.
            VxServerUtil.sendAsyncInfo(sess.getVxUserId(), title, msg);
        }
    }
    
    
}
