/*
 * Identifies a disk group by its name's bytes followed by one zero byte, with equality over every
 * byte so ids can key Hashtables.
 */
package vrts.remote.vm.db;

import java.io.Serializable;

/**
 * Dg name id.
 */
public class VxvmDGId extends VxvmId implements Serializable {
	static final long serialVersionUID = 1824025325454217115L;

       public byte [] id;

       public VxvmDGId(String name) {
          // getBytes uses the platform default charset; "dg1" becomes four bytes, the last zero.
          byte[] nm = name.getBytes();
          id = new byte[nm.length+1];
          System.arraycopy(nm,0,id,0,nm.length);
	  id[nm.length] = 0;
       }

       public VxvmDGId () {}

       public int hashCode() {
	   int r = 0;
           // Only every third byte feeds the hash: a four-byte id uses indexes 0 and 3.
           for(int i=0; i < id.length; i+=3) {
		r = r*37 + (int) id[i];
	   }
	   return(r);
       }

       public boolean equals(Object o) {
           if(!(o instanceof VxvmDGId)) return(false);
           byte ob[] = ((VxvmDGId)o).id;
	   if(id.length != ob.length) return(false);
           for(int i=0;i<id.length;i++) {
                if(id[i] != ob[i]) return(false);
	  }
	  return(true);
       }

       public String toString() {
	   // Drops the trailing zero byte.
	   return(new String(id,0,id.length-1));
       }

   }
