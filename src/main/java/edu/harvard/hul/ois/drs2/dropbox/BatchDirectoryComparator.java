/*
 * Orders batch directories by the last-modified time of their LOADING file, earliest first; equal
 * times give 0, with no tie-break by name.
 */
package edu.harvard.hul.ois.drs2.dropbox;

import java.io.File;
import java.util.Comparator;

public class BatchDirectoryComparator implements Comparator<BatchDirectory> {

    public int compare (BatchDirectory bd1, BatchDirectory bd2) {
        long lm1, lm2;
        File loaded1 = bd1.getLoadingFile();
        File loaded2 = bd2.getLoadingFile();
        if ((loaded1 == null) || (loaded2 == null)) {
            return 0; // should never get here
        }
       // File.lastModified gives 0 for a missing file, so such a batch sorts first.
       lm1 =  loaded1.lastModified();
       lm2 = loaded2.lastModified();
       if (lm1 < lm2) {
           return -1;
       }
       else if (lm1 == lm2) {
           return 0;
       }
       return 1;
    }
    
}
