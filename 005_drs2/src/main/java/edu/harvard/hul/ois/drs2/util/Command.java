package edu.harvard.hul.ois.drs2.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * class for executing shell commands and getting back stdout
 * and stderr.
 */

public class Command 
{
    /** get the exit status of a command */
    public static int executeReturnStatus (String cmd) 
        throws CommandExecutionException
    {
        // The process has already been waited for, so closing the streams and destroying it only
        // releases resources; exitValue below still returns the finished status.
        Process process = executeReturnProcess(cmd);
        try {
            process.getInputStream().close();
            process.getErrorStream().close();
            process.destroy();
        }
        catch (IOException ioe) {
            throw new CommandExecutionException("Couldn't close file " +
                "streams of process");
        }
        // Valid only because executeReturnProcess waited for the process to end; on a running
        // process exitValue throws IllegalThreadStateException.
        return (process.exitValue());
    }

    /** get the exit status of a command using an array of strings */
    public static int executeReturnStatus (String[] cmdarray) 
        throws CommandExecutionException
    {
        // Same steps as the single-string form; only the way the command is split into arguments
        // differs.
        Process process = executeReturnProcess(cmdarray);
        try {
            process.getInputStream().close();
            process.getErrorStream().close();
            process.destroy();
        }
        catch (IOException ioe) {
            throw new CommandExecutionException("Couldn't close file " +
                "streams of process");
        }
        return (process.exitValue());
    }

    /** return the Process of a command */
    public static Process executeReturnProcess (String cmd) throws
        CommandExecutionException {
        Runtime rtime = Runtime.getRuntime();
        Process process = null;
        try {
            // The single string is split on whitespace by Runtime.exec, so an argument holding
            // spaces cannot be passed this way; use the array form for that.
            process = rtime.exec(cmd);
            // waitFor blocks until the command ends, before any output is read, so a command
            // writing more than the pipe can hold may never finish.
            process.waitFor();
            // Stdin is closed after the process has ended, so commands here never receive input.
            process.getOutputStream().close();
        }
        catch (Exception e) {
            throw new CommandExecutionException("Couldn't execute the " + 
                 "following command:\n" + cmd +"\n" + getStackTrace(e));
        }
        return (process);
    }

    /** return a Process from an array of strings */
    public static Process executeReturnProcess (String[] cmdarray) throws
        CommandExecutionException {
        Runtime rtime = Runtime.getRuntime();
        Process process = null;
        try {
            // Each array element is passed as one argument with no shell splitting, so elements
            // may contain spaces.
            process = rtime.exec(cmdarray);
            process.waitFor();
            process.getOutputStream().close();
        }
        catch (Exception e) {
            // Rebuilds a readable command line for the message; if the array is null or empty the
            // message shows "null".
            String cmdStr = null;
            if (cmdarray != null && cmdarray.length > 0) {
                // Example: {"ls", "-l", "/tmp"} gives "ls -l /tmp".
                cmdStr = cmdarray[0]; 
                for (int i = 1; i < cmdarray.length; i++) {
                    cmdStr+= " " + cmdarray[i];
                }
            }
            throw new CommandExecutionException("Couldn't execute the " + 
                "following command:\n" + cmdStr +"\n" + getStackTrace(e));
        }
        return (process);
    }


    /** return the output of a command */
    public static String executeReturnString (String cmd) 
        throws CommandExecutionException
    {
        Runtime rtime = Runtime.getRuntime();
        Process process = null;
        String output = null;
        try {
            process = rtime.exec(cmd);
            process.waitFor();
            process.getOutputStream().close();    
            // Stderr is closed unread, so any error text from the command is discarded.
            process.getErrorStream().close();    
            InputStream is = process.getInputStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            StringBuffer sb = new StringBuffer();
            while ((readBytes = is.read(buffer, 0, 1024)) != -1) {
                // Bytes are decoded with the platform default charset, chunk by chunk, so a
                // multi-byte character split across a 1024-byte boundary can decode wrongly.
                sb.append(new String(buffer, 0, readBytes));
            }
            is.close();
            // An empty string, not null, is returned when the command writes nothing to stdout.
            output = sb.toString();
            process.destroy();
        }
        catch (Exception e) {
            throw new CommandExecutionException("Couldn't execute the " + 
                "following command:\n" + cmd +"\n" + getStackTrace(e));
        }
        // Returns stdout only, whatever the exit status; a failing command is not reported as an
        // exception.
        return (output);
    }

