/*
 * Treats a directory as a box whose state lives in marker files: an incoming subdirectory holding
 * a trigger file, a lock file and a lockable marker, all at fixed names. Locking creates the lock
 * file and fails if it already exists, while unlocking deletes it and fails if that cannot be
 * done. pollFtpBoxes scans a base directory's subdirectories, keeps the ones holding the lock
 * file, and sorts them by the modification time of their incoming directory.
 */
package edu.harvard.hul.ois.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

	public class FtpBox implements Comparable {

		public static String INCOMING = "incoming";
		public static String TRIGGER  = "batch.xml";

		public static String LOCK = ".lock_r";
		public static String USE_LOCK = ".lock_type_r";

		private File dir = null;

		public FtpBox (File dir){
			this.dir = dir;
		}

		/**
		 * Compares by the incoming directory's modification time; a box without one reports 0 and
		 * so sorts before every existing directory.
		 */
		public int compareTo (Object obj){
			return Long.compare(this.lastModified(), ((FtpBox)obj).lastModified());
		}

		public File getDirectory () {
			return dir;
		}

		public File getIncoming () {
			return new File (dir, INCOMING);
		}

		public long lastModified () {
			return new File (dir, INCOMING).lastModified();
		}

		// --- file used for triggering ---

		public File getTrigger () {
			return new File (getIncoming(), TRIGGER);
		}

		// --- file present while the box is locked ---

		public File getLock () {
			return new File (dir, LOCK);
		}

		public File getLockable () {
			return new File (dir, USE_LOCK);
		}

		public boolean isLockable () {
			return getLockable().exists();
		}

		public boolean isLocked () {
			return getLock().exists();
		}

		public void lock () throws IOException {
			File f = getLock();
			// createNewFile checks for and creates the file in one atomic step, so only one caller
			// can take the lock.
			boolean ok=f.createNewFile();
			if (!ok) {
				throw new IOException ("could not create lock: file " + f.getAbsolutePath() + " already exists");
			}
		}

		/**
		 * return all locked boxes, oldest incoming directory first,
		 * or null when there are none
		 * @param base_dir directory to search for boxes
		 */
		public static FtpBox[] pollFtpBoxes (File base_dir){

			ArrayList list = new ArrayList();
			File[] files={};

			if (base_dir.isDirectory()){
				files = base_dir.listFiles();
				if (files != null){
					for (int i=0; i<files.length; i++){
						File f = files[i];
						if (f.isDirectory()){
							FtpBox box = new FtpBox(f);
							if (box.isLocked()) {
								list.add(box);
							}
						}
					}
				}
			}
			// An empty result comes back as null rather than an empty array, so callers must check
			// for it.
			if (list.size() < 1) return null;
			Collections.sort(list);
			return (FtpBox[])list.toArray(new FtpBox[list.size()]);
		}

		public void unlock () throws IOException {
			File f = getLock();
			boolean ok = f.delete();
			if (!ok){
				throw new IOException ("could not delete lock file " + f.getAbsolutePath());
			}
		}
	}
