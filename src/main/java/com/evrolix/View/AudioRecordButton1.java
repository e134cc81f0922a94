/*
 * Press-to-record voice button. A finger down asks the shared AudioManager to prepare, and its
 * wellPrepared callback posts a message that shows the recording dialog and starts a background
 * ticker. The ticker advances mTime every 100 ms and posts level and timeout messages to
 * mStateHandler. Recording ends through either the dialog's dismiss callback or the timeout
 * message; both release the recorder, may report seconds, path and file name to
 * AudioFinishRecorderListener, and call reset(). The touch handler, the handler, the dialog
 * callback and the ticker thread all share mTime, isRecording, mReady and mCurrentState.
 */
package com.evrolix.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.evrolix.R;

import gaoyuan.weixinrecord.manager.AudioManager;
import gaoyuan.weixinrecord.manager.DialogManager1;
import gaoyuan.weixinrecord.utils.FileUtils;

/**
 * 音频录制按钮
 */

public class AudioRecordButton1 extends Button implements AudioManager.AudioStageListener {

    //    是否在录制
    private boolean mReady;

    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORDING = 2;//录音状态
    private static final int STATE_WANT_TO_CANCEL = 3;//想取消状态

    private static final int DISTANCE_Y_CANCEL = 50;//取消距离

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_VOICE_STOP = 0x004;

    //当前状态
    private int mCurrentState = STATE_NORMAL;
    /**
     * Set only when the prepared message arrives and cleared by reset(). The ticker loop runs
     * while it is true, so reset() is what stops the ticker.
     */
    private boolean isRecording = false;
    private DialogManager1 mDialogManager;
    private AudioManager mAudioManager;
    /**
     * Elapsed seconds. The ticker thread adds 0.1 per 100 ms tick, and the handler and the dialog
     * callback read it.
     */
    private float mTime = 0;
    /**
     * Set once the timeout message has already reported the file, so the dialog callback's
     * recording branch does not report it a second time.
     */
    private boolean isOverTime = false;
    /**
     * Limit in whole seconds. With 60, the ticker posts the stop message once mTime passes 60,
     * about 600 ticks in.
     */
    private int mMaxRecordTime = 60;
    Context mContext;

    private boolean isEnd = false;
    //    剩余秒数
    private int mRemainedTime = 10;

    private boolean mHasRecordPromission = true;
    /**
     * Cleared on each accepted press and set back by a helper thread one second later, so presses
     * within that second do not call prepareAudio again.
     */
    private boolean canRecord = true;

    public boolean isHasRecordPromission() {
        return mHasRecordPromission;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        mHasRecordPromission = hasRecordPromission;
    }

    public AudioRecordButton1(Context context) {
        this(context, null);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public boolean onPreDraw() {
        return false;
    }

    public AudioRecordButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDialogManager = new DialogManager1(getContext());
        // When no press started a recording, the dismiss callback only resets. With b true, a
        // recording that never became prepared or is shorter than 0.8 s is cancelled with the
        // too-short dialog, which MSG_DIALOG_DIMISS closes 1300 ms later. Otherwise only the
        // recording state reports the file, unless the timeout already did; the want-to-cancel
        // state and b false just release it.
        mDialogManager.setListener(new DialogManager1.dialogDissmiss() {
            @Override
            public void dissmiss(boolean b) {
                if (!mReady) {
                    reset();
                    return;
                }

                if (b) {
                    // Example: a release at mTime 0.5 takes this branch even though recording
                    // began, since 0.5 < 0.8.
                    if (!isRecording || mTime < 0.8f) {
                        mDialogManager.tooShort();
                        mAudioManager.cancel();
                        mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                    } else if (mCurrentState == STATE_RECORDING) {
                        if (!isOverTime) {
                            mDialogManager.dimissDialog();
                            mAudioManager.release();
                            if (mListener != null) {
                                mListener.onFinished(mTime, mAudioManager.getCurrentFilePath(), mAudioManager.getCurrentFileName());
                            }
                        }
                    } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                        mDialogManager.dimissDialog();
                        mAudioManager.release();
                    }
                } else {
                    mDialogManager.dimissDialog();
                    mAudioManager.release();
                }

                reset();
            }
        });

