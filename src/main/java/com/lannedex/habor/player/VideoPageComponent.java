/*
 * Wraps a GSY video player as a uni-app container component that script can configure and control,
 * and that reports playback back to script as events. The constructor picks the Exo player and
 * cache managers, initComponentHostView builds the player and turns its library callbacks into JS
 * events, the @UniComponentProp setters copy attribute values into fields and the view, and the
 * @UniJSMethod methods drive playback. Callbacks, setters and API methods share two flags: isPlay
 * turns true once the source is prepared and gates the setter and API calls that reach the player
 * manager, while isPause silences the progress listener. Most setters call getHostView, so they
 * need the host view to exist first.
 */
package com.lannedex.habor.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.uniapp.ui.component.UniVContainer;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class VideoPageComponent extends UniVContainer<VideoPlayer> {

    public String TAG = "habor:VideoPageCmp";

    /**
     * False until onPrepared runs; onStartPrepared and onAutoComplete reset it, so a new source or
     * a finished clip routes play() back through startPlayLogic.
     */
    protected boolean isPlay =false;
    /**
     * Starts true so the progress listener emits no timeupdate before playback; click callbacks,
     * the state listener, play() and the loop restart all write it.
     */
    protected boolean isPause = true;

    /**
     * Null until initComponentHostView runs, which is why onActivityDestroy checks it before
     * releasing.
     */
    protected OrientationUtils orientationUtils;

    /**
     * Kept non-null (empty rather than null) so setSrc can call equals on it without a null check.
     */
    protected String mSrc = "";
    protected String mPoster;

    protected boolean mAutoplay = false;
    protected boolean mLoop = false;
    protected boolean mMuted = false;
    protected int mTime = 0;
    /**
     * Held in milliseconds; zero or below makes onAutoComplete fall back to the player's own
     * duration.
     */
    protected int mDuration = 0;
    protected boolean mControls = true;
    protected int mDirection = 90;
    protected boolean mShowPlayBtn = true;
    protected boolean mShowCenterPlayBtn = true;
    protected boolean mShowLoading = true;
    protected boolean mShowMuteBtn = false;
    protected String mTitle = "";
    protected boolean mEnablePlayGesture = true;
    protected boolean mShowBackBtn = true;
    protected boolean mShowAnthologyBtn = false;


    /**
     * PlayerFactory and CacheFactory are set through static calls, so the Exo choice applies to
     * every GSY player created afterwards, not just this component.
     */
    public VideoPageComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //设置缓存类
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
        Log.d(TAG, "EXO模式");
    }

    @Override
    protected VideoPlayer initComponentHostView(Context context) {
        // Back and anthology visibility here come from the fields' current values; setShowBackBtn
        // and setShowAnthologyBtn re-apply them whenever the attributes change.
        VideoPlayer gsyVideoPlayer = new VideoPlayer(context, true);
        if (mShowBackBtn) {
            gsyVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        } else {
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        }
        if (mShowAnthologyBtn) {
            gsyVideoPlayer.getAnthologyView().setVisibility(View.VISIBLE);
        } else {
            gsyVideoPlayer.getAnthologyView().setVisibility(View.GONE);
        }
        gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // The same inset goes on the left and right of both bars, e.g. a status bar 72px tall
        // gives 72px of horizontal padding on each side.
        int statusBarHeight = CommonUtil.getStatusBarHeight(context);
        gsyVideoPlayer.getTopContainer().setPadding(statusBarHeight,0,statusBarHeight,0);
        gsyVideoPlayer.getBottomContainer().setPadding(statusBarHeight,0,statusBarHeight,0);

        // Auto-rotation is switched off here, and the builder below gets
        // setNeedOrientationUtils(false), so neither rotates the screen on its own.
        orientationUtils = new OrientationUtils(CommonUtil.getActivityContext(context), gsyVideoPlayer);
        // 不启用自动旋转
        orientationUtils.setEnable(false);
        // 使用系统的方向
        orientationUtils.setRotateWithSystem(true);
        // 只旋转横屏
        orientationUtils.setOnlyRotateLand(true);

        GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // All options and listeners are applied to gsyVideoPlayer only when build() is called at
        // the end of this chain.
        gsyVideoOptionBuilder.setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                // 触摸全屏
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(true)
                .setRotateViewAuto(false)
                .setRotateWithSystem(false)
                .setOnlyRotateLand(true)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setNeedShowWifiTip(true)
                .setAutoFullWithSize(false)
                .setNeedOrientationUtils(false)
                .setSeekRatio(1)
                // 隐藏标题栏和状态栏
                .setFullHideActionBar(true)
                .setFullHideStatusBar(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        debug("开始加载: " + url);
                        // Clearing isPlay while a source loads makes setters and API calls skip
                        // the player manager until onPrepared; loadeddata is fired before
                        // loadstart.
                        isPlay = false;
                        onFireEvent("loadeddata");
                        onFireEvent("loadstart");
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        debug("加载成功: " + url);
                        // Mute is applied here because setMuted skips the player before
                        // preparation; the duration goes from milliseconds to whole seconds, e.g.
                        // 125400 becomes 125.
                        isPlay = true;
                        getHostView().getGSYVideoManager().getPlayer().setNeedMute(mMuted);
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("duration", getHostView().getDuration() / 1000L);
                        onFireEvent("loadedmetadata", detail);
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        debug("点击了开始按键播放: " + url);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        debug("点击了错误状态下的开始按键: " + url);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        debug("点击了播放状态下的开始按键--->停止: " + url);
                        // Both stop callbacks (normal and fullscreen) fire pause and set isPause,
                        // which silences the progress listener.
                        onFireEvent("pause");
                        isPause = true;
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        debug("点击了全屏播放状态下的开始按键--->停止: " + url);
                        onFireEvent("pause");
                        isPause = true;
                        debug("当前方向11111: " + orientationUtils.getScreenType());
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        debug("点击了暂停状态下的开始按键--->播放: " + url);
                        // Resuming clears isPause so the progress listener starts emitting
                        // timeupdate again.
                        onFireEvent("play");
                        isPause = false;
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        debug("点击了全屏暂停状态下的开始按键--->播放: " + url);
                        onFireEvent("play");
                        isPause = false;
                    }

                    @Override
                    public void onClickSeekbar(String url, Object... objects) {
                        debug("点击了空白弹出seekbar: " + url);
                    }

                    @Override
                    public void onClickSeekbarFullscreen(String url, Object... objects) {
                        debug("点击了全屏的seekbar: " + url);
                        Map<String, Object> detail = new HashMap<>();
                        // The position is reported in whole seconds from the manager, fired as
                        // seeked.
                        detail.put("time", getHostView().getGSYVideoManager().getCurrentPosition() / 1000L);
                        onFireEvent("seeked", detail);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        debug("播放完了: " + url);

                        // A positive duration attribute takes precedence over the player's value,
                        // e.g. duration=60 is stored as 60000, so both currentTime and duration
                        // report 60.
                        int duration = mDuration;
                        if (mDuration <= 0) {
                            duration = (int) getHostView().getDuration();
                        }
                        Map<String, Object> detail = new HashMap<>();
                        // A final timeupdate at the end position is sent before ended, so
                        // listeners see the progress reach the full length.
                        detail.put("currentTime", duration / 1000);
                        detail.put("duration", duration / 1000);
                        onFireEvent("timeupdate", detail);

                        Map<String, Object> endedDetail = new HashMap<>();
                        endedDetail.put("duration", duration / 1000);
                        onFireEvent("ended", endedDetail);
                        isPause = true;
                        isPlay = false;
                        // Looping restarts through startPlayLogic, so isPlay stays false until
                        // onPrepared fires again for the restarted clip.
                        if (mLoop) {
                            getHostView().startPlayLogic();
                            isPause = false;
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        debug("进入全屏: " + url);
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("fullScreen", true);
                        // Both fullscreen callbacks send the same payload shape, differing only in
                        // the fullScreen flag, with direction always null.
                        detail.put("direction", null);
                        onFireEvent("fullscreenchange", detail);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        debug("退出全屏: " + url);
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("fullScreen", false);
                        detail.put("direction", null);
                        onFireEvent("fullscreenchange", detail);
                    }


                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        debug("进入小窗口: " + url);
                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {
                        debug("退出小窗口: " + url);
                    }

                    @Override
                    public void onTouchScreenSeekVolume(String url, Object... objects) {
                        debug("触摸调整声音: " + url);
                    }

                    @Override
                    public void onTouchScreenSeekPosition(String url, Object... objects) {
                        debug("触摸调整进度: " + url);
                    }

                    @Override
                    public void onTouchScreenSeekLight(String url, Object... objects) {
                        debug("触摸调整亮度: " + url);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {

                        // The extra at index 3 is included in the message only when at least four
                        // extras arrive; the new Exception supplies a stack trace for the log
                        // entry.
                        if (objects.length > 3) {
                            error(String.format("播放错误(%s)", objects[3]), new Exception());
                        } else {
                            error("播放错误", new Exception());
                        }
                        onFireEvent("error");
                    }

                    @Override
                    public void onClickStartThumb(String url, Object... objects) {
                        debug("点击了空白区域开始播放: " + url);
                    }

                    @Override
                    public void onClickBlank(String url, Object... objects) {
                        debug("点击了播放中的空白区域: " + url);
                        // Both blank-tap callbacks report show as true, whatever the controls'
                        // actual visibility.
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("show", true);
                        onFireEvent("controlstoggle", detail);
                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {
                        debug("点击了全屏播放中的空白区域: " + url);
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("show", true);
                        onFireEvent("controlstoggle", detail);
                    }

                    @Override
                    public void onComplete(String url, Object... objects) {
                        debug("非正常播放完了,比如新的播放旧的释放: " + url);
                    }


                })
                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    // Skipped while paused; positions arrive in milliseconds and are sent as whole
                    // seconds, e.g. 90500 becomes 90.
                    if (isPause) return;

                    Map<String, Object> detail = new HashMap<>();
                    detail.put("currentTime", currentPosition / 1000L);
                    detail.put("duration", duration / 1000L);
                    onFireEvent("timeupdate", detail);
                })
                .setLockClickListener((view, lock) -> {
                    debug("锁定屏幕: " + lock);
                    Map<String, Object> detail = new HashMap<>();
                    detail.put("lock", lock);
                    onFireEvent("lock", detail);
                })
                .setGSYStateUiListener(state -> {
                    // 播放器状态值
                    String text = "";
                    // PLAYING clears isPause, PAUSE and AUTO_COMPLETE set it, case 3 fires
                    // waiting, and every other state only logs its label.
                    switch (state) {
                        case VideoPlayer.CURRENT_STATE_NORMAL:
                            text = "正常";
                            break;
                        case VideoPlayer.CURRENT_STATE_PREPAREING:
                            text = "准备中";
                            break;
                        case VideoPlayer.CURRENT_STATE_PLAYING:
                            text = "播放中";
                            isPause = false;
                            break;
                        case 3:
                            text = "开始缓冲";
                            onFireEvent("waiting");
                            break;
                        case VideoPlayer.CURRENT_STATE_PAUSE:
                            text = "暂停";
                            isPause = true;
                            break;
                        case VideoPlayer.CURRENT_STATE_AUTO_COMPLETE:
                            text = "播放结束";
                            isPause = true;
                            break;
                        case 7:
                            text = "播放错误";
                            break;
                    }
                    debug("状态: " + text);
                })
                .build(gsyVideoPlayer);

        // The back button only notifies script; navigation is left to the page.
        gsyVideoPlayer.getBackButton().setOnClickListener(v -> {
            onFireEvent("back-click");
        });

        gsyVideoPlayer.getAnthologyView().setOnClickListener(v -> {
            onFireEvent("anthology-click");
        });

        Log.d(TAG, "initComponentHostView");
        return gsyVideoPlayer;
    }


    @UniComponentProp(name = "poster")
    public void setPoster(String poster) {
        debug("setPoster: " + poster);
        mPoster = poster;
        // A new ImageView is built on every call and loaded through Glide with the application
        // context, then installed as the player's thumbnail.
        ImageView imageView = new ImageView(getContext().getApplicationContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext().getApplicationContext()).load(mPoster).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().into(imageView);
        getHostView().setThumbImageView(imageView);
    }

    @UniComponentProp(name = "title")
    public void setTitle(String title) {
        debug("setTitle: " + title);
        // Null becomes empty so setTop can decide whether the top bar has anything to show.
        mTitle = title == null ? "" : title;
        getHostView().getTitleTextView().setText(mTitle);
        setTop();
    }

    @UniComponentProp(name = "src")
    public void setSrc(String src) {
        debug("setSrc: " + src);
        // The comparison uses the old value before normalising, e.g. a null src against an empty
        // mSrc gives false, but setUp then skips because mSrc is empty.
        boolean sameSrc = mSrc.equals(src);
        mSrc = src == null ? "" : src;
        if (!sameSrc) {
            setUp();
        }
    }

    private void setUp() {
        if (!TextUtils.isEmpty(mSrc)) {
            // The check ignores case, so a URL ending in M3U8 is also marked as HLS before setUp.
            if( mSrc.toLowerCase().endsWith("m3u8") ) {
                getHostView().setOverrideExtension("m3u8");
            }
            getHostView().setUp(mSrc, true, mTitle);
            // Autoplay only takes effect here if the autoplay attribute was applied before src;
            // setAutoplay also starts playback on its own.
            if (mAutoplay) {
                getHostView().startPlayLogic();
            }
        }
    }

    /**
     * The top bar stays visible whenever the back button is shown; otherwise it is hidden only
     * when the title is empty.
     */
    private void setTop() {
        if (mShowBackBtn) {
            getHostView().getTopContainer().setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(mTitle)) {
                getHostView().getTopContainer().setVisibility(View.GONE);
            } else {
                getHostView().getTopContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    @UniComponentProp(name = "autoplay")
    public void setAutoplay(Boolean autoplay) {
        debug("setAutoplay: " + autoplay);
        // A null value is treated as true, and true starts playback at once through
        // startPlayLogic.
        mAutoplay = autoplay != null ? autoplay : true;
        if (mAutoplay) {
            getHostView().startPlayLogic();
        }
    }

    @UniComponentProp(name = "loop")
    public void setLoop(Boolean loop) {
        debug("setLoop: " + loop);
        mLoop = loop != null ? loop : true;
        getHostView().setLooping(mLoop);
        // The view's looping flag is always set, but the media player itself is only reached once
        // prepared, since before that isPlay is false.
        if (isPlay) {
            getHostView().getGSYVideoManager().getPlayer().getMediaPlayer().setLooping(mLoop);
        }
    }

    @UniComponentProp(name = "muted")
    public void setMuted(Boolean muted) {
        debug("setMuted: " + muted);
        mMuted = muted != null ? muted : false;

        if (isPlay) {
            getHostView().getGSYVideoManager().getPlayer().setNeedMute(mMuted);
        }
    }

    @UniComponentProp(name = "initial-time")
    public void setInitialTime(int initialTime) {
        debug("setInitialTime: " + initialTime);
        mTime = initialTime;
        if (mTime > 0) {
            // Seconds become milliseconds in long arithmetic, e.g. 15 becomes 15000; zero or
            // negative values are stored without seeking.
            getHostView().seekTo(mTime * 1000L);
        }
    }

    @UniComponentProp(name = "duration")
    public void setDuration(int duration) {
        debug("setDuration: " + duration);
        // Converted to milliseconds at once so onAutoComplete can compare and divide it alongside
        // the player's own duration.
        mDuration = duration * 1000;
    }

    @UniComponentProp(name = "controls")
    public void setControls(Boolean controls) {
        debug("setControls: " + controls);
        mControls = controls != null ? controls : true;
        // setShowCenterPlayBtn also toggles the start button, so whichever of the two attributes
        // is applied last decides its visibility.
        if (mControls) {
            getHostView().getStartButton().setVisibility(View.VISIBLE);
            getHostView().getBottomContainer().setVisibility(View.VISIBLE);
        } else {
            getHostView().getStartButton().setVisibility(View.GONE);
            getHostView().getBottomContainer().setVisibility(View.GONE);
        }
    }

    @UniComponentProp(name = "direction")
    public void setDirection(int direction) {
        debug("setDirection: " + direction);
        mDirection = direction;
    }

    @UniComponentProp(name = "show-play-btn")
    public void setShowPlayBtn(Boolean showPlayBtn) {
        debug("setShowPlayBtn: " + showPlayBtn);
        mShowPlayBtn = showPlayBtn != null ? showPlayBtn : true;
    }

    @UniComponentProp(name = "show-center-play-btn")
    public void setShowCenterPlayBtn(Boolean showCenterPlayBtn) {
        debug("setShowCenterPlayBtn: " + showCenterPlayBtn);
        mShowCenterPlayBtn = showCenterPlayBtn != null ? showCenterPlayBtn : true;
        if (mShowCenterPlayBtn) {
            getHostView().getStartButton().setVisibility(View.VISIBLE);
        } else {
            getHostView().getStartButton().setVisibility(View.GONE);
        }
    }

    @UniComponentProp(name = "show-loading")
    public void setShowLoading(Boolean showLoading) {
        debug("setShowLoading: " + showLoading);
        mShowLoading = showLoading != null ? showLoading : true;
    }

    @UniComponentProp(name = "show-mute-btn")
    public void setShowMuteBtn(Boolean showMuteBtn) {
        debug("setShowMuteBtn: " + showMuteBtn);
        mShowMuteBtn = showMuteBtn != null ? showMuteBtn : false;
    }

    @UniComponentProp(name = "enable-play-gesture")
    public void setEnablePlayGesture(Boolean enablePlayGesture) {
        debug("setEnablePlayGesture: " + enablePlayGesture);
        mEnablePlayGesture = enablePlayGesture != null ? enablePlayGesture : true;
        // The gesture attribute is passed to setEnableDoublePlay; null counts as true.
        getHostView().setEnableDoublePlay(mEnablePlayGesture);
    }

    @UniComponentProp(name = "show-anthology-btn")
    public void setShowAnthologyBtn(Boolean showAnthologyBtn) {
        debug("setShowAnthologyBtn: " + showAnthologyBtn);
        mShowAnthologyBtn = showAnthologyBtn != null ? showAnthologyBtn : false;
        if (mShowAnthologyBtn) {
            getHostView().getAnthologyView().setVisibility(View.VISIBLE);
        } else {
            getHostView().getAnthologyView().setVisibility(View.GONE);
        }
    }

    @UniComponentProp(name = "show-back-btn")
    public void setShowBackBtn(Boolean showBackBtn) {
        debug("setShowBackBtn: " + showBackBtn);
        mShowBackBtn = showBackBtn != null ? showBackBtn : true;
        if (mShowBackBtn) {
            getHostView().getBackButton().setVisibility(View.VISIBLE);
        } else {
            getHostView().getBackButton().setVisibility(View.GONE);
        }
    }


    /*---------
       API
     */

    @UniJSMethod
    public void play() {
        // Three paths: prepared and paused resumes with start(), prepared and playing does nothing
        // to the view, and unprepared starts loading with startPlayLogic; in every case isPause
        // clears and play is fired.
        if (isPlay) {
            if (isPause) {
                getHostView().start();
                debug("play: start");
            }
        } else {
            getHostView().startPlayLogic();
            debug("play: startPlayLogic");
        }
        isPause = false;
        onFireEvent("play");
    }

    @UniJSMethod
    public void pause() {
        // Does nothing before preparation; it calls start() on the view only when not already
        // paused, and leaves isPause to the state listener and click callbacks.
        if (isPlay) {
            debug("pause");
            if (!isPause) {
                getHostView().start();
            }
            onFireEvent("pause");
        }
    }

    @UniJSMethod
    public void seek(int time) {
        // Seconds become milliseconds, e.g. 30 becomes 30000; calls before preparation are
        // ignored.
        if (isPlay) {
            debug("seek: " + time);
            getHostView().getGSYVideoManager().seekTo(time * 1000L);
        }
    }

    @UniJSMethod
    public void stop() {
        // Pauses through the manager and rewinds to zero without firing any event or touching
        // isPause.
        if (isPlay) {
            getHostView().getGSYVideoManager().pause();
            getHostView().getGSYVideoManager().seekTo(0L);
        }
    }

    @UniJSMethod
    public void playbackRate(float rate) {
        // The rate is passed straight to the view along with a true flag.
        getHostView().setSpeedPlaying(rate, true);
    }

    /**
     * Every event payload is nested under a detail key, the map shape the events above send to
     * script.
     */
    public void onFireEvent(String type, Map<String, Object> params) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("detail", params);
        fireEvent(type, eventParams);
    }

    public void onFireEvent(String type) {
        Map<String, Object> eventParams = new HashMap<>();
        // Events without data still carry a detail key, set to null.
        eventParams.put("detail", null);
        fireEvent(type, eventParams);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The own view is released only if prepared, then releaseAllVideos clears every GSY
        // player, not just this one, before the orientation listener is dropped.
        if (isPlay) {
            getHostView().release();
        }
        //全局释放所有播放器
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        debug("onActivityDestroy");
    }


    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Mirrors pause(): when prepared and not paused it calls start() on the view, and fires
        // pause whenever prepared.
        if (isPlay) {
            if (!isPause) {
                getHostView().start();
            }
            onFireEvent("pause");
        }
    }

    /**
     * Every debug and error message in this class goes through TAG.
     */
    private void debug(String msg){
        Log.d(TAG, msg);
    }

    private void error(String msg, Exception cause){
        Log.e(TAG, msg, cause);
    }
}
