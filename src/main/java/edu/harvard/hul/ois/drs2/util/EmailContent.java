/*
 * Holds the parts of an email message (sender, recipient lists, subject, body text and file
 * attachments) as plain get and set properties.
 */
package edu.harvard.hul.ois.drs2.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmailContent
{
    String fromAddress;
    List<String> toAddresses = new ArrayList<String>();
    List<String> ccAddresses;
    List<String> bccAddresses;
    String bodyText;
    List<File> attachments = new ArrayList<File>();
    String subject;

    /**
     * Sets the sender and body to empty strings, and every list starts empty and mutable, so
     * before any setter runs only getSubject returns null.
     */
    public EmailContent()
    {
        fromAddress = "";
        bodyText = "";
        bccAddresses = new ArrayList<String>();
        ccAddresses = new ArrayList<String>();
    }
    
    /**
     * Getters return the stored list itself, so callers can add recipients or files in place;
     * setters likewise keep the caller's list instead of copying it.
     */
    public List<File> getAttachments()
    {
        return attachments;
    }

    public List<String> getBccAddresses()
    {
        return bccAddresses;
    }

    public String getBodyText()
    {
        return bodyText;
    }

    public List<String> getCcAddresses()
    {
        return ccAddresses;
    }

    public String getFromAddress()
    {
        return fromAddress;
    }

    public String getSubject()
    {
        return subject;
    }

    public List<String> getToAddresses()
    {
        return toAddresses;
    }

    public void setAttachments(List<File> attachments)
    {
        this.attachments = attachments;
    }

    public void setBccAddresses(List<String> bccAddresses)
    {
        this.bccAddresses = bccAddresses;
    }

    public void setBodyText(String bodyText)
    {
        this.bodyText = bodyText;
    }

    public void setCcAddresses(List<String> ccAddresses)
    {
        this.ccAddresses = ccAddresses;
    }

    public void setFromAddress(String fromAddress)
    {
        this.fromAddress = fromAddress;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setToAddresses(List<String> toAddresses)
    {
        this.toAddresses = toAddresses;
    }
}
