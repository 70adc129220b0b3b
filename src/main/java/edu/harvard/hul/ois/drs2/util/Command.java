package edu.harvard.hul.ois.drs2.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
            // Stdin is closed first, so commands here never receive input nor wait for it.
            process.getOutputStream().close();
            // Both outputs are drained while the command runs, so that a command writing more than
            // a pipe can hold still finishes; they are not kept.
            drain(process.getInputStream());
            drain(process.getErrorStream());
            process.waitFor();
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
            process.getOutputStream().close();
            drain(process.getInputStream());
            drain(process.getErrorStream());
            process.waitFor();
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
            process.getOutputStream().close();    
            // Stderr is drained unread, so any error text from the command is discarded.
            drain(process.getErrorStream());
            InputStream is = process.getInputStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((readBytes = is.read(buffer, 0, 1024)) != -1) {
                // Bytes are kept and decoded once at the end (platform default charset), so a
                // multi-byte character split across a 1024-byte boundary stays whole.
                sb.write(buffer, 0, readBytes);
            }
            is.close();
            // Waited for only once its output is read, so that a full pipe cannot block it.
            process.waitFor();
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
            process.getOutputStream().close();    
            drain(process.getErrorStream());
            InputStream is = process.getInputStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((readBytes = is.read(buffer, 0, 1024)) != -1) {
                sb.write(buffer, 0, readBytes);
            }
            is.close();
            // Waited for only once its output is read, so that a full pipe cannot block it.
            process.waitFor();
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
            process.getOutputStream().close();    
            // Stdout is drained unread here; only stderr is collected.
            drain(process.getInputStream());
            InputStream es = process.getErrorStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((readBytes = es.read(buffer, 0, 1024)) != -1) {
                sb.write(buffer, 0, readBytes);
            }
            es.close();
            process.waitFor();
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
            process.getOutputStream().close();    
            drain(process.getInputStream());
            InputStream es = process.getErrorStream();    
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((readBytes = es.read(buffer, 0, 1024)) != -1) {
                sb.write(buffer, 0, readBytes);
            }
            es.close();
            process.waitFor();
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

    /** read a stream of a process to its end on a thread of its own, discarding it */
    private static void drain(final InputStream in)
    {
        Thread reader = new Thread(() -> {
            try {
                in.transferTo(OutputStream.nullOutputStream());
            }
            catch (IOException ignore) {}
        });
        reader.setDaemon(true);
        reader.start();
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
