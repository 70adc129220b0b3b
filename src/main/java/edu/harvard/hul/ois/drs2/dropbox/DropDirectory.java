package edu.harvard.hul.ois.drs2.dropbox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class is used to represent a directory holding drop boxes. Each drop box
 * subdirectory has an <tt>incoming</tt> directory containing the batch directories.
 * 
 * @see BatchDirectory
 */

@XmlRootElement(name="loaderqueue")
@XmlAccessorType(XmlAccessType.NONE)
public class DropDirectory {

    private File directory = null;
    private DropDirectory cachedDropDirectory;
    private List <BatchDirectory> cachedBatches;
    
    public DropDirectory() {
    	directory = null;
    	cachedDropDirectory = null;
    }

	/**
	 * The cached directory supplies earlier size and count figures to the batches built later.
	 */
	public DropDirectory(File dir, DropDirectory cachedDD) throws IOException {
		this(dir);
		cachedDropDirectory = cachedDD;
	}
    
    public DropDirectory(File dir) throws IOException {
    	
        if (!dir.exists()) {
            throw new FileNotFoundException ("Directory " + dir.getAbsolutePath() + " not found");
        }
        if (! dir.isDirectory()) {
            throw new IOException ("File " + dir.getAbsolutePath() + " is not a directory.");
        }
        directory = dir;
    }

    /**
     * This method creates a list of sorted batches. This is a list of directory objects,
     * each representing one batch directory that is ready to load. The order is based on
     * the modification time of each batch's loading file.
     * 
     * @return List<BatchDirectory>
     */
    @XmlElements( 
        { @XmlElement(name="batch", type=BatchDirectory.class)}
    )
    public List<BatchDirectory> getSortedBatches() {
       // listFiles returns null when the directory cannot be read; that gives no batches.
       File[] dropBoxes = directory.listFiles();
       if (dropBoxes == null) dropBoxes = new File[0];
        List<BatchDirectory> batches = new ArrayList<BatchDirectory>();
        for (File dropboxDir : dropBoxes) {
            if (dropboxDir.isDirectory()) {
                Dropbox dbox = new Dropbox(dropboxDir);
                // Get list of possible batch directories
                File[] files = dbox.getIncomingBatchDirectories();
                for (File file : files) {
                    // The batch size is computed before the filter below, so rejected directories
                    // are also scanned.
                    BatchDirectory bdir = new BatchDirectory(file, cachedDropDirectory);
                    bdir.setBox(dbox);
                    // Only use a batch that has the right files in it
                    if (bdir.getLoadingFile().exists() && bdir.getBatchFile().exists()) {
                        batches.add(bdir);
                    }
                }    
            }
        }
        BatchDirectoryComparator cmp = new BatchDirectoryComparator();
        // Collections.sort is stable, so batches with equal times keep the order in which they
        // were listed.
        Collections.sort(batches, cmp);
        // Put this list in the cache
        cachedBatches = batches;
        return batches;
    }
    
    public List<BatchDirectory> getCachedBatches () {
    	return cachedBatches;
    }
}
