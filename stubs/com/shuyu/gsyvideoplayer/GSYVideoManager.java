// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The media side of one player view: its player, position, pause and seek. */
public class GSYVideoManager {
    private static final Set<GSYVideoManager> LIVE = new CopyOnWriteArraySet<>();

    private final StandardGSYVideoPlayer view;
    private IPlayerManager player;
    private long currentPosition;

    public GSYVideoManager(StandardGSYVideoPlayer view) {
        this.view = view;
    }

    /** Releases every player in the process. */
    public static void releaseAllVideos() {
        for (GSYVideoManager manager : LIVE) {
            manager.view.release();
        }
    }

    public void prepare(IPlayerManager player) {
        this.player = player;
        LIVE.add(this);
    }

    public void releaseMediaPlayer() {
        player = null;
        currentPosition = 0;
        LIVE.remove(this);
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void seekTo(long time) {
        view.seekTo(time);
    }

    public void setCurrentPosition(long time) {
        currentPosition = time;
    }

    public void pause() {
        view.onVideoPause();
    }
}
