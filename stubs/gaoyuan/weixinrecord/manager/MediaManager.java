// Stand-in for the voice-recorder module (not served): plays one voice record at a time.
package gaoyuan.weixinrecord.manager;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {

    private static MediaPlayer sPlayer;

    /** Stops what is playing and plays the file at path. */
    public static void playSound(String path) {
        release();
        sPlayer = new MediaPlayer();
        try {
            sPlayer.setDataSource(path);
            sPlayer.prepare();
            sPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
