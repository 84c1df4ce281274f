// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void setLooping(boolean looping);
}
