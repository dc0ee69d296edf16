/*
 * Writes the timeline's blocks as MicroDVD at a set frame rate and as Spruce STL, then searches
 * each exported text for the expected line.
 */
package formats;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.license.FeatureGate;
import app.timecode.BlockTimeline;
import app.ui.TimelineBlock;

/** MicroDVD (frame numbers at the chosen rate) and Spruce STL exports of the blocks. */
class FrameRateSettingTest {

	@TempDir
	File home;

	@Test
	void writesMicroDvdAndSpruce() throws Exception {
		// user.home points at the temporary directory for the export calls below.
		System.setProperty("user.home", home.getPath());
		TimelineBlock block = new TimelineBlock("Hello\\Nthere");
		block.startTime = 1000;
		block.endTime = 2500;
		BlockTimeline.getInstance().addBlock(block, 1, false);
		FrameRateSetting.setFrameRate(25);
		String sub = FileUtils.readFileToString(new File(FrameRateSetting.apply()), StandardCharsets.UTF_8);
		// At 25 fps, 1000 ms is frame 25 and 2500 ms is frame 62.5, written as 63; the \N line
		// break becomes | and the line ends with CR LF.
		assertTrue(sub.contains("{25}{63}Hello|there\r\n"), sub);
		FeatureGate.prepareSpruce();
		String stl = FileUtils.readFileToString(new File(FeatureGate.exportSpruce()), StandardCharsets.UTF_8);
		// STL times are h:m:s:frames; 2500 ms is 2 s plus 0.5 s, which is 12.5 frames at 25 fps
		// and is written as 12.
		assertTrue(stl.contains("00:00:01:00 , 00:00:02:12 , Hello|there\r\n"), stl);
	}
}