        // The recorder instance comes from AudioManager.getInstance with the app's record
        // directory. This view registers as its stage listener to receive wellPrepared.
        String fileDir = FileUtils.getAppRecordDir(mContext).toString();
        mAudioManager = AudioManager.getInstance(fileDir);
        mAudioManager.setOnAudioStageListener(this);
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public int getMaxRecordTime() {
        return mMaxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    /**
     * 获取音量大小的线程
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass checks the limit first, then sleeps 100 ms, adds 0.1 to mTime and posts a
            // level update. An interrupt is printed and the loop continues.
            while (isRecording) {

                if (mTime > mMaxRecordTime) {
                    mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                    return;
                }

                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created with no looper argument, so messages posted from the ticker and from wellPrepared
     * are handled on the looper of the thread that built the view, where the dialog and button are
     * touched.
     */
    private Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    //当准备完毕开始录音的时候才去显示dialog
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    //启动线程，去更新音量
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    // The level is requested with 7 as its scale argument and passed on to the
                    // dialog's level display.
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_VOICE_STOP:
                    // The timeout is marked before release so the dialog callback, if it fires,
                    // sees that the file was already reported here.
                    isOverTime = true;
                    mDialogManager.dimissDialog();
                    mAudioManager.release();

                    mListener.onFinished(mTime, mAudioManager.getCurrentFilePath(), mAudioManager.getCurrentFileName());

                    reset();
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    mAudioManager.release();
                    break;
            }
        }
    };

    private Vibrator vibrator;
    boolean isShcok;

    /**
     * 显示剩余时间
     */
    private void showRemainedTime() {
        // Whole seconds left, truncated: with mMaxRecordTime 60 and mTime 50.3, remainTime is
        // (int) 9.7 = 9.
        int remainTime = (int) (mMaxRecordTime - mTime);
        // Elapsed time is shown as 00:ss with a leading zero below ten; for example, mTime 7.4
        // gives "00:07" and 12.0 gives "00:12".
        if (mTime >= 10) {
            mDialogManager.getmTvSecond().setText("00:" + (int) mTime);
        } else {
            mDialogManager.getmTvSecond().setText("00:0" + (int) mTime);
        }

        // Once fewer than mRemainedTime (10) seconds remain, the tip shows the count on each tick.
        // The phone vibrates only once per recording because isShcok stays set until reset().
        if (remainTime < mRemainedTime) {
            if (!isShcok) {
                isShcok = true;
                doShock();
            }
            mDialogManager.getTipsTxt().setText("还可以说" + remainTime + "秒  ");
        }
    }

    private void doShock() {
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);           //-1 表示不重复
    }


    @Override
    public void wellPrepared() {
        // AudioManager calls this once the recorder is ready. Posting to mStateHandler moves the
        // dialog display and ticker start onto the handler's thread.
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * 录音结束的回调
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath, String fileName);
    }

    private AudioFinishRecorderListener mListener;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    private void getVoice() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN is handled here. A press is accepted only with permission and
                // when no other press was accepted within the last second, so presses at 0 s and
                // 0.5 s prepare audio once. Either way the button switches to its recording look,
                // and the event still goes through Button's own handling.
                if (isHasRecordPromission() && isCanRecord()) {
                    setCanRecord(false);
                    mReady = true;
                    mAudioManager.prepareAudio();

                    // Helper thread that restores canRecord after 1000 ms.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            setCanRecord(true);
                        }
                    }).start();


                }
                changeState(STATE_RECORDING);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 状态恢复
     */
    private void reset() {
        // Clearing isRecording stops the ticker at its next check, and mReady false makes a later
        // dismiss callback reset only. Clearing isOverTime and isShcok re-arms the timeout report
        // and the single vibration for the next recording.
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;

    }

    //判断手指是否想要取消录音
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {//说明已经出按钮了
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {//超出y轴范围
            return true;
        }
        return false;
    }


    /**
     * 更改按钮状态
     */
    private void changeState(int state) {
        // Calls with the current state do nothing. The recording look calls the dialog's
        // recording() only if the prepared message has already set isRecording, which is normally
        // not yet true when a press first switches to it.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackground(getResources().getDrawable(R.mipmap.ic_record));
                    setText("");
                    break;
                case STATE_RECORDING:
                    setBackground(getResources().getDrawable(R.mipmap.ic_voice_pause));
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setText("点击取消");
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

}
