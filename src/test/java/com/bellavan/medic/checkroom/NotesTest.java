/*
 * Checks the notes page (NotefFrag) of PatientInfoActivity for its text, picture and audio rows
 * and for its empty and failed states. openNotes and notes are static and package-visible so other
 * tests can reach a patient's notes the same way. row waits until the list has bound a position
 * before it returns that row's view. Audio goes through a MediaPlayer shadow whose media info is
 * set per test, and playback is observed through StarrySky.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.activity.PhotoViewActivity;
import com.bellavan.medic.checkroom.frag.NotefFrag;
import com.lzx.starrysky.StarrySky;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class NotesTest extends AppTestBase {
    /** Logs in as zhangwei, opens the patient's screen and its notes tab; returns the notes page. */
    static View openNotes(String patientId) {
        login("zhangwei", "123456");
        return notes(patientId);
    }

    /** Opens the patient's screen on its notes tab; returns the notes page. */
    static View notes(String patientId) {
        PatientInfoActivity info = start(PatientInfoActivity.class,
                new Intent(context(), PatientInfoActivity.class).putExtra("id", patientId));
        click(info, R.id.tv_note);
        // The page is found by fragment type rather than by pager index; if none exists the test
        // fails with an AssertionError.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotefFrag) {
                return f.getView();
            }
        }
        throw new AssertionError("no notes page");
    }

    /** The row view at an adapter position of the page's list, once laid out. */
    static View row(View page, int position) {
        RecyclerView rv = page.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition stays null until that position is bound and laid out,
        // so the returned view is never null.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void notesShowTextPictureAndAudioRows() {
        // Every media source reports a 1000 ms duration and a preparation delay of zero, which is
        // the length the audio row displays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View page = openNotes("1001");
        PatientInfoActivity info = (PatientInfoActivity) page.getContext();
        waitFor(() -> shows(page, "复查血常规：白细胞较前下降"));
        assertTrue(shows(page, "查房：胸痛缓解"));
        // The 1000 ms duration is shown as one second, written 1''.
        assertTrue(shows(row(page, 1), "1''"));

        // Row 2 is the picture note; tapping its background opens PhotoViewActivity with the
        // file's URL built on the server address.
        row(page, 2).findViewById(R.id.rl_bg).performClick();
        Intent photo = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.address() + "/files/ecg-0307.png", photo.getStringExtra("url"));
        assertNotNull(start(PhotoViewActivity.class, photo).findViewById(R.id.photo_view));

        row(page, 1).findViewById(R.id.rl_bg).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        // The song id is the note's date-time string, not its URL.
        assertEquals("2025-03-08 09:00:00", StarrySky.with().getNowPlayingSongId());
        // Playback starts the row's icon animation.
        waitFor(() -> row(page, 1).findViewById(R.id.iv_anim).getAnimation() != null);
        // Advancing the looper two seconds goes past the one-second duration, so playback
        // completes. Both the playing state and the row animation must then clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !StarrySky.with().isPlaying() && row(page, 1).findViewById(R.id.iv_anim).getAnimation() == null);
    }

    @Test
    public void emptyAndFailedListsShowTheirTips() {
        // Patient 1002 has no notes, so the empty tip shows and the failure tip does not.
        View page = openNotes("1002");
        waitFor(() -> shows(page, "暂无数据"));
        assertFalse(shows(page, "加载失败"));

        // With the server stopped, reopening patient 1001 shows the failure tip and none of the
        // note text seen before.
        server.stop();
        View notes = notes("1001");
        waitFor(() -> shows(notes, "加载失败"));
        assertFalse(shows(notes, "胸痛缓解"));
    }
}
