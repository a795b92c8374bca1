/*
 * Tests the screen for adding notes to a patient (UploadPicActivity) as a user would, against the
 * AppService server that AppTestBase starts, and checks the rows its list gains for text, picture,
 * handwriting and voice notes. The helpers open the screen for patient 1001, wait for list rows to
 * be bound, and feed the picker, the microphone and the media player fixed inputs through
 * Robolectric shadows. failOnce makes a single request fail and then returns a new server, which
 * the caller must keep in server so the base class stops it. The microphone source is global and
 * is cleared after each test.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.activity.UploadPicActivity;
import com.bellavan.medic.checkroom.activity.WriteActivity;
import com.lzx.starrysky.StarrySky;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

import appservice.AppService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class AddNotesTest extends AppTestBase {
    /**
     * Base64 text of the image that pickPicture writes to the cache directory as scan.png.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAIElEQVR42mM4ISf3HwaQ2QxYRYFsBqyiUB1YTWOggx0Ab8qfsfyH9IcAAAAASUVORK5CYII=";

    /** The upload screen for patient 1001 of a logged-in doctor, with every permission granted. */
    static UploadPicActivity openUpload() {
        // The grants go in before the screen starts, so any permission check it makes passes
        // without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A doctor must be logged in first; login only returns once the "isLogin" preference is
        // true.
        login("zhangwei", "123456");
        // The patient id goes in the "id" extra, as the notes page's add button sends it in the
        // first test.
        return start(UploadPicActivity.class, new Intent(context(), UploadPicActivity.class).putExtra("id", "1001"));
    }

    static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv);
    }

    static View row(Activity activity, int position) {
        // Rows are bound only after layout and only for positions on screen, so the looper is
        // idled until a holder exists for this position; waitFor fails after 30 s.
        waitFor(() -> rows(activity).findViewHolderForAdapterPosition(position) != null);
        return rows(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static void send(UploadPicActivity upload, String text) {
        // click idles the main looper only once, so the send request may still be in flight when
        // this returns and callers wait for its toast or row.
        type(upload, R.id.tv_et, text);
        click(upload, R.id.send);
    }

    /** Taps the picture button and answers the system picker with a PNG file. */
    private static void pickPicture(UploadPicActivity upload) throws Exception {
        // The file is rewritten on each call, so a second pick sends the same image again.
        File png = new File(context().getCacheDir(), "scan.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        click(upload, R.id.tv_pic);
        // The tap must start an activity for a result; taking it here also removes it from the
        // shadow's queue, so the next call sees the next start.
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answers the screen's own request with RESULT_OK and the file URI as the picked content.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** A microphone delivering a 440 Hz tone at 48 kHz in real time; the player knows 3 s files. */
    static void microphone() {
        // Robolectric's AudioRecord shadow calls readInShortArray for every read until
        // quietMicrophone clears the source.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Sleeps for as long as size samples last at 48 kHz, with at least 1 ms, so
                    // recording keeps real-time pace; for example 4800 samples give 4800 * 1000 /
                    // 48000 = 100 ms.
                    Thread.sleep(Math.max(1, size * 1000L / 48000));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it.
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++) {
                    // Sample i is 3000 * sin(2π * 440 * i / 48000), a 440 Hz wave that stays well
                    // inside the short range.
                    buffer[offset + i] = (short) (3000 * Math.sin(i * 2 * Math.PI * 440 / 48000));
                }
                // Reports every requested sample as read, so reads never come up short.
                return size;
            }
        });
        // Every source the MediaPlayer shadow prepares gets a 3000 ms duration and no preparation
        // delay, which matches the 3'' the voice row is expected to show.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Stops the stand-in; while the action runs, its port takes one connection and drops it, so the
     * action's request fails. Returns the stand-in started again on the same port.
     */
    static AppService failOnce(AppService server, Callable<?> action) throws Exception {
        // The port is kept so that the socket and the new server use the address the app was given
        // in startServer.
        int port = server.port();
        server.stop();
        try (ServerSocket broken = new ServerSocket()) {
            // Address reuse lets the socket bind the port that the server has just released, even
            // while old connections linger.
            broken.setReuseAddress(true);
            broken.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            // With a 10 ms timeout, accept throws SocketTimeoutException instead of blocking, so
            // each waitFor round can also idle the main looper that sends the request.
            broken.setSoTimeout(10);
            // The action runs while the port is listening, and its connection waits in the backlog
            // until it is accepted.
            action.call();
            waitFor(() -> {
                try {
                    // Accepting and closing at once drops the connection with no answer, so the
                    // app's request fails; the wait ends after the first such connection.
                    broken.accept().close();
                    return true;
                } catch (SocketTimeoutException e) {
                    return false;
                }
            });
        }
        // The caller must store this server in server, or stopServer would stop the one that is
        // already stopped.
        return AppService.start(port);
    }

    @After
    public void quietMicrophone() {
        // The source is static in the shadow, so clearing it keeps the tone out of later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void textNoteIsSentAndExitReloadsTheNotesList() {
        // NotesTest.openNotes gives the notes page of patient 1001 inside a PatientInfoActivity,
        // and the cast below depends on that.
        View page = NotesTest.openNotes("1001");
        page.findViewById(R.id.ll_add).performClick();
        // The add button only starts an intent; the test starts UploadPicActivity from that intent
        // itself and checks that the patient id travels along.
        Intent intent = shadowOf((PatientInfoActivity) page.getContext()).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("id"));
        UploadPicActivity upload = start(UploadPicActivity.class, intent);

        send(upload, "夜间无胸痛，继续观察");
        // 提交成功 is the toast expected once the note has been saved on the server.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(row(upload, 0), "夜间无胸痛，继续观察"));

        click(upload, R.id.iv_exit);
        assertTrue(upload.isFinishing());
        // Exiting is expected to make the still-open notes page load again and show the new note.
        waitFor(() -> shows(page, "夜间无胸痛，继续观察"));
    }

    @Test
    public void exitStillWorksAfterAPatientScreenWasClosed() {
        UploadPicActivity upload = openUpload();
        // A second patient screen, for 1002, is set up and then fully destroyed; exit on the
        // upload screen must still finish it.
        ActivityController<PatientInfoActivity> closed = Robolectric.buildActivity(PatientInfoActivity.class,
                new Intent(context(), PatientInfoActivity.class).putExtra("id", "1002")).setup();
        closed.pause().stop().destroy();
        click(upload, R.id.iv_exit);
        assertTrue(upload.isFinishing());
    }

    @Test
    public void pictureAndHandwritingBecomePictureRows() throws Exception {
        UploadPicActivity upload = openUpload();
        pickPicture(upload);
        waitFor(() -> rows(upload).getAdapter().getItemCount() == 1);
        // View type 1 marks a picture row, and the handwriting row below is checked against the
        // same type.
        assertEquals(1, rows(upload).getAdapter().getItemViewType(0));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        click(upload, R.id.tv_write);
        Intent intent = shadowOf(upload).getNextStartedActivity();
        WriteActivity write = start(WriteActivity.class, intent);
        View pad = write.findViewById(R.id.sign);
        // One stroke: down at (20,20), a move to (120,90) 50 ms later, and up at (160,140) at 100
        // ms, all sharing the down time t.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 140, 0));
        click(write, R.id.tv_save);
        // Saving closes the writing screen, after which its picture must reach the upload screen
        // as a second row.
        waitFor(write::isFinishing);
        waitFor(() -> rows(upload).getAdapter().getItemCount() == 2);
        assertEquals(1, rows(upload).getAdapter().getItemViewType(1));
    }

    @Test
    public void voiceNoteIsRecordedUploadedAndPlays() {
        microphone();
        UploadPicActivity upload = openUpload();
        click(upload, R.id.tv_audio);
        View talk = upload.findViewById(R.id.tv_speak);
        // The audio button swaps the text box (now GONE) for the hold-to-talk button.
        assertEquals(View.VISIBLE, talk.getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.tv_et).getVisibility());

        // A long press starts recording, and the recording hint is shown in a popup window.
        talk.performLongClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The finger is lifted only once the hint animation has a background.
        waitFor(() -> hint.findViewById(R.id.voice_rcd_hint_anim).getBackground() != null);
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at (5,5), inside the button, ends the press.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> rows(upload).getAdapter().getItemCount() == 1);
        // The 3'' text matches the 3000 ms that microphone() gives every media source.
        assertTrue(shows(row(upload, 0), "3''"));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the row must start StarrySky playback of a song whose id is "Audio", then 14
        // digits, then ".amr", and must set the row's animation.
        row(upload, 0).findViewById(R.id.rl_bg).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        assertTrue(StarrySky.with().getNowPlayingSongId().matches("Audio\\d{14}\\.amr"));
        waitFor(() -> row(upload, 0).findViewById(R.id.iv_anim).getAnimation() != null);
    }

    @Test
    public void emptyTextIsRefusedAndDeleteRemovesJustThatRow() {
        UploadPicActivity upload = openUpload();
        // An empty text gets the 您还没有填写任何内容 toast and adds no row.
        send(upload, "");
        assertEquals("您还没有填写任何内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(upload).getAdapter().getItemCount());

        send(upload, "第一条");
        send(upload, "第二条");
        send(upload, "第三条");
        // Three notes go in, then the middle one is deleted; the first and third must remain, in
        // that order.
        row(upload, 1).findViewById(R.id.iv_del).performClick();
        // One idle lets the removal reach the adapter before the rows are counted.
        idle();
        assertEquals(2, rows(upload).getAdapter().getItemCount());
        assertTrue(shows(row(upload, 0), "第一条"));
        assertTrue(shows(row(upload, 1), "第三条"));
    }

    @Test
    public void unsavedTextNoteIsToldAsFailed() {
        UploadPicActivity upload = openUpload();
        // With the server down the send fails, so the failure toast 提交失败 must appear instead.
        server.stop();
        send(upload, "第一条");
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedPictureUploadAddsNoRow() throws Exception {
        UploadPicActivity upload = openUpload();
        // The first pick happens while the port drops its connection, so that upload fails.
        server = failOnce(server, () -> {
            pickPicture(upload);
            return null;
        });
        // A second pick after the server is back must give exactly one row, which shows the failed
        // upload added none.
        pickPicture(upload);
        waitFor(() -> rows(upload).getAdapter().getItemCount() == 1);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count is checked again after the success toast, so a late row from the first pick
        // would still be caught.
        assertEquals(1, rows(upload).getAdapter().getItemCount());
    }
}
