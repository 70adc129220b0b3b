package edu.harvard.hul.ois.drs2.dropbox;

/**
 * Keeps its own message and cause, overriding getMessage and getCause, so the Exception-level
 * values are not what callers see.
 */
public class DropboxException extends Exception {

    private BatchDirectory batchDir = null;
    private String context = null;
    private Exception embeddedException = null;
    private String message = null;
    private Dropbox sftpBox = null;

    public DropboxException (Exception e) {
        super(e);
        // getMessage and getCause return these fields, so the cause's message and the cause
        // itself are kept here.
        this.embeddedException = e;
        this.message = e.getMessage();
    }

    /**
     * @param  e the Exception to be reported
     * @param  context a text message as to what we were doing at the time
     * @param  sftpBox the drop box involved
     * @param  batchDir the batch directory involved
     */
    public DropboxException ( final Exception e, final String context, 
                    final Dropbox sftpBox, final BatchDirectory batchDir) {
        this(e);
        // getCause returns this field, so it must be set even though super(e) already records the
        // cause.
        this.embeddedException = e;
        this.context = context;
        this.sftpBox = sftpBox;
        this.batchDir = batchDir;
    }

    /**
     * @param  e the Exception to be reported
     * @param  message the Original message
     * @param  context a text message as to what we were doing at the time
     * @param  sftpBox the drop box involved
     * @param  batchDir the batch directory involved
     */
    public DropboxException ( final Exception e, final String message,
                    final String context, final Dropbox sftpBox, 
                    final BatchDirectory batchDir) {
        // The message is given explicitly, so the cause's message is not reported.
        this(e);
        this.embeddedException = e;
        this.context = context;
        this.message = message;
        this.sftpBox = sftpBox;
        this.batchDir = batchDir;
    }

    /**
     * @param  message the message to be reported
     * @param  context a text message as to what we were doing at the time
     * @param  sftpBox the drop box involved
     * @param  batchDir the batch directory involved
     */
    public DropboxException (final String message, 
                    final String context, final Dropbox sftpBox,
                    final BatchDirectory batchDir) {
        // No cause is recorded here, so getCause returns null.
        this.message = message;
        this.context = context;
        this.sftpBox = sftpBox;
        this.batchDir = batchDir;
    }
    public Dropbox getSftpBox () {
        return sftpBox;
    }

    public String getContext () {
        return context;
    }
    public String getMessage () {
        return message;
    }
    public Throwable getCause() {
        return embeddedException;
    }
}
