package com.lannedex.habor.player;

import android.content.Context;
import android.widget.Button;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video component's host view: the standard player with an anthology button in the top bar, a
 * start() that pauses a playing player and resumes a paused one without the start button's
 * callbacks (the component fires its own events), and a switch for the double-tap toggle.
 */
public class VideoPlayer extends StandardGSYVideoPlayer {

    private final Button anthologyView;

    private boolean enableDoublePlay = true;

    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        anthologyView = addButton(getTopContainer(), "选集", 0xFFEF6C00);
    }

    public Button getAnthologyView() {
        return anthologyView;
    }

    public void start() {
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }

    public void setEnableDoublePlay(boolean enableDoublePlay) {
        this.enableDoublePlay = enableDoublePlay;
    }

    @Override
    protected void touchDoubleUp() {
        if (enableDoublePlay) {
            super.touchDoubleUp();
        }
    }
}
