/*
 * Converts playback positions to text labels and turns seek-bar percentages back into positions.
 */
package app.music.core.util;

import android.app.Activity;

/** Player time labels and seek-bar positions. */
public class TimeFormatter {

    /** m:ss, or h:mm:ss from an hour on. */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the leftover ms, so 3,725,000 ms gives 1:02:05 and 65,000 ms
        // gives 1:05.
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /** The position in ms at this percentage of the track. */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long keeps the product from overflowing int; for example, 25 percent of
        // 200,000 ms is 50,000.
        return (int) ((long) totalDuration * progress / 100);
    }

    /** Called before a page loads and before the content screen closes; it has nothing to do. */
    public static void handleActivity(Activity activity) {
    }
}
