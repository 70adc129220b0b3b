/*
 * Stand-in for the JAI class of the same name (no registry serves JAI). Only the members that
 * edu.harvard.hul.ois.util.Images calls: a lookup table with one row of byte values per band.
 */
package javax.media.jai;

public class LookupTableJAI {

	final byte[][] data;

	public LookupTableJAI(byte[][] data) {
		this.data = data;
	}
}
