/*
 * Drives ArgumentParser over getopt-style option strings, where a letter followed by a colon takes
 * a value, and checks the Argument objects it enumerates, including their error codes.
 */
package edu.harvard.hul.ois.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ArgumentParserTest {

	/**
	 * Drains the enumeration into a list so each test can check every Argument in order.
	 */
	private static List<Argument> parse(String options, String... args) {
		ArgumentParser parser = new ArgumentParser(args, options);
		List<Argument> list = new ArrayList<>();
		while (parser.hasMoreElements()) {
			list.add((Argument)parser.nextElement());
		}
		return list;
	}

	@Test
	public void groupsValuesAndNonOptions() {
		// With abc:, -ab yields a and b, -c val yields c with value val, file is a plain argument,
		// and -cb x yields only c with value x.
		List<Argument> args = parse("abc:", "-ab", "-c", "val", "file", "-cb", "x");
		assertEquals(5, args.size());
		assertEquals('a', args.get(0).getOption());
		assertEquals('b', args.get(1).getOption());
		assertFalse(args.get(1).hasValue());
		assertEquals('c', args.get(2).getOption());
		assertEquals("val", args.get(2).getValue());
		assertFalse(args.get(3).isOption());
		assertEquals("file", args.get(3).getValue());
		// an option taking a value ends its group
		assertEquals('c', args.get(4).getOption());
		assertEquals("x", args.get(4).getValue());
	}

	@Test
	public void reportsInvalidOptionsAndMissingValues() {
		Argument invalid = parse("a", "-z").get(0);
		assertEquals(Argument.INVALID_OPTION, invalid.getError());
		assertEquals('z', invalid.getOption());
		// the option after a missing value is still read, and what follows is no value
		List<Argument> missing = parse("ac:", "-c", "-a", "file");
		assertEquals(3, missing.size());
		assertEquals(Argument.NO_OPTION_VALUE, missing.get(0).getError());
		assertEquals('a', missing.get(1).getOption());
		assertEquals(Argument.OK, missing.get(1).getError());
		assertFalse(missing.get(2).isOption());
		// a lone dash and an empty argument are plain arguments
		assertEquals("-", parse("a", "-").get(0).getValue());
		assertEquals("", parse("a", "").get(0).getValue());
		// A value-taking option at the very end has nothing to take and reports NO_OPTION_VALUE;
		// no arguments at all give an empty list.
		assertEquals(Argument.NO_OPTION_VALUE, parse("c:", "-c").get(0).getError());
		assertTrue(parse("a").isEmpty());
	}
}
