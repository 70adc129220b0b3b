package edu.harvard.hul.ois.drs2.dropbox;

import edu.harvard.hul.ois.drs2.util.FileToolBox;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "batchdir")
@XmlAccessorType(XmlAccessType.NONE) 
public class BatchDirectory extends File {

    /**
     * Used only by calcEstFinishTime.
     */
    private final static long TIME_TO_OPEN = 10; // time in milliseconds to open a file and make a partial copy
    private final static long TIME_PER_KB = 10; // time in milliseconds to copy 1 kb from one location to another

    //NB The trigger file should first be the loading file, but then be turned into the processing file, hence the confusing names
    public final static String LOAD_FILE = "LOADING";
    public final static String PROCESSING_FILE = "PROCESSING";
    
    public final static String TRIGGER_FILE = "batch.xml";
    public final static String DESC_FILE = "descriptor.xml";
    
    public final static int MAX_BATCH_DIR_NAME = 100;
    
    private String boxName = null; // name of the box containing this batch
    private Dropbox dropBox = null; // the box containing this batch
    private Date estFinishTime = null;
    private Date dropoffTime = null;
    /**
     * -1 means not yet computed; the constructor always overwrites it.
     */
    private long fileSizeInMB = -1;
    private long fileSize = -1; // file size totals in bytes
    private int loadMinutes = -1; // estimate of time to load these bytes (excluding Fedora ingest)
    private int numFiles = -1;
    private BatchDirectory cachedBatchDirectory;
    
    protected int estSizeFact = 300; // Factor for determining estimated loading time based on file sizes.
    protected int estNumFact = 400; // Factor for determining estimated loading time based on the number of files.
    
    public BatchDirectory() {
        // An empty path, as File has no null one; JAXB needs this constructor.
        this("");
    }

    public BatchDirectory(String dirPath) {
        this(dirPath, null);
    }

    public BatchDirectory(String dirPath, DropDirectory cachedDD) {
        super(dirPath);
        extractCachedBatchDir(cachedDD);
        // A cached batch with the same absolute path is reused only when its byte size is
        // positive, so an empty batch is always rescanned.
        if ((cachedBatchDirectory != null) && (cachedBatchDirectory.fileSize > 0)) fileSize = cachedBatchDirectory.fileSize;
        else fileSize = calcSizeFiles(new File(dirPath));// bytes                                                  
        fileSizeInMB = fileSize / 1024 / 1024; // megabytes                                                         
        // Rounds any nonzero size below 1 MB up to 1, so 500 KB counts as 1 MB while 0 bytes stays
        // 0.
        if (fileSizeInMB < 1 && fileSize > 0) fileSizeInMB = 1; // less than 1 MB                                   
        if ((cachedBatchDirectory != null) && (cachedBatchDirectory.fileSize > 0)) numFiles = cachedBatchDirectory.numFiles;
        else numFiles = calcNumFiles(this);
        // The drop-off time is the LOADING file's modification time; File.lastModified gives 0
        // when that file is absent.
        dropoffTime = new Date(getLoadingFile().lastModified());
    }
    
    public BatchDirectory(File fil, DropDirectory cachedDD) {
        // The cached DropDirectory supplies the figures of a batch it has scanned before.
        this(fil.getAbsolutePath(), cachedDD);
    }
    
    public BatchDirectory(File fil) {
    	this(fil, null);
    }

    public boolean sizeNotGreaterThan (long maxSize) {
        return (fileSize <= maxSize);
    }

    public void setEstSizeFact(int fact) {
    	estSizeFact = fact;
    }
    
    public void setEstNumFact(int fact) {
    	estNumFact = fact;
    }

    /**
     * Control files are skipped only at the top level; recursCalcNumFiles counts every file below.
     */
    public static int calcNumFiles (File dir) {
        int numFiles = 0;
        File[] dirFiles = dir.listFiles();
        if (dirFiles != null) {
	        for (int i = 0; i < dirFiles.length; i++) {
	            if (dirFiles[i].isFile()) {
	                String nam = dirFiles[i].getName();
	                // Anything that is not a plain file, such as a subdirectory, goes to the
	                // recursive count.
	                if (!nam.equals(TRIGGER_FILE) && !nam.equals(LOAD_FILE) && !nam.equals(PROCESSING_FILE)
	                    && !nam.equals(DESC_FILE)) {
	                    ++numFiles;
	                }
	            }
	            else {
	                numFiles += recursCalcNumFiles(dirFiles[i]);
	            }
	        }
        }
        return numFiles;
    }

