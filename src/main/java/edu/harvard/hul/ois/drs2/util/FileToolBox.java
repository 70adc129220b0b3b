package edu.harvard.hul.ois.drs2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

public class FileToolBox {

  public static final int BUFSIZE = 4096*8;

  public static void main(String [] args) {

    Vector<String> test = new Vector<String>();
    test.add("*");
    String path = "apple.txt";

    System.out.println("Matches? " + matchesPattern(test, path));

  }

  /**
   * copyFile copies the file at filepath to destination. If destination is a directory, it
   * copies the file to a file with the same name as filepath in that directory.
   * An existing dest file is deleted first; an exception is thrown if that fails.
   * @param   filepath path to the source file
   * @param   destination path to the destination file, may be a directory
   * @throws  IOException
   */
  public static void copyFile(String filepath, String destination) throws IOException {

    File dest = new File(destination);
    File src = new File(filepath);

    if (dest.isDirectory()) {
      // The destination keeps the source's own name inside the directory; otherwise the directory
      // path itself would be opened for writing.
      dest = new File(dest.getPath() + File.separator + src.getName());
    }

    FileInputStream fis = null;
    try {
      if(!src.exists()) throw new IOException("source " + src.getPath() + " doesn't exist in copyFile()");
      fis = new FileInputStream(src);
    } catch (FileNotFoundException fnfe) {
      throw new IOException("FileNotFoundException for source " + src.getPath() + " in copyFile() " +fnfe.getMessage());
    }
    FileOutputStream fos = null;
    try {
      // A delete that fails on an existing destination is reported instead of writing over a file
      // that could not be removed.
      if (dest.exists() && ! dest.delete()) {
        fis.close();
        throw new IOException("destination " + dest.getPath() + " could not be overwritten in "  +
                " copyFile()");
      }
      fos = new FileOutputStream(dest);
    } catch (FileNotFoundException fnfe) {
      fis.close();
      throw new IOException("FileNotFoundException for destination " + dest.getPath() + " in copyFile()" + fnfe.getMessage());
    }

    // Copies in 32 KB chunks (4096*8 = 32768 bytes); only readBytes bytes of each chunk are
    // written, so a short final read adds no stale data.
    byte [] buffer = new byte[BUFSIZE];
    int readBytes = -1;
    while (true) {
      try {
        readBytes = fis.read(buffer, 0, BUFSIZE);
      } catch (IOException ioe) {
        fis.close();
        fos.close();
        throw new IOException("IOException while reading source " + src.getPath() + " in copyFile() "  +
                ioe.getMessage());
      }

      // End of stream is the only normal exit from the loop; both streams are closed here, and
      // before a read or write error is thrown.
      if (readBytes == -1) {
        try {
          fis.close();
          fos.close();
        } catch (IOException ioe) {
          throw new IOException("IOException calling close() for " + src.getPath() +
                  " " + dest.getPath() + " in copyFile() " + ioe.getMessage());
        }
        break;
      }
      try {
        fos.write(buffer, 0, readBytes);
      } catch (IOException ioe) {
        fis.close();
        fos.close();
        throw new IOException("IOException while writing destination" + dest.getPath() +
                " in copyFile() " + ioe.getMessage());
      }
    }
  }

  /**
   * copyFiles copies all the files under srcdir with no recursion. It does not
   * copy any of the directories under srcdir.
   * @param srcdir the directory to be copied
   * @param destdir destination location of the copy of the files
   * @throws IOException
   */
  public static void copyFiles(String srcdir, String destdir) throws IOException {

    File sourceDir = new File(srcdir);
    String[] fileList = sourceDir.list();
    // list() returns null when srcdir is not a readable directory.
    if (fileList == null) throw new IOException(srcdir + " is not a readable directory in copyFiles()");
    for (int i = 0; i < fileList.length; i++) {
      File file = new File(srcdir + File.separator + fileList[i]);
      // Subdirectories are skipped, not descended into; each plain file lands in destdir under its
      // own name.
      if (! file.isDirectory()) {
        copyFile(srcdir + File.separator + fileList[i], destdir);
      }
    }
  }

