package edu.harvard.hul.ois.net;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 *   A wrapper for the JavaMail API.
 */

public class Mail {

    private Session session;
    private MimeMessage msg;
    private MimeMultipart multipart;
    private String _ipAddr;
    
    // ========================
    // limit the number of messages that can be sent and thus average the throughput
    private static LinkedList _history = new LinkedList();
    private static final int HISTORY_SIZE = 50; // remember the last N messages sent
    private static final int THROUGHPUT_CAP = 900;  // the minimum age (secs) of the oldest remembered message before sending
    
    /**
     *  Creates a Mail object.  This allows the caller to build multipart email messages.
     *
     *  @param mailServer  The name of the SMTP mail server through which you want to route messages.
     */
    public Mail(String mailServer) {
        // System properties as defaults of this object's own, so that each Mail keeps its server
        Properties props = new Properties(System.getProperties());

        // Setup mail server
        props.put("mail.smtp.host",mailServer);

        // Get session
        session = Session.getInstance(props, null);
        clear();
    }

    /**
     *  Creates a Mail object.  This allows the caller to build multipart email messages.
     *
     *  @param mailServer  The name of the SMTP mail server through which you want to route messages.
     *  @param localHost   The name of the local host the mailserver should see when accepting
     *                     the transaction.
     */
    public Mail(String mailServer, String localHost) {
        // System properties as defaults of this object's own, so that each Mail keeps its server
        Properties props = new Properties(System.getProperties());

        // Setup mail server
        props.put("mail.smtp.host",mailServer);
        props.put("mail.smtp.localhost",localHost);

        // Get session
        session = Session.getInstance(props, null);
        clear();
    }

    /**
     *  Set the Originating-IP header
     */
    public void setIPAddress(String addr)
    {
        this._ipAddr = addr;
    }
    
    /**
     *   Add a file of arbitrary mime type to the message.  The inline flag
     *   is always set to false.
     *
     *   @param attachment  A File object containing the file you wish to add.
     *
     *   @param filename    The name you wish to give to the file.
     */
    public void addFileAttachment(File attachment, String filename) throws MessagingException {
        BodyPart messageBodyPart = new MimeBodyPart();
        FileDataSource fds = new FileDataSource(attachment);
        DataHandler dh = new DataHandler(fds);
        messageBodyPart.setDisposition("attachment");
        messageBodyPart.setDataHandler(dh);
        messageBodyPart.setFileName(filename);
        multipart.addBodyPart(messageBodyPart);
    }

    /**
     *   Add a text-type body part to the message.  Note that this is different from setting
     *   the text of the message, which will display the text inline inside the email.
     *   Use this method if you wish to create a text attachment.
     *
     *   @param text      A string containing the text you wish to add as an attachment.
     *
     *   @param filename  The name you wish to give the text attachment, to help the
     *                    recipient decide whether to open it or not.
     */
    public void addTextAttachment(String text, String filename) throws MessagingException {
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(text);
        messageBodyPart.setFileName(filename);
        multipart.addBodyPart(messageBodyPart);
    }

    /**
     *   Add one address to the recipient list.
     *
     *   @param emailAddress  A string in standard address notation.
     */
    public void addRecipient(String emailAddress) throws MessagingException {
        if(emailAddress != null) {
            try {
                msg.addRecipients(Message.RecipientType.TO, emailAddress);
            } catch (AddressException ae) {
                throw new MessagingException(ae.getMessage());
            }
        }
    }

    /**
     *   Add a list of addresses to the recipient list.
     *
     *   @param emailAddresses an array of strings of addresses in standard address notation.
     */
    public void addRecipients(String[] emailAddresses) throws MessagingException {
        if(emailAddresses != null) {
            try {
                for(int i=0; i<emailAddresses.length; i++) {
                    addRecipient(emailAddresses[i]);
                }
            } catch (AddressException ae) {
                throw new MessagingException(ae.getMessage());
            }
        }
    }

    /**
     *   Discard the current message without sending it, thus allowing you to
     *   continue using this mail object to build the next message you wish to
     *   send.
     */
    public void clear() {
        this.multipart = new MimeMultipart();
        this.msg = new MimeMessage(session);
    }

    /**
     *   Send the message.  If sending errors occur, an exception is thrown.  Upon successful
     *   completion of this method, the caller may use the same object to send another message by
     *   using the Mail.clear() method.
     */
    public void send() throws MessagingException {
        avertMailbomb();

        msg.setContent(multipart);
        msg.setHeader("X-Mailer", "msgsend");
        if (null != this._ipAddr)
        {
            msg.setHeader("X-Originating-IP", this._ipAddr);
        }
        msg.setSentDate(new Date());

        Transport.send(msg);
     }

    /**
     *   Set the sender's email address.
     *
     *   @param emailAddress A string in standard address notation.
     */
    public void setFrom(String emailAddress) throws MessagingException {
        msg.setFrom(new InternetAddress(emailAddress));
    }

    /**
     *   Set the subject of the mail message.
     *
     *   @param subject  The subject, which is often displayed in the user's inbox.
     */
    public void setSubject(String subject) throws MessagingException {
        msg.setSubject(subject);
    }

    /**
     *  This sets the body of the mail message by adding a text body part that
     *  is displayed inline.  If you wish to send a text attachment in addition
     *  to text in the body of the mail message, use the addTextAttachment() method.
     *
     *  @param text A string containing the text you wish to put in the body of the email.
     *
     */
    public void setText(String text) throws MessagingException {
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(text);
        multipart.addBodyPart(messageBodyPart);
    }

    private void avertMailbomb() throws MessagingException
    {
        while (oldestMessageAge() < THROUGHPUT_CAP)
        {
            // wait until the oldest remembered message is old enough
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new MessagingException("Interrupted while waiting to send");
            }
        }

        // record this message
        synchronized (_history)
        {
            if (_history.size() == HISTORY_SIZE)
            {
                _history.removeFirst();
            }
            _history.add(new Date());
        }
    }
    
    private int oldestMessageAge()
    {
        synchronized (_history)
        {
            if (_history.size() < HISTORY_SIZE)
            {
                return Integer.MAX_VALUE;
            }
            else
            {
                Date now = new Date();
                Date firstDate = (Date)_history.get(0);
                // get the time difference in sec
                return (int)((now.getTime() - firstDate.getTime())/1000);
            }
        }
    }
}
