/*
 * Checks that FtpBox.pollFtpBoxes returns only locked boxes, ordered by the age of their incoming
 * folder, and that lock and unlock each refuse to run twice.
 */
package edu.harvard.hul.ois.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpBoxTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private FtpBox box(String name, long modified) throws IOException {
		File incoming = new File(tmp.getRoot(), name + "/" + FtpBox.INCOMING);
		assertTrue(incoming.mkdirs());
		new File(incoming, FtpBox.TRIGGER).createNewFile();
		// The time is set after the trigger file is made, because creating that file would update
		// the folder's modification time.
		incoming.setLastModified(modified);
		return new FtpBox(incoming.getParentFile());
	}

	@Test
	public void pollsLockedBoxesOldestFirst() throws IOException {
		// An empty root gives null, not an empty array.
		assertNull(FtpBox.pollFtpBoxes(tmp.getRoot()));
		FtpBox newer = box("newer", 2000000000000L);
		FtpBox older = box("older", 1000000000000L);
		box("idle", 1500000000000L);
		assertTrue(newer.getTrigger().exists());
		assertFalse(newer.isLockable());
		newer.lock();
		older.lock();
		try {
			older.lock();
			fail("locked twice");
		}
		catch (IOException expected) {
		}
		// The idle box was never locked and is left out; older comes first.
		FtpBox[] boxes = FtpBox.pollFtpBoxes(tmp.getRoot());
		assertEquals(2, boxes.length);
		assertEquals(older.getDirectory(), boxes[0].getDirectory());
		assertEquals(newer.getDirectory(), boxes[1].getDirectory());
		older.unlock();
		assertFalse(older.isLocked());
		assertEquals(1, FtpBox.pollFtpBoxes(tmp.getRoot()).length);
		try {
			older.unlock();
			fail("unlocked twice");
		}
		catch (IOException expected) {
		}
	}
}
