// Stand-in for the devlin_n video-player library (not served): play/pause and full-screen buttons over the video.
package com.devlin_n.videoplayer.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devlin_n.videoplayer.player.IjkVideoView;

public class StandardVideoController extends FrameLayout {

    private IjkVideoView mPlayer;
    private final TextView mPlay;

    /**
     * There is only a play/pause button and a full-screen button here. The library's standard
     * controller also shows a seek bar and the played and total time.
     */
    public StandardVideoController(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x66000000);
        mPlay = button("▶");
        mPlay.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            mPlay.setText(mPlayer.isPlaying() ? "❚❚" : "▶");
        });
        TextView full = button("⛶");
        full.setOnClickListener(v -> mPlayer.toggleFullScreen());
        bar.addView(mPlay);
        bar.addView(new TextView(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(full);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        return button;
    }

    /** The player these buttons drive; IjkVideoView.setVideoController sets it. */
    public void setPlayer(IjkVideoView player) {
        mPlayer = player;
    }
}
