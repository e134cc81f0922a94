// Stand-in for the voice-recorder module (not served): where voice records are kept.
package gaoyuan.weixinrecord.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** The app's record folder (in its private files), made if missing. */
    public static File getAppRecordDir(Context context) {
        File dir = new File(context.getFilesDir(), "record");
        dir.mkdirs();
        return dir;
    }
}
