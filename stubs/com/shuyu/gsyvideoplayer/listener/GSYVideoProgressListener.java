// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /** Positions and duration in milliseconds; progress in percent. */
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
