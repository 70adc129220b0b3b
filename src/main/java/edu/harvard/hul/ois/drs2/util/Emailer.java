/*
 * Builds and sends multipart MIME mail through JavaMail. Each send makes its own Session from a
 * Properties object that has the system properties as defaults and the configured SMTP host set on
 * top. It adds a text body part and any file attachments, then hands the message to
 * Transport.send. Three overloads build messages: the EmailContent one, the list-plus-attachment
 * one and the single-recipient one. Every other sendEmail and sendErrorMail overload delegates to
 * one of them, filling in the stored defaults. The fields are written only by the constructors, so
 * an instance's settings do not change after construction.
 */
package edu.harvard.hul.ois.drs2.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends plain-text mail over SMTP with optional file attachments. The defaults from the
 * four-argument constructor feed sendErrorMail and sendEmail(subject, message); with the
 * one-argument constructor they stay null.
 */
public class Emailer {
    /**
     * Read only by the one-argument sendErrorMail.
     */
    private String defaultErrorSubject = null;
    private String defaultFromEmailAddress = null;
    /**
     * A single address; the defaulted overloads use it as the sole To recipient.
     */
    private String defaultToEmailAddress = null;
    /**
     * Read by all three message builders, but only sendEmail(EmailContent) rejects a null or blank
     * value. In the other two, a null host makes Properties.put throw NullPointerException.
     */
    private String smtpHost = null;

