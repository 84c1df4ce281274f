// Part of a small replacement of ffmpeg-kit (retired, native, not served here) that hands each
// command on to the ffmpeg program installed on this machine.
package com.arthenica.ffmpegkit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private final long sessionId;
    private final String[] arguments;
    private volatile SessionState state = SessionState.CREATED;
    private ReturnCode returnCode;
    private long duration;
    private String failStackTrace;

    private FFmpegSession(String[] arguments) {
        this.sessionId = NEXT_ID.getAndIncrement();
        this.arguments = arguments;
    }

    /** A new session for these ffmpeg arguments, with its own id; FFmpegKitConfig runs it. */
    public static FFmpegSession create(String[] arguments) {
        return new FFmpegSession(arguments);
    }

    void setState(SessionState state) {
        this.state = state;
    }

    void complete(ReturnCode returnCode, long duration) {
        this.returnCode = returnCode;
        this.duration = duration;
        state = SessionState.COMPLETED;
    }

    /** ffmpeg could not be run: the session carries the stack trace. */
    void fail(Exception e, long duration) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        failStackTrace = trace.toString();
        this.duration = duration;
        state = SessionState.FAILED;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** How long the session ran, in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
