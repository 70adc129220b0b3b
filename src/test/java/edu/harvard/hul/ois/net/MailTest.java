/*
 * Sends mail through Mail and SimpleMail to a GreenMail SMTP server on the loopback address, then
 * inspects what the server received. start keeps the server in a field, so the @After method can
 * stop whichever server a test started, even when the test fails.
 */
package edu.harvard.hul.ois.net;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail server;

	private GreenMail start(int port) {
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
		return server;
	}

	@After
	public void stop() {
		if (server != null) server.stop();
	}

	@Test
	public void mailSendsPartsAndAttachments() throws Exception {
		int port;
		// Binding port 0 makes the system pick a free port, and the socket is closed again so that
		// GreenMail can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Mail is built with only a host, so the test relies on it taking the SMTP port from this
		// system property.
		System.setProperty("mail.smtp.port", String.valueOf(port));
		start(port);
		File file = tmp.newFile("report.csv");
		Files.write(file.toPath(), "a,b\n1,2\n".getBytes());
		Mail mail = new Mail("127.0.0.1");
		mail.setFrom("drs@example.org");
		// One entry names two addresses separated by a comma, and the other is null. The two
		// messages expected below show that the list is split and the null is skipped, with
		// GreenMail keeping one copy per recipient.
		mail.addRecipients(new String[] {"one@example.org, two@example.org", null});
		mail.setSubject("Report");
		mail.setText("See attached.");
		mail.addTextAttachment("notes", "notes.txt");
		mail.addFileAttachment(file, "report.csv");
		mail.setIPAddress("127.0.0.1");
		mail.send();

		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(2, received.length);
		MimeMessage msg = received[0];
		assertEquals("Report", msg.getSubject());
		assertEquals("msgsend", msg.getHeader("X-Mailer", null));
		assertEquals("127.0.0.1", msg.getHeader("X-Originating-IP", null));
		Multipart parts = (Multipart)msg.getContent();
		// The three parts follow the order of the calls: the body text, then the text attachment,
		// then the file attachment.
		assertEquals(3, parts.getCount());
		assertEquals("See attached.", parts.getBodyPart(0).getContent());
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertEquals("report.csv", parts.getBodyPart(2).getFileName());
		assertEquals("attachment", parts.getBodyPart(2).getDisposition());
	}

	@Test
	public void simpleMailSendsOnePartOnPort25() throws Exception {
		// SimpleMail gets no port setting here, so the server listens on the SMTP default of 25,
		// which the test process must be allowed to bind.
		start(25);
		// Judging by the assertions, the arguments are sender, subject, recipient, body and body
		// MIME type.
		new SimpleMail("127.0.0.1").send("drs@example.org", "Hello", "one@example.org", "<b>hi</b>", "text/html");
		MimeMessage msg = server.getReceivedMessages()[0];
		assertEquals("Hello", msg.getSubject());
		assertTrue(msg.getContentType().startsWith("text/html"));
		assertEquals("<b>hi</b>", msg.getContent());
	}
}
