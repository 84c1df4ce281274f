// Part of a small replacement of ffmpeg-kit (retired, native, not served here) that hands each
// command on to the ffmpeg program installed on this machine.
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED, RUNNING, FAILED, COMPLETED
}
