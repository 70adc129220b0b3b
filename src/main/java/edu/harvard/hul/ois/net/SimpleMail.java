package edu.harvard.hul.ois.net;

import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Allows simple construction and sending of mail.
 */
public class SimpleMail
{
    ////////////////
    // Data members
    ////////////////
    private Session _session;
    private String  _ipAddr;
    
    // ========================
    // limit the number of messages that can be sent and thus average the throughput
    private static final int HISTORY_SIZE = 50; // remember the last N messages sent
    private static final int THROUGHPUT_CAP = 900;  // the minimum age (secs) of the oldest remembered message before sending
    private static LinkedList _history = new LinkedList();
    
    ////////////////////
    // Standard methods
    ////////////////////
    
    /**
     * Construct a SimpleMail with the given mail server.
     */
    public SimpleMail(String mailServer)
    {
        Properties props = new Properties();
        props.put("mail.host", mailServer);
        _session = Session.getInstance(props, null);
    }
    
    //////////////////
    // Main interface
    //////////////////
    
    
    /**
     * Send a message with the given from address, subject, to address,
     * and content with type "text/plain".
     */
    public void send(String from,
                     String subject,
                     String to,
                     String content) throws Exception
    {
        send(from, subject, to, content, "text/plain");
    }
    
    /**
     * Send a message with the given from address, subject, to address,
     * and content with the given type.
     */
    public void send(String from,
                     String subject,
                     String to,
                     String content,
                     String mimeType) throws Exception
    {
        Message mail = new MimeMessage(_session);
        Address fromAddress = new InternetAddress(from);
        Address toAddress = new InternetAddress(to);
        mail.setFrom(fromAddress);
        mail.setSubject(subject);
        mail.setRecipient(Message.RecipientType.TO, toAddress);
        if (null != this._ipAddr)
        {
            mail.setHeader("X-Originating-IP", this._ipAddr);
        }
        avertMailbomb();
        mail.setContent(content, mimeType);
        Transport.send(mail);
    }
    
    public void setIPAddress(String addr)
    {
        this._ipAddr = addr;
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
