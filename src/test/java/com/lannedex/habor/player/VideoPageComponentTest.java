/*
 * Exercises the habor-video component through UniHost, checking the VideoPlayer host view's state
 * and the component events the host hears. Every test starts with a src prop set. Events are read
 * with await, which removes them, and with labels, which lists what is still pending in order; the
 * tests rely on that removal to tell old events from new ones.
 */
package com.lannedex.habor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.lannedex.habor.host.UniHost;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoPageComponentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UniHost host;
    private VideoPlayer player;

    @Before
    public void setUp() throws Exception {
        host = UniHost.onNewActivity((label, value) -> { });
        // The component's host view is the VideoPlayer, whose state and views the tests inspect
        // directly.
        player = ((VideoPageComponent) host.plugin("habor-video")).getHostView();
        prop("src", "https://media.example/clip.mp4");
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
    }

    private void prop(String name, Object value) throws Exception {
        host.prop("habor-video", name, value);
    }

    private void call(String method, Object... args) throws Exception {
        host.call("habor-video", method, List.of(args));
    }

    private Map<?, ?> detail(String event) throws Exception {
        // Each component event carries a map whose detail entry holds the values; await waits up
        // to 1 s.
        return (Map<?, ?>) ((Map<?, ?>) host.await("event " + event, 1000)).get("detail");
    }

    @Test
    public void playFiresLoadEventsAndPlayThenPauseAndPlayFireOneEventEach() throws Exception {
        call("play");
        // The first play fires these four events, in this order.
        assertEquals(List.of("event loadeddata", "event loadstart", "event loadedmetadata", "event play"), host.labels());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Timeout 0 checks once and removes this play event, so the later list shows only the one
        // from the second play.
        host.await("event play", 0);
        call("pause");
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        call("play");
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The load events are still pending, and pause and the second play add exactly one event
        // each.
        assertEquals(List.of("event loadeddata", "event loadstart", "event loadedmetadata", "event pause", "event play"), host.labels());
    }

    @Test
    public void seekMovesThePlayerToTheTimeInMilliseconds() throws Exception {
        call("play");
        // seek takes seconds: 42 becomes 42000 ms on the manager and a timeupdate with currentTime
        // 42.
        call("seek", 42);
        assertEquals(42000L, player.getGSYVideoManager().getCurrentPosition());
        assertEquals(42L, detail("timeupdate").get("currentTime"));
    }

    @Test
    public void endingReportsTheDurationPropAndLoopStartsAgain() throws Exception {
        // On completion, the duration prop (30) is what timeupdate and ended report, and the
        // player stays in the auto-complete state.
        prop("duration", 30);
        call("play");
        player.onAutoCompletion();
        assertEquals(30, detail("timeupdate").get("currentTime"));
        assertEquals(30, detail("ended").get("duration"));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());

        prop("loop", true);
        // Removing the earlier loadstart means the one awaited below must come from the loop
        // restart.
        host.await("event loadstart", 0);
        player.onAutoCompletion();
        assertNotNull(host.await("event ended", 0));
        assertNotNull(host.await("event loadstart", 0));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void propsChangeWhatTheyNameOnThePlayer() throws Exception {
        // With the back button hidden and an empty title, the top bar is gone; a non-empty title
        // brings it back.
        prop("show-back-btn", false);
        prop("title", "");
        assertEquals(View.GONE, player.getTopContainer().getVisibility());
        prop("title", "Clip");
        assertEquals(View.VISIBLE, player.getTopContainer().getVisibility());
        assertEquals("Clip", player.getTitleTextView().getText().toString());

        // controls false hides both the start button and the bottom bar.
        prop("controls", false);
        assertEquals(View.GONE, player.getStartButton().getVisibility());
        assertEquals(View.GONE, player.getBottomContainer().getVisibility());

        // The anthology button is hidden by default; once shown, clicking it fires
        // anthology-click.
        assertEquals(View.GONE, player.getAnthologyView().getVisibility());
        prop("show-anthology-btn", true);
        assertEquals(View.VISIBLE, player.getAnthologyView().getVisibility());
        player.getAnthologyView().performClick();
        assertNotNull(host.await("event anthology-click", 0));

        String poster = folder.getRoot() + "/poster.png";
        // ffmpeg writes a single 32x32 red frame as the poster image.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1", poster)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, ffmpeg.waitFor());
        prop("poster", poster);
        ImageView thumb = (ImageView) player.getThumbImageView();
        // The poster loads asynchronously, so the looper is idled in 10 ms steps, up to 300 times,
        // until the thumbnail has a drawable.
        for (int i = 0; i < 300 && thumb.getDrawable() == null; i++) {
            host.idle(10);
        }
        assertNotNull(thumb.getDrawable());
    }
}
