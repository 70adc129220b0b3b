package edu.harvard.hul.ois.util;

/**
 * The base class of objects that carry the state of a running program, such as
 * the framework's configuration, log and options.
 */
public abstract class State {
}
