/*
 * Drives Application and Server through their command-line, configuration and log steps, using a
 * small XML config written to a temporary folder. Order matters: parseCommandLine supplies the -c
 * config path, parseConfigFile reads values including logFile, and only then can openLog open the
 * log. The log is then parsed back as XML to count and inspect its entries. A second test checks
 * command-line errors, and a third checks the error codes Server reports for a missing config and
 * an unusable log path.
 */
package edu.harvard.hul.ois.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ApplicationTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private File config(String logFile) throws Exception {
		File conf = tmp.newFile("tool.conf");
		Files.write(conf.toPath(), ("<config><name>tool</name><version>2.1</version>"
			+ "<buildDate>2026-01-01</buildDate><logFile>" + logFile + "</logFile>"
			+ "<threads>4</threads><ratio>0.5</ratio><verbose>true</verbose>"
			+ "<db><host>127.0.0.1</host></db></config>").getBytes(StandardCharsets.UTF_8));
		return conf;
	}

	private static NodeList entries(File log) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(log).getDocumentElement();
		// The test expects the log's root element to be named logFile.
		assertEquals("logFile", root.getTagName());
		return root.getElementsByTagName("entry");
	}

	@Test
	public void applicationReadsOptionsConfigAndWritesItsLog() throws Exception {
		File log = new File(tmp.getRoot(), "tool.log");
		File conf = config(log.getPath());
		Application app = new Application("tool");
		// In "xo:", x is a flag and o takes a value; -c is accepted besides them.
		app.parseCommandLine(new String[] {"-c", conf.getPath(), "-x", "-o", "out", "in1", "in2"}, "xo:");
		assertTrue(app.isOption('x'));
		// isOption is false for an option that took a value; getOption holds that value instead.
		assertFalse(app.isOption('o'));
		assertEquals("out", app.getOption('o'));
		assertEquals("none", app.getOption('z', "none"));
		// Arguments are numbered from 1 here: 2 is in2, and 3 is past the end, so null.
		assertEquals("in2", app.getArgument(2));
		assertNull(app.getArgument(3));

		app.parseConfigFile();
		assertEquals("2.1", app.getVersion());
		assertEquals("2026-01-01", app.getBuildDate());
		assertEquals(4, app.getConfigInt_t("threads"));
		assertEquals(7, app.getConfigInt_t("missing", 7));
		assertEquals(0.5, app.getConfigDouble_t("ratio"), 0.0);
		assertTrue(app.getConfigBoolean_t("verbose"));
		assertEquals("127.0.0.1", app.getConfigHash("db").get("host"));

		app.openLog();
		app.logInfo("main", "started");
		app.logWarning("main", "a <warning>", "scope");
		app.closeLog();
		// Without -L, reopening appends inside the existing root, so the log ends with three
		// entries.
		app.openLog();
		// The logger's XML is inserted unescaped, so detail becomes a child element. The message
		// text in the entry above is escaped and reads back as "a <warning>".
		app.logError("main", () -> "<detail code=\"3\"/>");
		app.closeLog();
		NodeList entries = entries(log);
		assertEquals(3, entries.getLength());
		Element warning = (Element)entries.item(1);
		assertEquals("warning", warning.getAttribute("level"));
		assertEquals("scope", warning.getAttribute("scope"));
		assertEquals("a <warning>", warning.getTextContent());
		assertEquals("3", ((Element)entries.item(2).getFirstChild()).getAttribute("code"));

		Application overwrite = new Application("tool");
		// -L makes openLog overwrite the log, leaving only the one new entry.
		overwrite.parseCommandLine(new String[] {"-L", "-c", conf.getPath()});
		overwrite.parseConfigFile();
		overwrite.openLog();
		overwrite.logInfo("main");
		overwrite.closeLog();
		assertEquals(1, entries(log).getLength());
	}

	@Test
	public void commandLineErrorsRaiseApplicationException() {
		// An option letter after -o is not taken as its value, so {"-o", "-x"} fails the same way
		// as a bare -o.
		String[][] cases = {{"-q"}, {"-o"}, {"-o", "-x"}};
		String[] messages = {"illegal option -- q", "missing value -- o", "missing value -- o"};
		for (int i = 0; i < cases.length; i++) {
			try {
				new Application("tool").parseCommandLine(cases[i], "xo:");
				fail(messages[i]);
			}
			catch (ApplicationException e) {
				assertEquals(messages[i], e.getMessage());
				assertEquals(Framework.ESYNTAX, e.getCode());
				assertTrue(e.getUsage());
			}
		}
	}

	@Test
	public void serverReportsConfigAndLogErrors() throws Exception {
		Server server = new Server("srv");
		server.setConfigFile(new File(tmp.getRoot(), "none.conf").getPath());
		try {
			server.parseConfigFile();
			fail();
		}
		catch (ServerException e) {
			assertEquals(Framework.ECONFIG, e.getCode());
		}
		// Here logFile names the temporary folder itself, a directory, so openLog below must fail
		// with ELOG. The config's name also replaces the constructor's "srv".
		server.setConfigFile(config(tmp.getRoot().getPath()).getPath());
		server.parseConfigFile();
		assertEquals("tool", server.getName());
		try {
			server.openLog();
			fail();
		}
		catch (ServerException e) {
			assertEquals(Framework.ELOG, e.getCode());
		}
	}
}