  /**
   * Copies the files listed in the TreeMap algorithmmap to directory destdir from srcdir,
   * and generates the checksums at the same time using the algorithms specified in the TreeMap.
   * Returns a map of file names to checksums and stops at the first error.
   * @param srcdir : the directory where the source files are
   * @param algorithmmap : a map of file names with their associated algorithm
   * for calculating file checksums.
   * @param destdir : the directory where the checksummed files will be written to
   * @param mode : not used
   */
  public static TreeMap<String, String> copyFilesAndChecksum(String srcdir, TreeMap<String, String> algorithmmap,
                                                             String destdir, String mode) throws DigestException, FileNotFoundException {

    String file = null;
    String algorithm = null;
    Set<String> keySet = algorithmmap.keySet();


    TreeMap<String, String> checksumMap = new TreeMap<String, String>(); // pairs file name to checksumdata
    try {
      // An empty map yields an empty result map, not null.
      if (keySet != null && (! keySet.isEmpty())) {


        String objectCount = Integer.toString(keySet.size());
        int count = 1;

        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
          file = iter.next();
          algorithm = algorithmmap.get(file);

          try {
            // file name syntax validation
            validateFilePath(file);
          } catch (ValidatorException ve) {
            String msg = ve.getMessage();
            throw new FileNotFoundException(msg);
          }

          File moveFile = new File(srcdir + File.separator + file);
          if (! moveFile.exists()) {
            String msg = "File " + file + " not found in incoming directory.\n";
            throw new FileNotFoundException(msg);
          }

          // Directory entries pass the existence check but are neither copied nor given a
          // checksum.
          if (! moveFile.isDirectory()) {
            String newPath = destdir + File.separator + file;
            String checksum = DigestFactory.generateDigestAndCopy(algorithm, moveFile.getPath(), newPath);
            checksumMap.put(file, checksum);
          }
        }
      }
    } catch (DigestException de) {
      // file and algorithm still hold the entry being processed, so the message names the file
      // that failed.
      throw new DigestException("Error occured generating sig for " + file +  " with alg " + algorithm +
              "\n" + de.getMessage());
    }
    return checksumMap;
  }

  /**
   * creates the pathname of a directory with a given parent directory and given directoryname
   */
  public static String createDirectoryPathname (String parentDirectory, String directoryName){

     String pathnameToReturn = createFilePathname(parentDirectory,directoryName);

     // Checks for File.separator but appends "/"; on Unix both are the same character.
     if (!pathnameToReturn.endsWith(File.separator))
       pathnameToReturn = pathnameToReturn+"/";

     return pathnameToReturn;
  }

  /**
   * creates the Pathname of a file (or directory) with a given directory and given filename
   */
  public static String createFilePathname (String directory, String fileName){

    String pathnameToReturn ="";

    // Only "/" counts as a separator here, e.g. ("a/", "b") and ("a", "b") both give "a/b".
    if(directory.endsWith("/")) // dir name already has a trailing slash
      pathnameToReturn= directory+fileName;

    else // issue trailing slash before filename
        pathnameToReturn= directory+"/"+fileName;

    return  pathnameToReturn;
  }


  /**
   * Atomically creates the file at filepath if it does not exist yet.
   * @return true if the file was created, false if it already existed
   */
  public static boolean createNonExistingFile(String filepath) throws IOException{

    boolean fl = false;
    File file = new File(filepath);
    try {
      // createNewFile checks and creates in one step, so when two processes race only one of them
      // gets true.
      fl = file.createNewFile();
    } catch (IOException ioe) {
      throw new IOException("IOException: Could not create atomic file: " +
                            filepath + ioe.getMessage());
    }

    // if new file is created successfully, then createNewFile will return true
    if (fl) {
      return true;
    }
    else {
      // the file already existed, e.g. another process created it
      return false;
    }
  }

  static public String escapeFilePath(String filepath) {
    if (filepath == null) {
      return filepath;
    }
    // Wraps the path in single quotes for display; quotes inside the path are not escaped.
    return "'" + filepath + "'";
  }

  public static String getDirectory(String fpath) {

    if (fpath == null) {
      return null;
    }
    // since File.separator can be UnixFileSystem's '/' or WindowsFileSystem's '\'
    int lastIndex = fpath.lastIndexOf(File.separator);
    String directory = null;
    if (lastIndex != -1) {
      // lastIndex is always below the length when found, so a trailing separator gives the whole
      // path minus that separator, e.g. "a/b/" gives "a/b".
      if (lastIndex < fpath.length()) {
        directory = fpath.substring(0, lastIndex);
      }
    }
    return directory;
  }

  public static String getFileName(String fpath) {

    if (fpath == null) {
      return null;
    }
    // since File.separator can be UnixFileSystem's '/' or WindowsFileSystem's '\'
    int lastIndex = fpath.lastIndexOf(File.separator);
    String filename = null;
    if (lastIndex != -1) {
      if (lastIndex < fpath.length()) {
        // A trailing separator gives an empty name, e.g. "a/b/" gives "".
        filename = fpath.substring(lastIndex + 1);
      }
    }
    else {
      filename = fpath;
    }
    return filename;
  }

  /**
   * getNameFromPath gets the name of the file from the absolute pathname
   */
  public static String getNameFromPath(String pathname){

    File f = new File(pathname);
    return f.getName();

  }

  static public boolean IsAncestor(String ancestor, String descendant) {

    File aFile = new File(ancestor);
    File dFile = new File(descendant);
    // Walks up the parent chain of the path as written, without resolving it, so "x/../a/b" is not
    // seen as under "a"; a path is never its own ancestor.
    while ((dFile = dFile.getParentFile()) != null) {
      if (aFile.compareTo(dFile) == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * listMissing checks to see in datadir exists filename, for each filename in files.
   * If a file is not found, it is added to the list of missing files.
   * @param datadir
   * @param files list of file names
   * @return array of files not found in datadir, or null if none are missing.
   */
  public static String [] listMissing(String datadir, Set<String> files) {
     String fileName = null;
     String filePath = null;
     LinkedList<String> missing = null;
     Iterator<String> iter = files.iterator();
     while (iter.hasNext()) {
       fileName = iter.next();
       filePath = datadir + File.separator + fileName;
       File f = new File(filePath);
       if (! f.exists()) {
         if (missing == null) {
           missing = new LinkedList<String>();
         }
         missing.add(fileName);
       }
     }
     // Returns null rather than an empty array when nothing is missing, so callers must check for
     // null.
     return missing == null ? null : missing.toArray(new String [missing.size()]);
  }

  /**
   * mkdirs makes the necessary directories to support the request directory path.
   * @param setsticky if set, the group id bit (g+s) is set on each new directory.
   * @return: true if all the dirs exist at the conclusion of the call; false otherwise. True
   * if encounter an existing dir before creating any dirs.
   */
  public static boolean mkdirs(String dirpath, boolean setsticky) {

     return mkdirs(dirpath, setsticky, null);
  }

  /**
   * mkdirs makes the necessary directories to support the request directory path.
   * @param setsticky if set, the group id bit (g+s) is set on each new directory.
   * @param permissions is a string parameter to the chmod command on linux.
   * @return: true if all the dirs exist at the conclusion of the call; false otherwise.
   */
  public static boolean mkdirs(String dirpath, boolean setsticky, String permissions) {

    File dir = new File(dirpath).getAbsoluteFile();
    if (dir.exists()) {
      return true;
    }
    Stack<String> paths = new Stack<String>();
    // Collects the missing trailing names until an existing ancestor is reached; the path is made
    // absolute first, so a relative one has parents up to the root too.
    while (! dir.exists()) {
      paths.push(dir.getName());
      dir = new File(dir.getParent());
    }

    String buildPath = dir.getPath();
    int rv = -1;
    // Creates directories from the outermost missing one inwards; each one must exist before its
    // child can be made.
    while (! paths.empty()) {
      buildPath += File.separator + paths.pop();
      File buildFile = new File(buildPath);
      if (! buildFile.mkdir()) {
        return false;
      }
      if (setsticky) {
        try {
          String [] cmd = {"/bin/chmod", "g+s", buildPath};
          // The chmod exit status is not checked; only a failure to run the command returns false.
          rv = Command.executeReturnStatus(cmd);
        } catch (CommandExecutionException cee) {
          return false;
        }
      }
      if (permissions != null) {
        try {
          String [] cmd = {"/bin/chmod", permissions, buildPath};
          rv = Command.executeReturnStatus(cmd);
        } catch (CommandExecutionException cee) {
          System.out.println("unable to execute /bin/chmod " + permissions + " " +
                  escapeFilePath(buildPath) + "\n" + cee.getMessage() + "\nReturn value: " + rv);
          return false;
        }
      }
    }

    return true;
  }

  /**
   * moveFile moves the file from filepath to newfilepath. The location of the dest is created if not existing.
   * This relies on /bin/mv, so it works on Unix file systems only. Use moveByCopy(filepath, newfilepath) instead.
   * @param filepath
   * @param newfilepath
   * @throws java.io.IOException
   */
  public static void moveFile(String filepath, String newfilepath) throws IOException {

    File dest = new File(newfilepath);
    File parent = dest.getParentFile();
    if (parent == null) {
      throw new IOException("The dest in moveFiles has no parent\n" + dest.getPath());
    }
    // The result of mkdirs is ignored; if the parent cannot be made, the mv failure reports it.
    mkdirs(parent.getPath(), true);

    // Passed as an argument array, so no shell quoting is applied to the paths.
    String [] moveCmd = {"/bin/mv", filepath, newfilepath};
    int rval = -1;
    try {
      rval = Command.executeReturnStatus(moveCmd);
    } catch (CommandExecutionException cee) {
      throw new IOException(cee.getMessage());
    }

    if (rval != 0) {
      String msg = "mv command returned a non-zero return value: " + rval + "\n" + String.join(" ", moveCmd);
      throw new IOException(msg);
    }
  }

  /**
   * moveByCopy is used to move a file from one location to another. The is acomplished by copying the
   * file and then deleting the old file.
   * @param filepath path to the source file
   * @param newfilepath path to the destination file
   * @throws IOException
   */
  public static void moveByCopy(String filepath, String newfilepath) throws IOException {

    copyFile(filepath, newfilepath);
    File oldfile = new File(filepath);
    // The copy is complete before the source is deleted, so a failed delete leaves both copies in
    // place.
    if (! oldfile.delete()) {
      throw new IOException("Could not delete old filepath: " + filepath);
    }
  }

  /**
   * Constructs a path by combining the directory separator if necessary
   *
   * @param fragment1   full or partial path
   * @param fragment2   full or partial path
   *
   */
  public static String pathBuilder (String fragment1, String fragment2) {

    String fragmentToReturn = "";
    // Strips one duplicate "/" only, e.g. ("a/", "/b") gives "a/b".
    if (fragment1.endsWith("/") && fragment2.startsWith("/"))//match extra separators
      fragmentToReturn = fragment1+(fragment2.substring(1));
    else if (fragment1.endsWith("/") || fragment2.startsWith("/")) // 1 separator ok
      fragmentToReturn = fragment1+fragment2;
    else
      fragmentToReturn = fragment1+"/"+fragment2; // issue separator
    return fragmentToReturn;
  }

  /**
   * pollDepositDirs checks the subdirectories of basepath and returns the name of the first one
   * that contains both the lock file and the batch file inside its data directory.
   *
   * @param basepath the directory where files should be monitored for new folders
   * @param datadirname the directory name where the data is held
   * @param lockfilename the name of the lock file
   * @param batchfilename the name of the batch file inside the data directory
   * @return the name of the matching directory, or null if none is found
   */

  public static String pollDepositDirs(String basepath, String datadirname, String lockfilename,
                                       String batchfilename) throws IOException {

    File dir = new File(basepath);

    if(!dir.exists())
      throw new IOException("FTP directory doesn't exist! :" + dir.getPath());

    File [] dirContents = dir.listFiles();

    if (dirContents == null) {
      return null;
    }

    // a directory is ready only if both the lock file and the batch file exist
    for (int i = 0; i < dirContents.length; i++){

      File lockFile =new File(dirContents[i].getPath() + File.separator +
                              lockfilename);
      File sipFile =new File(dirContents[i].getPath() + File.separator +
                             datadirname + File.separator + batchfilename);
      // Returns the first entry found ready; listFiles order is not defined, so which box wins
      // among several is not fixed.
      if(lockFile.exists() && sipFile.exists()) {
        return dirContents[i].getName();
      }
    }
   return null; // couldn't find any so return null

  }

  public static void removeEmptyDirs(File dir) {

    if (dir == null || (!dir.exists()) || (!dir.isDirectory())) {
      return;
    }
    File [] itsContents = dir.listFiles();

    // Children are emptied first so that a directory holding only empty subdirectories becomes
    // empty too.
    if (itsContents.length > 0) { // recursively call on its contents to delete their empty subdirs
      for (int i = 0; i < itsContents.length; i++) {
        removeEmptyDirs(itsContents[i]);
      }
    }
    // The listing is taken again because the recursive calls may have just removed entries.
    itsContents = dir.listFiles();
    if (itsContents.length == 0) { // contains no files or directories
      dir.delete();
    }
  }

  /**
   * removeEmptyDirs removes dir if it is empty and then does the same with its
   * parents, stopping at stopDir, which is not removed.
   * @param dir
   * @param stopDir
   * @throws IOException
   */
  public static void removeEmptyDirs(String dir, String stopDir) throws IOException {

    if (new File(dir).getAbsoluteFile().equals(new File(stopDir).getAbsoluteFile())) {
      return;
    }

    boolean empty = false;
    File deadDir = new File(dir);
    if (deadDir.exists() && deadDir.isDirectory()) {
      String [] files = deadDir.list();
      empty = true;
      if (files != null && files.length > 0) {
        for (int i = 0; i < files.length; i++) {
          // "." and ".." are ignored, though File.list does not normally return them.
          if (! (files[i].equals(".") || files[i].equals(".."))) {
            empty = false;
            break;
          }
        }
      }
    }
    if (empty) {
      deadDir.delete();
      // After removing dir, climbs to its parent, until it is stopDir (compared as absolute paths).
      removeEmptyDirs(deadDir.getParentFile().getAbsolutePath(), stopDir);
    }
  }

  /**
   * removeFile deletes the file with the given filepath. An IOException is thrown if
   * the delete could not be succesful.
   * @param filepath the path to the file
   * @throws IOException
   */
  public static void removeFile(String filepath) throws IOException {

    File deleteFile = new File(filepath);
    if (! deleteFile.delete()) {
      throw new IOException("file could not be deleted: " + filepath);
    }
  }

  /**
   * removeFiles removes all the files under dir. It does not remove any of the
   * directories below dir.
   * @param dir
   * @throws IOException
   */
  public static void removeFiles(String dir) throws IOException {

    File sourceDir = new File(dir);
    String[] fileList = sourceDir.list();
    for (int i = 0; i < fileList.length; i++) {
      File file = new File(dir + File.separator + fileList[i]);
      if (! file.isDirectory()) {
        removeFile(dir + File.separator + fileList[i]);
      }
    }
  }

  public static void removeFilesAndDir(String dir) throws IOException {

    File sourceDir = new File(dir);
    if (! sourceDir.exists()) {
      throw new IOException("Directory does not exist: " + dir);
    }

    if (! sourceDir.isDirectory()) {
      throw new IOException("Path is not a directory: " + dir);
    }

    String[] fileList = sourceDir.list();
    for (int i = 0; i < fileList.length; i++) {
      File file = new File(dir + File.separator + fileList[i]);
      if (file.isDirectory()) {
        // Subdirectories are emptied and removed first, because a directory can only be deleted
        // once it is empty.
        removeFilesAndDir(file.toString());
      }
      else {
        removeFile(dir + File.separator + fileList[i]);
      }
    }

    // A failed delete of the directory itself is not reported.
    sourceDir.delete();
  }

  /**
   * removeSpecifiedFiles will remove the files matching the given patterns.
   * @param pattern contains a comma-separated list of file name patterns to be removed.
   * @param directory is the directory from which the files will be removed.
   */
  public static void removeSpecifiedFiles(String pattern, File directory) {

    Vector<String> patterns = new Vector<String>();

    if (pattern != null && ! pattern.equals("")) {
      // Each comma-separated pattern is trimmed, e.g. "*.tmp, log*" gives "*.tmp" and "log*".
      String [] rawPatterns = pattern.split(",");
      for (int i = 0; i < rawPatterns.length; i++) {
        patterns.add(rawPatterns[i].trim());
      }
    }

    if (! patterns.isEmpty()) {
      removeSpecifiedFiles(patterns, directory);
    }

  }

  public static void validateFileName(String filename) throws ValidatorException {

    if (filename == null) {
      throw new ValidatorException("filename is null");
    }
    if (filename.equals("..") || filename.equals(".")) {
      throw new ValidatorException("filename is invalid: .. or .");
    }
  }

  public static void validateFilePath(String filepath) throws ValidatorException {

    if (filepath == null || filepath.length() < 1) {
      throw new ValidatorException("filepath is null or length zero");
    }
    File fp = new File(filepath);
    do {
      validateFileName(fp.getName());
      fp = fp.getParentFile();
    } while (fp != null);
  }

  private static boolean matchesPattern(Vector<String> patterns, String fileTitle) {
    boolean doesMatch = false;
    if (patterns.contains(fileTitle)) {
      doesMatch = true;
    }
    else {
      Iterator<String> iter = patterns.iterator();
      while (iter.hasNext()) {
        String thePattern = iter.next();
        // A leading "*" means a suffix match, a trailing "*" a prefix match, and a lone "*"
        // matches every name; anything else must equal the name exactly.
        if (thePattern.length()> 1 && thePattern.startsWith("*")) {
          if (fileTitle.endsWith(thePattern.substring(1))) {
            doesMatch = true;
          }
        }
        else if (thePattern.length()> 1 && thePattern.endsWith("*")) {
          if (fileTitle.startsWith(thePattern.substring(0, thePattern.length()-1))) {
            doesMatch = true;
          }
        }
        else if (thePattern.equals("*")) {
          doesMatch = true;
        }
      }
    }

    return doesMatch;
  }

  private static void removeSpecifiedFiles(Vector<String> patterns, File dirOrFile) {
    if (dirOrFile == null || (!dirOrFile.exists())) {
      return;
    }
    if (dirOrFile.isDirectory()){
      // Folders are visited recursively but never deleted; only plain files whose names match are
      // removed.
      File [] itsContents = dirOrFile.listFiles(); // gets folders also

      if (itsContents.length > 0) {// recursively call on its contents to delete matching files
        for (int i = 0; i < itsContents.length; i++){
          removeSpecifiedFiles(patterns, itsContents[i]);
        }
      }
    }
    else if (dirOrFile.isFile()) {
      if (matchesPattern(patterns, dirOrFile.getName())) {
        dirOrFile.delete();
      }
    }
  }
}
