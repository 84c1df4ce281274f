// Part of a small replacement of ffmpeg-kit (retired, native, not served here) that hands each
// command on to the ffmpeg program installed on this machine.
package com.arthenica.ffmpegkit;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FFmpegSession {
    private final long sessionId;
    private volatile SessionState state = SessionState.CREATED;
    private ReturnCode returnCode;
    private long duration;
    private String failStackTrace;

    FFmpegSession(long sessionId) {
        this.sessionId = sessionId;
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
