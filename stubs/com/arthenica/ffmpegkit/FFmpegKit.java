// Part of a small replacement of ffmpeg-kit (retired, native, not served here) that hands each
// command on to the ffmpeg program installed on this machine.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegKit {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Process> RUNNING = new ConcurrentHashMap<>();

    private FFmpegKit() {
    }

    /** Runs ffmpeg with exactly these arguments, stdin closed, and waits for it to end. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(NEXT_ID.getAndIncrement());
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(List.of(arguments));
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
        return session;
    }

    /** Ends the session's ffmpeg process while it runs. */
    public static void cancel(long sessionId) {
        Process process = RUNNING.get(sessionId);
        if (process != null) {
            process.destroy();
        }
    }

    /** Ends every running session. */
    public static void cancel() {
        for (Process process : RUNNING.values()) {
            process.destroy();
        }
    }
}
