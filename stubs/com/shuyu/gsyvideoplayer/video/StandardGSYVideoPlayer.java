// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * The player view: a thumb container, a top bar (back button, title), a bottom bar (fullscreen
 * button) and a start button, each a plain placeholder.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private final GSYVideoManager videoManager = new GSYVideoManager(this);
    private final FrameLayout thumbContainer;
    private final LinearLayout topContainer;
    private final LinearLayout bottomContainer;
    private final Button backButton;
    private final TextView titleTextView;
    private final Button fullscreenButton;
    private final Button startButton;
    private final GestureDetector gestureDetector;
    private View thumbImageView;

    private GSYSampleCallBack videoAllCallBack = new GSYSampleCallBack();
    private GSYVideoProgressListener progressListener;
    private LockClickListener lockClickListener;
    private GSYStateUiListener stateUiListener;

    private int currentState = CURRENT_STATE_NORMAL;
    private String url = "";
    private String title = "";
    private String overrideExtension;
    private boolean looping;
    private float speed = 1f;
    private long seekOnStart;

    /**
     * fullFlag is ignored here; in the library it marks the view as the fullscreen copy of a
     * player.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topContainer = bar(Gravity.TOP);
        backButton = addButton(topContainer, "返回", 0xFF1565C0);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomContainer = bar(Gravity.BOTTOM);
        bottomContainer.setGravity(Gravity.END);
        fullscreenButton = addButton(bottomContainer, "全屏", 0xFF6A1B9A);
        startButton = new Button(context);
        startButton.setText("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0xFF2E7D32);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> clickStartIcon());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(0xCC333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    /** A placeholder button: a word in white on a solid colour. */
    protected Button addButton(ViewGroup parent, String word, int color) {
        Button button = new Button(getContext());
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        parent.addView(button);
        return button;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * cacheWithPlay is ignored, as nothing is fetched or cached here, and the result is always
     * true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Prepares the source with a player from PlayerFactory, then plays it. */
    public void startPlayLogic() {
        // Preparation finishes within this call: onPrepared fires and the state reaches PLAYING
        // before it returns, whereas in the library preparing is asynchronous and onPrepared comes
        // later from the media player.
        videoAllCallBack.onStartPrepared(url, title, this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        videoManager.prepare(PlayerFactory.getPlayManager());
        videoManager.getPlayer().getMediaPlayer().setLooping(looping);
        videoManager.setCurrentPosition(seekOnStart);
        seekOnStart = 0;
        videoAllCallBack.onPrepared(url, title, this);
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** The start button: pauses a playing player, resumes a paused one, else starts playing. */
    protected void clickStartIcon() {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoAllCallBack.onClickStop(url, title, this);
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            videoAllCallBack.onClickResume(url, title, this);
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            videoAllCallBack.onClickStartIcon(url, title, this);
            startPlayLogic();
        }
    }

    /** A double tap toggles play and pause once the source has been played. */
    protected void touchDoubleUp() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    /** The media reached its end. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        videoAllCallBack.onAutoComplete(url, title, this);
    }

    /**
     * Only the state changes here; the library also pauses its media player.
     */
    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Moves to the time in ms; before the source is prepared, playing starts there. */
    public void seekTo(long position) {
        if (videoManager.getPlayer() == null) {
            seekOnStart = position;
            return;
        }
        videoManager.setCurrentPosition(position);
        if (progressListener != null) {
            long duration = getDuration();
            progressListener.onProgress(duration > 0 ? position * 100 / duration : 0, 0, position, duration);
        }
    }

    /** Nothing is decoded, so the media's length is unknown: 0. */
    public long getDuration() {
        return 0;
    }

    public void release() {
        videoManager.releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        currentState = state;
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOverrideExtension(String overrideExtension) {
        this.overrideExtension = overrideExtension;
    }

    /**
     * The speed is only stored and soundTouch is ignored, so nothing plays faster or slower,
     * unlike the library, which hands both to its media player.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        this.speed = speed;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = view;
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public GSYVideoManager getGSYVideoManager() {
        return videoManager;
    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getFullscreenButton() {
        return fullscreenButton;
    }

    public Button getStartButton() {
        return startButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The listener is kept but never called, as this view has no lock button; the library calls it
     * when its lock button is tapped.
     */
    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public void setGSYStateUiListener(GSYStateUiListener stateUiListener) {
        this.stateUiListener = stateUiListener;
    }
}
