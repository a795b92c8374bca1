/*
 * Tests recording on the audio screen, uploading the recording, and the request of the note detail
 * screen, checking results through toasts, screen state and the GetAudioEvent posted on RxBus.
 * Each test instance subscribes to that event when it is built and unsubscribes afterwards, so the
 * list holds only this test's events. recordTone() grants every permission, primes a microphone,
 * then holds and releases the record button, leaving a saved file whose path the toast reports;
 * the upload tests build on it.
 */
package com.bellavan.medic.checkroom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bellavan.medic.checkroom.activity.NoteDetailActivity;
import com.bellavan.medic.checkroom.activity.RecordAudioActivity;
import com.bellavan.medic.checkroom.activity.SettingLocalHostActivity;
import com.bellavan.medic.checkroom.event.GetAudioEvent;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

public class RecordAudioTest extends AppTestBase {
    /**
     * Copy-on-write, so the subscriber can add while the test reads, even from another thread.
     */
    private final List<GetAudioEvent> events = new CopyOnWriteArrayList<>();
    /**
     * The field initialiser runs once per test, because JUnit builds a new instance for each.
     */
    private final Subscription subscription = RxBus.getInstance().toObservable(GetAudioEvent.class).subscribe(events::add);

    @After
    public void quiet() {
        subscription.unsubscribe();
        // Resets the audio source given to the shadow recorder so it does not carry into the next
        // test.
        ShadowAudioRecord.clearSource();
    }

    /** The recording screen, its permissions granted. */
    private static RecordAudioActivity screen() {
        // All four are granted, so no permission dialog comes between the test and the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return start(RecordAudioActivity.class, null);
    }

    private static RecordAudioActivity recordTone() {
        AddNotesTest.microphone();
        RecordAudioActivity screen = screen();
        TextView tips = screen.findViewById(R.id.tips);
        // A long click starts recording; the tips text confirms it began before the release is
        // sent.
        screen.findViewById(R.id.register_record_btn).performLongClick();
        waitFor(() -> "开始录音".contentEquals(tips.getText()));
        long t = SystemClock.uptimeMillis();
        // The release is a bare ACTION_UP at (5,5), with down and event time both set to now, so
        // it lands inside the button.
        screen.findViewById(R.id.register_record_btn).dispatchTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> "录音结束".contentEquals(tips.getText()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件保存成功,路径是"));
        return screen;
    }

    @Test
    public void recordingIsUploadedAndAnnounced() throws Exception {
        RecordAudioActivity screen = recordTone();
        // The saved path is whatever follows the toast prefix.
        String path = ShadowToast.getTextOfLatestToast().substring("文件保存成功,路径是".length());
        click(screen, R.id.btn_uplaod);
        waitFor(() -> events.size() == 1);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        GetAudioEvent event = events.get(0);
        assertEquals(path, event.getFilePath());
        // Fourteen digits sit between the prefix and the extension, e.g. Audio20250308090000.amr.
        assertTrue(event.getFileName().matches("Audio\\d{14}\\.amr"));
        // Fetching the file back from the announced URL and comparing sizes shows the whole file
        // arrived.
        try (InputStream in = new URL(event.getUrl() + event.getFileName()).openStream()) {
            assertEquals(new File(path).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void uploadBeforeAnyRecordingIsRefused() {
        RecordAudioActivity screen = screen();
        click(screen, R.id.btn_uplaod);
        assertEquals("您还没有录音", ShadowToast.getTextOfLatestToast());
        // drain lets pending work finish, so a late event would have arrived before the check.
        drain();
        assertTrue(events.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedUploadKeepsTheScreenForARetry() throws Exception {
        RecordAudioActivity screen = recordTone();
        // Only the first upload fails; the screen must stay open and the retry must post exactly
        // one event, which shows the failed attempt posted none.
        server = AddNotesTest.failOnce(server, () -> {
            click(screen, R.id.btn_uplaod);
            return null;
        });
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_uplaod);
        waitFor(() -> events.size() == 1);
        assertTrue(screen.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void noteDetailSendsItsRequest() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 takes any free loopback port; the server only records request bodies.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // A minimal SOAP reply whose result is an empty JSON object.
            byte[] out = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<requestResponse><requestResult>{}</requestResult></requestResponse></soap:Body></soap:Envelope>")
                    .getBytes(UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        recorder.start();
        try {
            SettingLocalHostActivity setting = start(SettingLocalHostActivity.class, null);
            // Pointing the app at the recorder makes the detail screen's request land there.
            type(setting, R.id.et_ip, "http://127.0.0.1:" + recorder.getAddress().getPort());
            click(setting, R.id.btn_sure);
            NoteDetailActivity detail = start(NoteDetailActivity.class,
                    new Intent(context(), NoteDetailActivity.class).putExtra("id", "M001"));
            waitFor(() -> !bodies.isEmpty());
            // The JSON travels inside XML with its quotes escaped as &quot;, so they are restored
            // before matching.
            String json = bodies.get(0).replace("&quot;", "\"");
            assertTrue(json, json.contains("\"code\":\"1051\"") && json.contains("\"id\":\"M001\""));
            assertFalse(detail.isFinishing());
        } finally {
            // Stopped with no delay, even when an assertion fails, so the port is freed.
            recorder.stop(0);
        }
    }
}
