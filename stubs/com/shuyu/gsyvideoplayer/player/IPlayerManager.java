// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    void setNeedMute(boolean needMute);

    IMediaPlayer getMediaPlayer();
}
