// Part of a small replacement of ffmpeg-kit (retired, native, not served here) that hands each
// command on to the ffmpeg program installed on this machine.
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    private FFmpegKit() {
    }

    /** Ends the session's ffmpeg process while it runs. */
    public static void cancel(long sessionId) {
        Process process = FFmpegKitConfig.RUNNING.get(sessionId);
        if (process != null) {
            process.destroy();
        }
    }

    /** Ends every running session. */
    public static void cancel() {
        for (Process process : FFmpegKitConfig.RUNNING.values()) {
            process.destroy();
        }
    }
}