    /**
     * Leaves the three defaults null, so the defaulted overloads pass a null sender, recipient or
     * subject on to JavaMail.
     */
    public Emailer(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    /**
     * The recipient comes before the sender here, the reverse of the sendEmail overloads, which
     * take fromEmail before toEmail.
     */
    public Emailer(String defaultToEmailAddress, String defaultFromEmailAddress,
            String defaultErrorSubject, String smtpHost) {
        this.defaultToEmailAddress = defaultToEmailAddress;
        this.defaultFromEmailAddress = defaultFromEmailAddress;
        this.defaultErrorSubject = defaultErrorSubject;
        this.smtpHost = smtpHost;
    }

    public void sendEmail (EmailContent emailContent)
            throws javax.mail.MessagingException, AddressException 
    {
        // The system properties as defaults of this message's own, so the host and sendpartial
        // settings are not written for the whole process.
        Properties props = new Properties(System.getProperties());

        // Only this overload checks the host, sender and To addresses before building the message.
        // The other overloads hand values straight to JavaMail.
        if (smtpHost == null || smtpHost.trim().equals("")) {
            throw new MessagingException("Failed creating email message. smtpHost is missing");
        }
        
        props.put("mail.smtp.host", smtpHost);
        // sendpartial lets the message reach the accepted recipients even when the server rejects
        // some of them.
        props.put("mail.smtp.sendpartial", "true");

        // getInstance creates a new Session instead of the shared default one, so each message
        // uses the host set on this call's properties.
        Session mailSession = Session.getInstance(props, null);
        Message mesg = new MimeMessage(mailSession);
        String fromAddress = emailContent.getFromAddress();
        if (fromAddress == null || fromAddress.equals("")) {
            throw new AddressException("Failed creating email message. fromAddress is missing");
        }
        mesg.setFrom(new InternetAddress(fromAddress));
        // Empty To addresses are skipped; the message is rejected only when none is left.
        int validToAddresses = 0;
        for (String emailAddr : emailContent.getToAddresses()) {
            if (emailAddr != null && !emailAddr.equals("")) {
                validToAddresses ++;
                mesg.addRecipient(Message.RecipientType.TO, new InternetAddress(emailAddr));
            }
        }
        if (validToAddresses == 0) {
            throw new AddressException("Failed creating email message. toAddress is missing");
        }
        // Unlike To, CC and BCC entries get no null or empty check. Each goes straight to
        // InternetAddress, which reports an unparsable address as AddressException.
        for (String emailAddr : emailContent.getCcAddresses()) {
            mesg.addRecipient(Message.RecipientType.CC, new InternetAddress(emailAddr));
        }
        for (String emailAddr : emailContent.getBccAddresses()) {
            mesg.addRecipient(Message.RecipientType.BCC, new InternetAddress(emailAddr));
        }

        mesg.setSubject(emailContent.getSubject());

        BodyPart mesgBodyPart = new MimeBodyPart();
        mesgBodyPart.setText(emailContent.getBodyText());
        
        // The text part is always the first body part, and attachments follow in list order.
        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(mesgBodyPart);
        
        // Every attachment must exist. The first missing file aborts the send before anything is
        // transmitted.
        for (File attachment : emailContent.getAttachments()) {
            if (attachment.exists()) {
                MimeBodyPart attachmentPart = new MimeBodyPart();
                DataSource source = new FileDataSource(attachment);
                attachmentPart.setDataHandler(new DataHandler(source));
                // The attachment is named by its last path element only, not the full path.
                attachmentPart.setFileName(attachment.getName());
                multipart.addBodyPart(attachmentPart);
            } else {
                throw new MessagingException("Failed creating email message. Attachment does not exist: "
                        + attachment);
            }
        }
        
        mesg.setContent(multipart);
        
        // Transport.send connects to the host for this one message and closes the connection
        // afterwards. With sendpartial set, rejected recipients still surface as a
        // SendFailedException after the accepted ones were sent.
        Transport.send(mesg);
    }
    
    /**
     * Sends from the default sender to the single default recipient.
     */
    public void sendEmail(final String subject, final String message)
            throws javax.mail.MessagingException, AddressException
    {
        // Goes through the single-recipient builder, so there is no attachment and no check of the
        // defaults.
        sendEmail(subject, message, defaultFromEmailAddress, defaultToEmailAddress);
    }

    public void sendEmail(final String subject, final String message, 
            final String fromEmail, final List<String> toEmails)
                    throws javax.mail.MessagingException, AddressException
    {
        // Passing null takes the text-only branch of the attachment overload.
        sendEmail(subject, message, fromEmail, toEmails, null);
    }

    public void sendEmail(String subject, String message, String fromEmail, 
            List<String> toEmails, String attachment)
                    throws javax.mail.MessagingException, AddressException
    {
        // No host, sender or recipient check is made here, and an empty toEmails list adds no
        // recipient without being rejected.
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.sendpartial", "true");

        Session mailSession = Session.getInstance(props, null);
        Message mesg = new MimeMessage(mailSession);

        mesg.setFrom(new InternetAddress(fromEmail));
        for (String emailAddr : toEmails)
        {
            mesg.addRecipient(Message.RecipientType.TO, new InternetAddress(
                    emailAddr));
        }

        mesg.setSubject(subject);

        BodyPart mesgBodyPart = new MimeBodyPart();
        mesgBodyPart.setText(message);

        Multipart multipart = new MimeMultipart();

        multipart.addBodyPart(mesgBodyPart);
        
        // A null or empty attachment path sends the text part alone.
        if (attachment != null && !attachment.equals(""))
        {
            File attach = new File(attachment);

            // A path that was given but does not exist aborts the send before anything is
            // transmitted.
            if (attach.exists())
            {
                MimeBodyPart attachmentPart = new MimeBodyPart();
                DataSource source = new FileDataSource(attachment);
                attachmentPart.setDataHandler(new DataHandler(source));
                // Only the last path element names the attachment, for example
                // "/tmp/out/report.txt" is sent as "report.txt".
                attachmentPart.setFileName(attach.getName());

                multipart.addBodyPart(attachmentPart);
            }
            else
            {
                throw new MessagingException(
                        "Failed creating email message. Attachment does not exist: "
                                + attachment);
            }
        }
        mesg.setContent(multipart);

        Transport.send(mesg);
    }

    /**
     * Builds a message with exactly one To recipient and no attachment. The body is still a
     * one-part multipart.
     */
    public void sendEmail(String subject, String message, String fromEmail,
            String toEmail) throws MessagingException,
            AddressException
    {

        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.sendpartial", "true");

        Session mailSession = Session.getInstance(props, null);

        Message mesg = new MimeMessage(mailSession);
        mesg.setFrom(new InternetAddress(fromEmail));
        mesg.addRecipient(Message.RecipientType.TO,
                new InternetAddress(toEmail));
        mesg.setSubject(subject);

        BodyPart mesgBodyPart = new MimeBodyPart();
        mesgBodyPart.setText(message);

        Multipart multipart = new MimeMultipart();

        // The lone text part is still wrapped in a multipart, so the message has the same
        // structure as the attachment-capable overloads.
        multipart.addBodyPart(mesgBodyPart);
        mesg.setContent(multipart);

        Transport.send(mesg);
    }

    public void sendEmail(String subject, String message, String fromEmail,
            String toEmail, String attachment) throws MessagingException,
            AddressException
    {
        // Wraps the single address so the list builder can handle the attachment, including its
        // null or empty path case.
        ArrayList<String> toEmails = new ArrayList<String>();
        toEmails.add(toEmail);

        sendEmail(subject, message, fromEmail, toEmails, attachment);
    }

    public void sendErrorMail(String message) throws javax.mail.MessagingException,
    AddressException
    {
        // Uses defaultErrorSubject, which stays null after the one-argument constructor.
        sendEmail(defaultErrorSubject, message, defaultFromEmailAddress, defaultToEmailAddress);
    }

    public void sendErrorMail(String subject, String message) throws javax.mail.MessagingException,
    AddressException
    {
        // The caller's subject replaces defaultErrorSubject; sender and recipient still come from
        // the defaults.
        sendEmail(subject, message, defaultFromEmailAddress, defaultToEmailAddress);
    }

    /**
     * Wraps the default recipient in a one-element list so that the attachment overload can be
     * used.
     */
    public void sendErrorMail(String subject, String message, String attachment) throws javax.mail.MessagingException,
    AddressException
    {
        ArrayList<String> toEmail = new ArrayList<String>();
        toEmail.add(defaultToEmailAddress);
        // A null or empty attachment path makes this equivalent to sendErrorMail(subject,
        // message), but the message is built by the list builder instead.
        sendEmail(subject, message, defaultFromEmailAddress, toEmail, attachment);
    }
}
