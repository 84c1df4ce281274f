/*
 * Exposes ffmpeg operations to JavaScript: mixing several audio files into one, joining them end
 * to end, and extracting a single JPEG frame from a video. Each method validates args, builds an
 * ffmpeg argument list, runs it synchronously through FFmpegKit on the calling thread, and invokes
 * callback at the end with a CommonResult carrying the output path and duration or a message. The
 * sessionId field is shared by all methods: each run cancels the previously recorded session
 * before starting, cancel stops it on demand, and onActivityDestroy cancels every session.
 */
package com.lannedex.habor.ffmpeg;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.lannedex.habor.ffmpeg.model.CommonResult;
import com.lannedex.habor.ffmpeg.model.ResultData;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class FfmpegModule extends UniModule{
    String TAG = "habor:FFMPEG";
    /**
     * Id of the most recently started session; it stays set after a run finishes and is cleared
     * only when a cancel goes through it.
     */
    private Long sessionId;
    @Override
    public void onActivityDestroy(){
        super.onActivityDestroy();
        // The no-argument cancel stops all FFmpegKit sessions, not only the one in sessionId.
        FFmpegKit.cancel();
    }

    @UniJSMethod(uiThread = false)
    public void mixAudio(JSONObject args, UniJSCallback callback) {
        Log.d(TAG, "mixAudio--" + args);
        CommonResult result = new CommonResult();
        if (args != null) {
            if (args.containsKey("urls")) {
                // Comma-separated list; split drops trailing empty entries, so "a.mp3,b.mp3,"
                // gives 2 inputs, while "a.mp3" or an empty string gives 1 and is rejected below.
                String[] urls = args.getString("urls").split(",");
                if (urls.length > 1) {
                    List<String> commands = new ArrayList<>();
                    for (int i = 0; i < urls.length; i++) {
                        commands.add("-i");
                        commands.add(urls[i]);
                    }
                    // -filter_complex "amix=inputs=2:duration=longest"
                    commands.add("-filter_complex");
                    // The input count goes into the filter: for 3 urls this adds
                    // amix=inputs=3:duration=longest, so the mix lasts as long as the longest
                    // input.
                    commands.add("amix=inputs=" + urls.length + ":duration=longest");
                    commands.add("-metadata");
                    // Sets the output's title metadata to an empty value.
                    commands.add("title=");
                    // 导出音频地址
                    String output = new File(urls[0]).getParentFile().getPath() + "/" + UUID.randomUUID() + ".mp3";
                    if (args.containsKey("root") && !"".equals(args.getString("root"))){
                        output = args.getString("root") + "/" + UUID.randomUUID() + ".mp3";
                    }
                    commands.add(output);
                    Log.d(TAG, String.format("mixAudio--Command -- %s ", StringUtils.join(commands.toArray(), " ")));
                    // 默认进行任务停止
                    if(this.sessionId != null){
                        FFmpegKit.cancel(this.sessionId);
                        this.sessionId = null;
                    }
                    try{
                        // sessionId is recorded before the run, which blocks until ffmpeg exits.
                        FFmpegSession session = FFmpegSession.create(commands.toArray(new String[0]));
                        this.sessionId = session.getSessionId();
                        FFmpegKitConfig.ffmpegExecute(session);
                        // error is set to false only here; every failure path sets msg alone.
                        if (ReturnCode.isSuccess(session.getReturnCode())) {
                            result.setError(false);
                            result.setData(new ResultData(output, session.getDuration()));
                        } else {
                            // FAILED
                            Log.d(TAG, String.format("Command failed with state %s and rc %s.%s", session.getState(), session.getReturnCode(), session.getFailStackTrace()));
                            result.setMsg("处理失败");
                        }
                    }catch(Exception e){
                        result.setMsg("处理异常");
                    }
                } else {
                    result.setMsg("请传入至少2个转换文件");
                }
            } else {
                result.setMsg("没有找到转换文件");
            }
        } else {
            result.setMsg("参数错误");
        }
        // Every validation branch and the run itself end here, so callback is invoked once, at the
        // end of the method.
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public void concatAudio(JSONObject args, UniJSCallback callback) {
        Log.d(TAG, "concatAudio--" + args);
        CommonResult result = new CommonResult();
        if (args != null) {
            if (args.containsKey("urls")) {
                String[] urls = args.getString("urls").split(",");
                if (urls.length > 1) {
                    List<String> commands = new ArrayList<>();
                    for (int i = 0; i < urls.length; i++) {
                        commands.add("-i");
                        commands.add(urls[i]);
                    }
                    // -filter_complex "concat=n=2:v=0:a=1"
                    commands.add("-filter_complex");
                    // n is the input count, with v=0 and a=1 meaning no video stream and one audio
                    // stream in the joined output; for urls a,b,c this is concat=n=3:v=0:a=1.
                    commands.add("concat=n=" + urls.length + ":v=0:a=1");
                    // 导出音频地址
                    String output = new File(urls[0]).getParentFile().getPath() + "/" + UUID.randomUUID() + ".mp3";
                    if (args.containsKey("root") && !"".equals(args.getString("root"))){
                        output = args.getString("root") + "/" + UUID.randomUUID() + ".mp3";
                    }
                    commands.add(output);
                    Log.d(TAG, String.format("concatAudio--Command -- %s ", StringUtils.join(commands.toArray(), " ")));
                    // 默认进行任务停止
                    if(this.sessionId != null){
                        FFmpegKit.cancel(this.sessionId);
                        this.sessionId = null;
                    }
                    try{
                        FFmpegSession session = FFmpegSession.create(commands.toArray(new String[0]));
                        this.sessionId = session.getSessionId();
                        FFmpegKitConfig.ffmpegExecute(session);
                        if (ReturnCode.isSuccess(session.getReturnCode())) {
                            result.setError(false);
                            result.setData(new ResultData(output, session.getDuration()));
                        } else {
                            // FAILED
                            Log.d(TAG, String.format("Command failed with state %s and rc %s.%s", session.getState(), session.getReturnCode(), session.getFailStackTrace()));
                            result.setMsg("处理失败");
                        }
                    }catch(Exception e){
                        result.setMsg("处理异常");
                    }
                } else {
                    result.setMsg("请传入至少2个转换文件");
                }
            } else {
                result.setMsg("没有找到转换文件");
            }
        } else {
            result.setMsg("参数错误");
        }
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public void videoCover(JSONObject args, UniJSCallback callback) {
        Log.d(TAG, "videoCover--" + args);
        CommonResult result = new CommonResult();
        if (args != null) {
            if (args.containsKey("url")) {
                String url = args.getString("url");
                // 导出封面地址
                String output;
                // Unlike the audio methods, the output path is chosen before the command is built,
                // from root or the video's own directory.
                if (args.containsKey("root") && !"".equals(args.getString("root"))){
                    output = args.getString("root") + "/" + UUID.randomUUID() + ".jpg";
                }else{
                    output = new File(url).getParentFile().getPath() + "/" + UUID.randomUUID() + ".jpg";
                }
                List<String> commands = new ArrayList<>();
                commands.add("-ss");
                // -ss placed before -i seeks the input to the given time, default 0.200 seconds; a
                // supplied time is passed through unchanged.
                commands.add(args.containsKey("time") ? args.getString("time") : "0.200");
                commands.add("-i");
                commands.add(url);
                // -y overwrites an existing file, -frames:v 1 writes a single frame, and -f mjpeg
                // encodes it as JPEG.
                commands.add("-y");
                commands.add("-frames:v");
                commands.add("1");
                commands.add("-f");
                commands.add("mjpeg");
                commands.add(output);
                Log.d(TAG, String.format("concatAudio--Command -- %s ", StringUtils.join(commands.toArray(), " ")));
                // 默认进行任务停止
                if(this.sessionId != null){
                    FFmpegKit.cancel(this.sessionId);
                    this.sessionId = null;
                }
                try{
                    FFmpegSession session = FFmpegSession.create(commands.toArray(new String[0]));
                    this.sessionId = session.getSessionId();
                    FFmpegKitConfig.ffmpegExecute(session);
                    if (ReturnCode.isSuccess(session.getReturnCode())) {
                        result.setError(false);
                        result.setData(new ResultData(output, session.getDuration()));
                    } else {
                        // FAILED
                        Log.d(TAG, String.format("Command failed with state %s and rc %s.%s", session.getState(), session.getReturnCode(), session.getFailStackTrace()));
                        result.setMsg("处理失败");
                    }
                }catch(Exception e){
                    result.setMsg("处理异常");
                }
            } else {
                result.setMsg("没有找到转换文件");
            }
        } else {
            result.setMsg("参数错误");
        }
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public void cancel() {
        Log.d(TAG, "cancel--");
        if(this.sessionId != null){
            FFmpegKit.cancel(this.sessionId);
            this.sessionId = null;
        }
    }
}
