package edu.harvard.hul.ois.drs2.dropbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to represent a drop box directory.
 * <p>
 * The dropBox directory contains one sub-directory <tt>incoming</tt>. The 
 * incoming directory has sub-directories, which represent batches of files to be loaded.
 * 
 *  @see BatchDirectory
 */
public class Dropbox extends File {
    public static String INCOMING = "incoming";
    File incomingDir;
    
    /**
     * The incoming path is built with "/" regardless of File.separator.
     */
    public Dropbox(String path) {
        super(path);
        String inPath = path;
        if (!inPath.endsWith("/")) {
        	inPath = inPath + "/";
        }
        inPath = inPath + INCOMING;
        incomingDir = new File(inPath);
    }
    
    public Dropbox(File file) {
        this(file.getAbsolutePath());
    }

    public File getIncomingDirectory() {
        return incomingDir;
    }
    
    public File[] getIncomingFiles() {
        return incomingDir.listFiles();
    }
    
    /**
     * Keeps entries whose names pass isValidBatchDirName, plain files included; a missing or
     * unreadable incoming directory gives an empty array.
     */
    public File[] getIncomingBatchDirectories() {
    	File[] contents = getIncomingFiles();
        if (contents == null) {
        	return new File[0];
        }
    	List<File> batchDirs = new ArrayList<File>(contents.length);
    	for (int i = 0; i < contents.length; i++) {
    		File item = contents[i];
    		if (BatchDirectory.isValidBatchDirName(item.getName())) {
    			batchDirs.add(item);
    		}
    	}
    	int nBatches = batchDirs.size();
    	File[] batchContents = new File[nBatches];
    	for (int i = 0; i < nBatches; i++) {
    		batchContents[i] = batchDirs.get(i);
    	}
        return batchContents;
    }
}
