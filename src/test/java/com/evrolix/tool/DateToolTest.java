/*
 * Checks that DateTool.getTime turns a "yyyy-MM-dd HH:mm:ss" timestamp into relative text for past
 * and future times, that it gives an empty string for unparseable input, and that the app's
 * resources load.
 */
package com.evrolix.tool;

import static org.junit.Assert.assertEquals;

import com.evrolix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateToolTest {

    /**
     * Formats the time this many seconds before now in the default time zone; whole seconds only,
     * so the shown time is up to 999 ms earlier. A negative count gives a future time.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void getTimeNamesTheLargestWholeUnitOfTheGap() {
        DateTool tool = new DateTool();
        // 90000 s is 25 hours, so the expected text is one day, 1天前.
        assertEquals("1天前", tool.getTime(ago(90000)));
        assertEquals("2小时前", tool.getTime(ago(2 * 3600 + 5)));
        assertEquals("1月前", tool.getTime(ago(31L * 24 * 3600)));
        assertEquals("1年前", tool.getTime(ago(361L * 24 * 3600)));
    }

    @Test
    public void getTimeReadsFutureTimesAsAgoAndBadInputAsEmpty() {
        DateTool tool = new DateTool();
        // -185 s is a time about 3 minutes 5 seconds ahead, which is expected to read 3分前, the
        // same as a past gap.
        assertEquals("3分前", tool.getTime(ago(-185)));
        assertEquals("", tool.getTime("not a date"));
    }

    @Test
    public void appResourcesAreLoaded() {
        assertEquals("Evrolix", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