    private static long calcSizeFiles (File dir) {
        long size = 0;
        File[] dirFiles = dir.listFiles();
        if (dirFiles != null) {
	        for (int i = 0; i < dirFiles.length; i++) {
	            if (dirFiles[i].isFile()) {
	                String nam = dirFiles[i].getName();
	                if (!nam.equals(TRIGGER_FILE) && !nam.equals(LOAD_FILE) && !nam.equals(PROCESSING_FILE)
	                    && !nam.equals(DESC_FILE)) {
	                    size += dirFiles[i].length();
	                }
	            }
	            else {
	                size += recursCalcSizeFiles(dirFiles[i]);
	            }
	        }
        }
        return size;
    }

    /* 
     * This method isValidBatchDirName
     * 
     * @return a boolean, true if batchName is valid, else false.
     * 
     *         This method checks to see whether batchName is valid.
     * 
     *         The requirement is that it must be a nonempty string no longer
     *         than MAX_BATCH_DIR_NAME characters, including only letters,
     *         digits, underscores and hyphens.
     */
    public static boolean isValidBatchDirName (String name) {
        boolean isValid = true;
        // Null, empty, or longer than 100 characters fails before the character check.
        if ((name == null) || (name.length() < 1) || (name.length() > MAX_BATCH_DIR_NAME)) {
            isValid = false;
        }
        if (isValid) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
                if ( ! (Character.isLetterOrDigit(c) || c == '_' || c == '-') ) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * This method cleanUpRest is used to carry out an processing batch
     * clean up apart from deleting the files.
     */
    public void cleanUpRest()  {
        File bf = getBatchFile();
        if (bf.exists()) {
            bf.delete();
        }
        File fil = getLoadingFile();
        if (fil.exists()) {
            fil.delete();
        }
        File pf = getProcessingFile();
        if (pf.exists()) {
            pf.delete();
        }
    }

    /**
     * This method cleanUp is used to carry out an end of processing batch
     * clean up.
     * @param files To delete
     */
    public void cleanUp (List<String> files)  {
    	// When the loop ends, all the files have been deleted, but there may be a bunch
    	// of empty directories remaining. These have to be figured out from their paths,
    	// so we save them in an array and work on that.
    	Set<File> dirs = new HashSet<File>();
        for (String path : files) {
            File fil = new File(path);
            File parent = fil.getParentFile();
            dirs.add(parent);
            fil.delete();
        }
        boolean tryagain = true;
        while (tryagain) {
            Set<File> dirs2 = new HashSet<File>();
            tryagain = false;
            for (File dir : dirs) {
                // File.delete fails on a non-empty directory, so directories that still hold files
                // stay in place.
                boolean deleted = dir.delete();
                if (deleted) {
                    tryagain = true;
                    // Its parent may be empty now too; parents are climbed up to this batch directory.
                    File up = dir.getParentFile();
                    if (up != null && up.getAbsoluteFile().toPath().startsWith(getAbsoluteFile().toPath())) dirs2.add(up);
                } else {
                    dirs2.add(dir);
                }
            }
            dirs = dirs2;
        } 
    }

    /**
     * This method errorCleanUp is used to carry out an end of processing
     * batch clean up if an error occurs.
     */
    public void errorCleanUp (String savedBatchDir) throws IOException {

        File bf = getBatchFile();
        if (savedBatchDir != null) {
            File saveDir = new File(savedBatchDir);
            if (saveDir.exists()) {
                if (bf.exists()) {
                    // save the batch file
                    SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd-kk:mm:ss");
                    String formattedDate=formatter.format(Calendar.getInstance().getTime());

                    // A failed copy is ignored so that the control files are still removed.
                    try {
                        FileToolBox.copyFile(bf.getPath(), 
                                savedBatchDir + File.separator + bf.getName() + "_" 
                                    + formattedDate);
                    } catch (IOException e) {
                        // ignore and continue.
                    }
                }
            }
        }
        if (bf.exists()) {
            bf.delete();
        }
        File fil = getLoadingFile();
        if (fil.exists()) {
            fil.delete();
        }
        fil = getProcessingFile();
        if (fil.exists()) {
            fil.delete();
        } 
    }
    

    // returns <  0  name1 < name2
    //         == 0  name1 == name2
    //         >  0  name1 > name2
    protected static int compareNames (String name1, String name2) {
	    return name1.compareTo(name2);
    }
    
    protected static int recursCalcNumFiles (File dir) {
        int localTotal = 0;
        File[] dirFiles = dir.listFiles();
        if (dirFiles != null) {
	        for (int i = 0; i < dirFiles.length; i++) {
	            if (dirFiles[i].isFile()) {
	                ++localTotal;
	            }
	            else {
	                localTotal += recursCalcNumFiles(dirFiles[i]);
	            }
	        }
        }
        return localTotal;
    }

    protected static long recursCalcSizeFiles(File dir) {
        long localTotal = 0;
        File[] dirFiles = dir.listFiles();
        if (dirFiles != null) {
	        for (int i = 0; i < dirFiles.length; i++) {
	            if (dirFiles[i].isFile()) {
	                localTotal += dirFiles[i].length();
	            }
	            else {
	                localTotal += recursCalcSizeFiles(dirFiles[i]);
	            }
	        }
        }
        return localTotal;
    }
    
    public void calcLoadTime() throws DropboxException {
        // estimate time to copy and open files
    	double mins = (1.0 * getNumFiles() / estNumFact) + (1.0 * getFileSizeInMB() / estSizeFact);
        // The result is truncated to whole minutes after this floor, so 1.9 becomes 1.
        if (mins < 1) mins = 1; // minimum time must be 1 minute
        setLoadMinutes((int) mins);
    }

    @Override 
    public int compareTo (File obj) {
        if (getLoadingFile().lastModified() == ((BatchDirectory) obj).getLoadingFile().lastModified()) {
  	        return compareNames(getName(), ((BatchDirectory) obj).getName());

        }
        else {
    	    return Long.compare(getLoadingFile().lastModified(), ((BatchDirectory) obj).getLoadingFile().lastModified());
        }
    }

    @Override 
    @XmlElement
    public String getName () {
        return super.getName();
    }

    public File getBatchFile() {
        return new File(getAbsolutePath(), TRIGGER_FILE);
    }
    
    @XmlElement
    public String getBoxName () {
        return boxName;
    }

    // Note - this will be null after marshalling.
    public Dropbox getDropBox () {
        return dropBox;
    }

    @XmlElement
    public Date getDropoffTime () {
        return dropoffTime;
    }
    
    @XmlElement
    public Date getEstFinishTime () {
    	// Computed lazily and kept, so the estimate is measured from the first call.
    	if (estFinishTime == null) estFinishTime = calcEstFinishTime();
    	return estFinishTime;
    }

    @XmlElement
    public long getFileSizeInMB() {
    	return fileSizeInMB;
    }
    
    @XmlElement(name="loading")
    public boolean isLoading() {
    	// The loading flag means the PROCESSING file exists, not the LOADING file.
    	return getProcessingFile().exists();
    }
    
    protected File getLoadingFile() {
        return new File(getAbsolutePath(), LOAD_FILE);
    }

    public File getProcessingFile() {
        return new File(getAbsolutePath(), PROCESSING_FILE);
    }
    
    private Date calcEstFinishTime () {
    	// Returns null when the counts are zero or still -1.
    	if (numFiles > 0 && fileSize > 0) {
    		// For example, 100 files and 2,000,000 bytes give 100*10 + 2000*10 = 21,000 ms.
    		long timeInMillis = numFiles*TIME_TO_OPEN + (fileSize/1000)*TIME_PER_KB;
    		long finishTime = (new Date()).getTime() + timeInMillis;
    		return new Date(finishTime);
    	}
    	return null;
    }
    
    public boolean readyToProcess () {
    	return getLoadingFile().exists();
    }
    
    public int getLoadMinutes () {
        return loadMinutes;
    }

    @XmlElement
    public int getNumFiles () {
        return numFiles;
    }

    public boolean isSameBatch(BatchDirectory bd) {
	// assume if loading files are same directory, they are real same stuff
	return (this.getAbsolutePath().equals(bd.getAbsolutePath()));
    }
    
    /**
     * box must not be null.
     */
    public void setBox (Dropbox box) {
        dropBox = box;
        boxName = box.getName();
    }

    public void setEstFinishTime (Date estFinishTime) {
    	this.estFinishTime = estFinishTime;
    }
    
    public void setLoadMinutes (int loadMinutes) {
        this.loadMinutes = loadMinutes;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Drop box name: " + getBoxName() + "\n");
        sb.append("Batch directory name: " + getName() + "\n");
        sb.append("Dropoff time: " + getDropoffTime() + "\n");
        sb.append("Est. finish time: " + getEstFinishTime() + "\n");
        sb.append("File size total: " + getFileSizeInMB() + "\n");
        sb.append("Load minutes: " + getLoadMinutes() + "\n");
        sb.append("Num files total: " + getNumFiles() + "\n");
        return sb.toString();
    }

	private void extractCachedBatchDir(DropDirectory cachedDD) {
        if (cachedDD == null) return ;
		// Expects getCachedBatches() to be non-null; it is set only after getSortedBatches has run
		// on that DropDirectory.
		for (BatchDirectory bd : cachedDD.getCachedBatches()) {
			if (this.getAbsolutePath().equals(bd.getAbsolutePath())) {
				cachedBatchDirectory = bd;
				return;
			}
		}
	}

}
