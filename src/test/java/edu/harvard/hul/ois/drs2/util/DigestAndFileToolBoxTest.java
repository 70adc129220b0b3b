/*
 * Exercises DigestFactory and FileToolBox against real files in a TemporaryFolder that JUnit
 * creates before and deletes after each test. file writes a UTF-8 text file, creating its parent
 * folders, and read returns a file's text. Each test builds a small tree, calls the utilities and
 * inspects the disk. Later steps inside a method depend on files earlier steps made, moved or
 * removed, so their order matters. Several expectations rely on Unix tools and POSIX permissions.
 */
package edu.harvard.hul.ois.drs2.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.DigestException;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DigestAndFileToolBoxTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The MD5 hex digest the test expects for the three bytes "abc".
	 */
	private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

	private File file(String path, String content) throws IOException {
		File f = new File(tmp.getRoot(), path);
		// Creating the parents lets a nested path such as in/sub/x.txt be written in one call.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void digestsFilesWhileCopyingAndByFolder() throws Exception {
		File abc = file("in/abc.txt", "abc");
		file("in/sub/x.txt", "x");
		assertEquals(ABC_MD5, DigestFactory.generateDigest(DigestFactory.MD5_ALGORITHM, abc.getPath()));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestFactory.generateDigest("SHA-1", abc.getPath()));

		// The folders out/deep do not exist yet, so generateDigestAndCopy must create them before
		// writing the copy.
		File copy = new File(tmp.getRoot(), "out/deep/abc.txt");
		assertEquals(ABC_MD5, DigestFactory.generateDigestAndCopy("MD5", abc.getPath(), copy.getPath()));
		assertEquals("abc", read(copy));

		// Keys are paths relative to the source folder and values are algorithm names. Because it
		// is a TreeMap, the keys, and the keys of the result, come back in sorted order.
		TreeMap<String, String> algorithms = new TreeMap<>();
		algorithms.put("abc.txt", "MD5");
		algorithms.put("sub/x.txt", "MD5");
		TreeMap<String, String> digests = DigestFactory.generateDigests(abc.getParent(), algorithms);
		assertEquals(Arrays.asList("abc.txt", "sub/x.txt"), Arrays.asList(digests.keySet().toArray()));
		assertEquals(ABC_MD5, digests.get("abc.txt"));

		File dest = tmp.newFolder("dest");
		// Must return the same relative-path-to-digest map as generateDigests, and recreate the
		// same layout under dest, including sub/. A null last argument is accepted.
		TreeMap<String, String> copied = FileToolBox.copyFilesAndChecksum(abc.getParent(), algorithms, dest.getPath(), null);
		assertEquals(digests, copied);
		assertEquals("x", read(new File(dest, "sub/x.txt")));

		try {
			DigestFactory.generateDigest("NO-SUCH", abc.getPath());
			fail();
		}
		catch (DigestException expected) {
		}
		// A listed file that does not exist stops the copy with a FileNotFoundException naming it.
		algorithms.put("missing.txt", "MD5");
		try {
			FileToolBox.copyFilesAndChecksum(abc.getParent(), algorithms, dest.getPath(), null);
			fail();
		}
		catch (FileNotFoundException expected) {
			assertTrue(expected.getMessage().contains("missing.txt"));
		}
		algorithms.remove("missing.txt");
		// ../abc.txt exists on disk but resolves outside the source folder, and it must still be
		// refused with FileNotFoundException.
		algorithms.put("../abc.txt", "MD5");
		try {
			FileToolBox.copyFilesAndChecksum(abc.getParent(), algorithms, dest.getPath(), null);
			fail("a path leaving the folder was copied");
		}
		catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void copiesMovesMakesAndRemoves() throws Exception {
		File a = file("src/a.txt", "A");
		file("src/b.log", "B");
		file("src/dir/c.txt", "C");
		File dest = tmp.newFolder("dest");
		// Only regular files at the top level are copied; the subfolder dir and its c.txt are not.
		FileToolBox.copyFiles(a.getParent(), dest.getPath());
		assertEquals(Arrays.asList("a.txt", "b.log"), Arrays.asList(dest.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
		// Copying into a folder keeps the file's name.
		FileToolBox.copyFile(a.getPath(), dest.getPath());
		assertEquals("A", read(new File(dest, "a.txt")));

		File moved = new File(tmp.getRoot(), "moved/deeper/a.txt");
		// The missing parents moved/deeper are created. The message checked below shows the move
		// runs /bin/mv, and a failure's IOException names that command with the source path.
		FileToolBox.moveFile(a.getPath(), moved.getPath());
		assertFalse(a.exists());
		assertEquals("A", read(moved));
		try {
			FileToolBox.moveFile(a.getPath(), moved.getPath());
			fail("moved a missing file");
		}
		catch (IOException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("/bin/mv " + a.getPath()));
		}
		File byCopy = new File(tmp.getRoot(), "bycopy.txt");
		// The source is gone after moveByCopy, and the target holds its content.
		FileToolBox.moveByCopy(moved.getPath(), byCopy.getPath());
		assertFalse(moved.exists());
		assertEquals("A", read(byCopy));

		File made = new File(tmp.getRoot(), "made/x/y");
		// "750" is the octal mode rwxr-x---; the check reads it on the leaf folder y.
		assertTrue(FileToolBox.mkdirs(made.getPath(), true, "750"));
		assertEquals("rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(made.toPath())));
		// Calling it again on an existing folder still returns true.
		assertTrue(FileToolBox.mkdirs(made.getPath(), false));
		// a relative path whose first folder is missing too
		String relative = "mkdirs-" + System.nanoTime();
		try {
			assertTrue(FileToolBox.mkdirs(relative + "/x", false));
			assertTrue(new File(relative, "x").isDirectory());
		}
		finally {
			FileToolBox.removeEmptyDirs(new File(relative));
		}

		// Comma-separated glob patterns are matched in subfolders too. c* removes dir/c.txt but
		// leaves the folder dir.
		FileToolBox.removeSpecifiedFiles("*.log, c*", a.getParentFile());
		assertFalse(new File(a.getParentFile(), "b.log").exists());
		assertFalse(new File(a.getParentFile(), "dir/c.txt").exists());
		assertTrue(new File(a.getParentFile(), "dir").exists());
		// The File form removes the folder together with its empty subfolders.
		FileToolBox.removeEmptyDirs(new File(tmp.getRoot(), "made"));
		assertFalse(new File(tmp.getRoot(), "made").exists());
		File deep = tmp.newFolder("p", "q", "r");
		// The two-path form removes from the deep folder upward and stops at the given top. So r
		// and q are removed and p stays.
		FileToolBox.removeEmptyDirs(deep.getPath(), new File(tmp.getRoot(), "p").getPath());
		assertFalse(new File(tmp.getRoot(), "p/q").exists());
		assertTrue(new File(tmp.getRoot(), "p").exists());

		// removeFiles empties the folder but keeps it; removeFilesAndDir removes the folder as
		// well, so removing a.txt afterwards must throw IOException.
		FileToolBox.removeFiles(dest.getPath());
		assertEquals(0, dest.list().length);
		FileToolBox.removeFilesAndDir(a.getParent());
		assertFalse(a.getParentFile().exists());
		try {
			FileToolBox.removeFile(a.getPath());
			fail();
		}
		catch (IOException expected) {
		}
	}

	@Test
	public void pollsDepositFoldersAndBuildsPaths() throws Exception {
		// Each subfolder of base is one box. A box is returned only when it has both the lock file
		// and incoming/batch.xml. Until box1 gets LOCK, neither box qualifies, and a missing base
		// folder raises IOException.
		File base = tmp.newFolder("ftp");
		file("ftp/box1/incoming/batch.xml", "");
		file("ftp/box2/LOCK", "");
		assertNull(FileToolBox.pollDepositDirs(base.getPath(), "incoming", "LOCK", "batch.xml"));
		file("ftp/box1/LOCK", "");
		assertEquals("box1", FileToolBox.pollDepositDirs(base.getPath(), "incoming", "LOCK", "batch.xml"));
		try {
			FileToolBox.pollDepositDirs(new File(base, "none").getPath(), "incoming", "LOCK", "batch.xml");
			fail();
		}
		catch (IOException expected) {
		}

		// A relative path with no . or .. segment passes. An empty path, one with .., or one
		// starting with ./ raises ValidatorException.
		FileToolBox.validateFilePath("a/b/c.txt");
		for (String bad : new String[] {"a/../b", "", "./a"}) {
			try {
				FileToolBox.validateFilePath(bad);
				fail(bad);
			}
			catch (ValidatorException expected) {
			}
		}
		// Parts are joined with exactly one slash whether or not they carry their own.
		assertEquals("a/b", FileToolBox.pathBuilder("a/", "/b"));
		assertEquals("a/b", FileToolBox.pathBuilder("a", "b"));
		assertEquals("a/b", FileToolBox.createFilePathname("a/", "b"));
		// The directory form ends with a slash; the file form does not.
		assertEquals("a/b/", FileToolBox.createDirectoryPathname("a", "b"));
		assertEquals("a/b", FileToolBox.getDirectory("a/b/c"));
		assertEquals("c", FileToolBox.getFileName("a/b/c"));
		// True when the first path is a prefix ancestor of the second, false with the arguments
		// swapped.
		assertTrue(FileToolBox.IsAncestor("a", "a/b/c"));
		assertFalse(FileToolBox.IsAncestor("a/b", "a"));
		// Returns the names in the set that are absent from the folder, or null when none are
		// missing.
		assertNull(FileToolBox.listMissing(base.getPath(), new java.util.HashSet<>(Arrays.asList("box1"))));
		assertEquals("nobox", FileToolBox.listMissing(base.getPath(), new java.util.HashSet<>(Arrays.asList("box1", "nobox")))[0]);
		// True only for the call that made the file; the second call finds it present.
		assertTrue(FileToolBox.createNonExistingFile(new File(base, "once").getPath()));
		assertFalse(FileToolBox.createNonExistingFile(new File(base, "once").getPath()));

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			// main prints a single line, captured with an autoflushing stream and restored in
			// finally.
			FileToolBox.main(new String[0]);
		}
		finally {
			System.setOut(out);
		}
		assertEquals("Matches? true", buffer.toString().trim());
	}
}
