// Stand-in for the voice-recorder module (not served): records voice with MediaRecorder into the record folder.
package gaoyuan.weixinrecord.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * One recorder for the app. prepareAudio starts a new take in a new file and tells the listener;
 * release ends the take and keeps the file, cancel ends it and deletes the file.
 */
public class AudioManager {

    public interface AudioStageListener {
        void wellPrepared();
    }

    private static AudioManager sInstance;

    private final String mDir;
    private MediaRecorder mRecorder;
    private String mCurrentFilePath, mCurrentFileName;
    private AudioStageListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (sInstance == null) {
            sInstance = new AudioManager(dir);
        }
        return sInstance;
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        File dir = new File(mDir);
        dir.mkdirs();
        mCurrentFileName = UUID.randomUUID() + ".amr";
        mCurrentFilePath = new File(dir, mCurrentFileName).getAbsolutePath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mCurrentFilePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 1..maxLevel from the loudest sound since the last call. */
    public int getVoiceLevel(int maxLevel) {
        if (mRecorder == null) {
            return 1;
        }
        return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
    }

    public void release() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when the take holds no audio yet; the file is then of no use.
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public String getCurrentFileName() {
        return mCurrentFileName;
    }
}