    /** return the output of a command when arguments are in an array */
    public static String executeReturnString (String[] cmdarray) 
        throws CommandExecutionException
    {
        Runtime rtime = Runtime.getRuntime();
        Process process = null;
        String output = null;
        try {
            process = rtime.exec(cmdarray);
            process.waitFor();
            process.getOutputStream().close();    
            process.getErrorStream().close();    
            InputStream is = process.getInputStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            StringBuffer sb = new StringBuffer();
            while ((readBytes = is.read(buffer, 0, 1024)) != -1) {
                sb.append(new String(buffer, 0, readBytes));
            }
            is.close();
            output = sb.toString();
            process.destroy();
        }
        catch (Exception e) {
            String cmd = null;
            if (cmdarray != null && cmdarray.length > 0) {
                cmd=cmdarray[0];
                for (int i=1; i < cmdarray.length; i++) {
                    cmd += " " +cmdarray[i];
                }
            }
            throw new CommandExecutionException("Couldn't execute the " + 
                "following command:\n" + cmd +"\n" + getStackTrace(e));
        }
        return (output);
    }
    
    /** return the error output of a command */
    public static String executeReturnErrorString (String cmd) 
        throws CommandExecutionException
    {
        Runtime rtime = Runtime.getRuntime();
        Process process = null;
        String output = null;
        try {
            process = rtime.exec(cmd);
            process.waitFor();
            process.getOutputStream().close();    
            // Stdout is closed unread here; only stderr is collected.
            process.getInputStream().close();    
            InputStream es = process.getErrorStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            StringBuffer sb = new StringBuffer();
            while ((readBytes = es.read(buffer, 0, 1024)) != -1) {
                sb.append(new String(buffer, 0, readBytes));
            }
            es.close();
            // Empty when the command writes nothing to stderr.
            output = sb.toString();
            process.destroy();
        }
        catch (Exception e) {
            throw new CommandExecutionException("Couldn't execute the " + 
                "following command:\n" + cmd +"\n" + getStackTrace(e));
        }
        // The exit status is not checked, so a command that succeeds yields an empty string, not
        // an error.
        return (output);
    }

    /** return the error output of a command when args are in an array */
    public static String executeReturnErrorString (String[] cmdarray) 
        throws CommandExecutionException
    {
        Runtime rtime = Runtime.getRuntime();
        Process process = null;
        String output = null;
        try {
            process = rtime.exec(cmdarray);
            process.waitFor();
            process.getOutputStream().close();    
            process.getInputStream().close();    
            InputStream es = process.getErrorStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            StringBuffer sb = new StringBuffer();
            while ((readBytes = es.read(buffer, 0, 1024)) != -1) {
                sb.append(new String(buffer, 0, readBytes));
            }
            es.close();
            output = sb.toString();
            process.destroy();
        }
        catch (Exception e) {
            // Same message formatting as in executeReturnProcess; null or empty arrays give
            // "null".
            String cmd = null;
            if (cmdarray != null && cmdarray.length > 0) {
                cmd=cmdarray[0];
                for (int i=1; i < cmdarray.length; i++) {
                    cmd += " " +cmdarray[i];
                }
            }
            throw new CommandExecutionException("Couldn't execute the " + 
                "following command:\n" + cmd +"\n" + getStackTrace(e));
        }
        return (output);
    }

    /** get stack trace from exception */
    private static String getStackTrace (Exception e)
    {
        // Renders the whole trace, including causes, into a string for embedding in exception
        // messages.
        StringWriter sw = new StringWriter();    
        PrintWriter pw = new PrintWriter(sw);    
        e.printStackTrace(pw); 
        pw.flush();
        String ret = sw.toString();
        
        pw.close();
        try {
            sw.close();
        }
        catch (Exception ex) {}
        return (ret);
    }
}
