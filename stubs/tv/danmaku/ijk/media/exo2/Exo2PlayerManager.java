// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The Exo player: it holds what the page set on it, for a renderer there is none of. */
public class Exo2PlayerManager implements IPlayerManager, IMediaPlayer {
    private boolean needMute;
    private boolean looping;

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return this;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
