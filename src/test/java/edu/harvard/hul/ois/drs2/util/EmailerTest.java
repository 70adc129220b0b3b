/*
 * Sends mail through Emailer to a GreenMail SMTP server started before each test on a free local
 * port, then inspects what the server received. start finds the port by opening and closing a
 * ServerSocket, and publishes it in the mail.smtp.port system property before any Emailer is
 * created. stop shuts the server down after each test. GreenMail keeps one received message per
 * delivered recipient, which is how the counts below add up.
 */
package edu.harvard.hul.ois.drs2.util;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailerTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail server;

	@Before
	public void start() throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket is closed so GreenMail can bind to
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("mail.smtp.port", String.valueOf(port));
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void sendsAMessageWithCopiesAndAnAttachment() throws Exception {
		File report = tmp.newFile("report.txt");
		Files.write(report.toPath(), "all done".getBytes());
		EmailContent content = new EmailContent();
		content.setFromAddress("drs@example.org");
		// A mutable list in which the empty and null entries must be dropped, leaving two TO
		// recipients.
		content.setToAddresses(new ArrayList<>(Arrays.asList("a@example.org", "", null, "b@example.org")));
		content.setCcAddresses(Arrays.asList("c@example.org"));
		content.setBccAddresses(Arrays.asList("d@example.org"));
		content.setSubject("Batch loaded");
		content.setBodyText("See the report.");
		content.setAttachments(Arrays.asList(report));
		new Emailer("127.0.0.1").sendEmail(content);

		MimeMessage[] received = server.getReceivedMessages();
		// One delivery each for a, b, c and d.
		assertEquals(4, received.length);
		MimeMessage msg = received[0];
		assertEquals("Batch loaded", msg.getSubject());
		assertEquals(2, msg.getRecipients(Message.RecipientType.TO).length);
		assertEquals("c@example.org", msg.getRecipients(Message.RecipientType.CC)[0].toString());
		// BCC recipients receive the message, but their addresses do not appear in its header.
		assertNull(msg.getRecipients(Message.RecipientType.BCC));
		// The body text is the first part, and the attachment, named after the file, is the
		// second.
		Multipart parts = (Multipart)msg.getContent();
		assertEquals("See the report.", parts.getBodyPart(0).getContent());
		assertEquals("report.txt", parts.getBodyPart(1).getFileName());

		// With only an empty address left there is no recipient, so sending must fail with
		// AddressException.
		content.setToAddresses(Arrays.asList(""));
		try {
			new Emailer("127.0.0.1").sendEmail(content);
			fail("sent without a recipient");
		}
		catch (AddressException expected) {
		}
	}

	@Test
	public void shortFormsAndErrorMail() throws Exception {
		// The first argument is the default recipient and the third is the subject of error mails,
		// as the checks on received[1] show.
		Emailer emailer = new Emailer("ops@example.org", "drs@example.org", "DRS error", "127.0.0.1");
		emailer.sendEmail("Hello", "plain");
		emailer.sendErrorMail("it broke");
		File log = tmp.newFile("error.log");
		// This form attaches the file at the given path; an empty file is enough.
		emailer.sendErrorMail("Load failed", "see log", log.getPath());
		// Two recipients make two deliveries, at indices 3 and 4, giving five in all.
		emailer.sendEmail("To two", "text", "drs@example.org", Arrays.asList("x@example.org", "y@example.org"));

		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(5, received.length);
		assertEquals("Hello", received[0].getSubject());
		assertEquals("DRS error", received[1].getSubject());
		assertEquals("ops@example.org", received[1].getAllRecipients()[0].toString());
		assertEquals("error.log", ((Multipart)received[2].getContent()).getBodyPart(1).getFileName());
		assertEquals("To two", received[4].getSubject());
	}
}
