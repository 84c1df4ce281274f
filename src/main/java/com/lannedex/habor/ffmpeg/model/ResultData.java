package com.lannedex.habor.ffmpeg.model;

/**
 * The output of a finished ffmpeg call: the written file and how long the session ran, in ms.
 */
public class ResultData {
    private String path;
    private long duration;

    public ResultData(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
