/*
 * Runs shell commands through Command and checks DateTimeUtil and MiscUtil conversions against
 * fixed inputs. The command test needs a Unix shell with sh, true, echo, yes, head and cat on the
 * path.
 */
package edu.harvard.hul.ois.drs2.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class CommandAndMiscTest {

	/**
	 * The timeout turns a hang, such as a runner blocking while a child waits on a full output
	 * pipe, into a failure.
	 */
	@Test(timeout = 60000)
	public void runsCommandsAlsoWhenTheyWriteALot() throws Exception {
		assertEquals(0, Command.executeReturnStatus("true"));
		assertEquals(3, Command.executeReturnStatus(new String[] {"sh", "-c", "exit 3"}));
		assertEquals("a b\n", Command.executeReturnString("echo a b"));
		assertEquals("oops\n", Command.executeReturnErrorString(new String[] {"sh", "-c", "echo out; echo oops >&2"}));
		// more than a pipe holds, on both outputs
		String lots = "yes 0123456789 | head -n 100000; yes err | head -n 100000 >&2";
		// Worked numbers: stdout gets 100000 lines of "0123456789\n" at 11 characters each,
		// 1100000 in all. stderr gets 100000 lines of "err\n" at 4 each, 400000 in all. Both
		// exceed a pipe buffer, so the runner must drain both streams while the process runs.
		assertEquals(1100000, Command.executeReturnString(new String[] {"sh", "-c", lots}).length());
		assertEquals(400000, Command.executeReturnErrorString(new String[] {"sh", "-c", lots}).length());
		assertEquals(0, Command.executeReturnStatus(new String[] {"sh", "-c", lots}));
		// a command that reads its input gets none
		assertEquals("", Command.executeReturnString("cat"));
		try {
			// A missing executable must raise CommandExecutionException whose message names the
			// command.
			Command.executeReturnStatus("/no/such/command");
			fail();
		}
		catch (CommandExecutionException expected) {
			assertTrue(expected.getMessage().contains("/no/such/command"));
		}
	}

	@Test
	public void datesTimesAndConversions() throws Exception {
		// 3723450 ms is 1 h, 2 min, 3 s and 450 ms. parseTime also accepts a colon before the
		// milliseconds.
		assertEquals("01:02:03.450", DateTimeUtil.formatTime(3723450));
		assertEquals(3723450, DateTimeUtil.parseTime("01:02:03:450"));
		assertEquals(3723000, DateTimeUtil.parseTime("01:02:03"));
		// 600 hours is 2160000000 ms, above the int maximum of 2147483647, so parseTime must
		// compute in long.
		assertEquals(2160000000L, DateTimeUtil.parseTime("600:00:00"));
		assertEquals("2001-09-09", DateTimeUtil.formatDate(new Date(1000000000000L), "yyyy-MM-dd"));
		// A pattern with letters SimpleDateFormat does not know makes formatDate return null
		// rather than throw.
		assertNull(DateTimeUtil.formatDate(new Date(), "bad pattern q"));

		Date start = new Date(1000000000000L);
		// The later date comes first and the 450 ms remainder is dropped; with a null date the
		// result is null.
		assertEquals("1 hours, 2 minutes, 3 seconds", MiscUtil.getTimeDifference(new Date(start.getTime() + 3723450), start));
		assertEquals("0 hours, 0 minutes, 0 seconds", MiscUtil.getTimeDifference(start, start));
		assertNull(MiscUtil.getTimeDifference(start, null));
		assertEquals(7200000, MiscUtil.getTimeDiffInMillis(start, new Date(start.getTime() + 7200000)));
		assertEquals(2.0f, MiscUtil.getTimeDiffInHours(start, new Date(start.getTime() + 7200000)), 0.0f);
		// 1610612736 / 2^30 = 1.5. BigDecimal.equals also checks the scale, so the result must
		// have exactly one decimal place.
		assertEquals(new BigDecimal("1.5"), MiscUtil.convertBytesToGB(1610612736L));
		assertEquals(Arrays.asList(1, 2), MiscUtil.stringListToIntegerList(Arrays.asList("1", "2")));
		assertArrayEquals(new String[] {"a", "b"}, MiscUtil.stringListToArray(Arrays.asList("a", "b")));
		// A space becomes %20, not +.
		assertEquals("my%20batch", MiscUtil.safeEncode("my batch"));
		assertTrue(MiscUtil.getStackTrace(new IllegalStateException("boom")).contains("boom"));
		// the instance of the shipped settings, with no personal instance
		assertEquals("local", MiscUtil.getInstanceString());
	}
}
