/*
 * Checked exception Command throws when running a command or closing its streams fails.
 */
package edu.harvard.hul.ois.drs2.util;

public class CommandExecutionException extends Exception
{
    public CommandExecutionException() {
    }

    public CommandExecutionException(String message) {
        super(message);
    }
}
