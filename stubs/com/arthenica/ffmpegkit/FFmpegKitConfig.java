// Part of a small replacement of ffmpeg-kit (retired, native, not served here) that hands each
// command on to the ffmpeg program installed on this machine.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKitConfig {
    static final Map<Long, Process> RUNNING = new ConcurrentHashMap<>();

    private FFmpegKitConfig() {
    }

    /** Runs ffmpeg with exactly the session's arguments, stdin closed, and waits for it to end. */
    public static void ffmpegExecute(FFmpegSession session) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(List.of(session.getArguments()));
        long start = System.currentTimeMillis();
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            process.getOutputStream().close();
            RUNNING.put(session.getSessionId(), process);
            session.setState(SessionState.RUNNING);
            int exitCode = process.waitFor();
            session.complete(new ReturnCode(exitCode), System.currentTimeMillis() - start);
        } catch (Exception e) {
            session.fail(e, System.currentTimeMillis() - start);
        } finally {
            RUNNING.remove(session.getSessionId());
        }
    }
}
