// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package com.shuyu.gsyvideoplayer.listener;

/** The player's callbacks; each does nothing until overridden. */
public class GSYSampleCallBack {
    public void onStartPrepared(String url, Object... objects) { }
    public void onPrepared(String url, Object... objects) { }
    public void onClickStartIcon(String url, Object... objects) { }
    public void onClickStartError(String url, Object... objects) { }
    public void onClickStop(String url, Object... objects) { }
    public void onClickStopFullscreen(String url, Object... objects) { }
    public void onClickResume(String url, Object... objects) { }
    public void onClickResumeFullscreen(String url, Object... objects) { }
    public void onClickSeekbar(String url, Object... objects) { }
    public void onClickSeekbarFullscreen(String url, Object... objects) { }
    public void onAutoComplete(String url, Object... objects) { }
    public void onComplete(String url, Object... objects) { }
    public void onEnterFullscreen(String url, Object... objects) { }
    public void onQuitFullscreen(String url, Object... objects) { }
    public void onQuitSmallWidget(String url, Object... objects) { }
    public void onEnterSmallWidget(String url, Object... objects) { }
    public void onTouchScreenSeekVolume(String url, Object... objects) { }
    public void onTouchScreenSeekPosition(String url, Object... objects) { }
    public void onTouchScreenSeekLight(String url, Object... objects) { }
    public void onPlayError(String url, Object... objects) { }
    public void onClickStartThumb(String url, Object... objects) { }
    public void onClickBlank(String url, Object... objects) { }
    public void onClickBlankFullscreen(String url, Object... objects) { }
}
