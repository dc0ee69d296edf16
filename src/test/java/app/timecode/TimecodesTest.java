/*
 * Round-trips millisecond times through Timecodes.formatTime and parseTime for several format
 * codes, passing 25 fps or 0 as the frame rate, and checks that unparseable text gives -1.
 */
package app.timecode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TimecodesTest {

	@Test
	void srtAndAssTimesRoundTrip() {
		// 3723045 ms is 1 h, 2 min, 3 s and 45 ms, written with a comma before three millisecond
		// digits.
		assertEquals("01:02:03,045", Timecodes.formatTime(3723045L, 100, 25f));
		assertEquals(3723045L, Timecodes.parseTime("01:02:03,045", 100, 25f));
		assertEquals("-00:00:01,500", Timecodes.formatTime(-1500L, 100, 25f));
		assertEquals(-1500L, Timecodes.parseTime("-00:00:01,500", 100, 25f));
		// ASS keeps hundredths of a second
		assertEquals("1:02:03.04", Timecodes.formatTime(3723045L, 200, 25f));
		// The 5 ms below a hundredth is dropped, so parsing gives 3723040 rather than the original
		// value.
		assertEquals(3723040L, Timecodes.parseTime("1:02:03.04", 200, 25f));
	}

	@Test
	void shortFractionsAreTenthsAndHundredths() {
		// ".5" counts as tenths: 62 s plus 500 ms gives 62500.
		assertEquals(62500L, Timecodes.parseTime("1:02.5", 803, 0f));
		// ".25" counts as hundredths: 2 s plus 250 ms.
		assertEquals(2250L, Timecodes.parseTime("2.25", 802, 0f));
	}

	@Test
	void malformedTimeIsRejected() {
		assertEquals(-1L, Timecodes.parseTime("01:xx:03,045", 100, 25f));
	}
}
