package edu.harvard.hul.ois.util;

/**
 * A utility class for generic requirements of pairing up two integers
 * as, say, height x width or columns x rows etc.
 */

public class IntegerPair {

	//
	// ----- instance variables
	//

	private int _first;
	private int _second;

	//
	// ----- constructor
	//

	public IntegerPair(int first, int second) {
		_first  = first;
		_second = second;
	}
	/**
	 * Unboxes both arguments, so a null argument throws NullPointerException.
	 */
	public IntegerPair(Integer first, Integer second) {
		_first  = first.intValue();
		_second = second.intValue();
	}

	//
	// ----- instance methods
	//

	public int getFirst () {
		return _first;
	}

	public int getSecond () {
		return _second;
	}

	public void setFirst (int first) {
			_first = first;
	}
	public void setFirst (Integer first) {
			_first = first.intValue();
	}

	public void setSecond (int second) {
			_second = second;
	}
	public void setSecond (Integer second) {
			_second = second.intValue();
	}

	/**
	 * return the pair joined by the separator, without opening or closing elements
	 * @param separator
	 */
	public String toString (String separator){
		// For example, 640, 480 with "x" gives "640x480".
		return _first + separator + _second;
	}

	/**
	 * return the pair with the specified before, after and separating characters
	 * @param before
	 * @param separator
	 * @param after
	 */
	public String toString (String before, String separator, String after){
		// For example, "(", "," and ")" give "(640,480)".
		return before + _first + separator + _second + after;
	}
}
