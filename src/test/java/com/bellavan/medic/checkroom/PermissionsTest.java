/*
 * Drives the runtime permission flow of the upload and recording screens under Robolectric. A
 * screen's request shows up as a started BridgeActivity intent. refuse() launches that bridge,
 * denies everything it asks for and returns the permission names, while started() pulls intents
 * off the screen's started-activity queue and keeps the ones not yet wanted. The tests then follow
 * the dialogs the screens show: the rationale before a request, the offer of the settings page
 * after a refusal, the app details page it opens, and the toast shown on coming back.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellavan.medic.checkroom.activity.RecordAudioActivity;
import com.bellavan.medic.checkroom.activity.UploadPicActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PermissionsTest extends AppTestBase {
    /**
     * Intents already taken off the shadow queue but not yet matched; they stay here across calls,
     * so an intent popped while waiting for a different one is not lost.
     */
    private final List<Intent> started = new ArrayList<>();

    /** Waits until the screen has started an activity that matches, and takes it. */
    private Intent started(Activity screen, Predicate<Intent> which) {
        // A one-slot array lets the lambda set the result, and the value carries over between
        // polls.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so every one is moved into
            // started before any matching.
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            // If several intents match, the last one in list order wins.
            for (Intent intent : started) {
                if (which.test(intent)) {
                    found[0] = intent;
                }
            }
            // True only once a match is found and removed from the list, so the same intent can
            // never be returned twice.
            return found[0] != null && started.remove(found[0]);
        });
        return found[0];
    }

    /** Shows the permission request the screen starts and refuses it; returns what it asked. */
    private String[] refuse(Activity screen) {
        Intent request = started(screen, i -> i.getComponent() != null
                && BridgeActivity.class.getName().equals(i.getComponent().getClassName()));
        // Fails early if the request intent resolves to no declared activity.
        assertNotNull(context().getPackageManager().resolveActivity(request, 0));
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        // Building the bridge makes it request the permissions; every one is answered with
        // PERMISSION_DENIED, so two asked give two DENIED results.
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
        return asked.requestedPermissions;
    }

    private Intent settingsPage(Activity screen) {
        return started(screen, i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void missingPermissionsAreAskedForAndRefusalOffersSettings() {
        UploadPicActivity screen = start(UploadPicActivity.class,
                new Intent(context(), UploadPicActivity.class).putExtra("id", "1001"));
        // Storage is asked for first; the two calls at the end show that camera and then
        // microphone are each asked for alone after it.
        assertTrue(Arrays.asList(refuse(screen)).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message doubles as the failure text, so a mismatch shows what the dialog displayed.
        assertTrue(message(settings), message(settings).startsWith("以下权限已被禁止") && message(settings).contains("Storage"));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent page = settingsPage(screen);
        // The settings page must target this app, as a package URI built from its own package
        // name.
        assertEquals(Uri.fromParts("package", context().getPackageName(), null), page.getData());

        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(refuse(screen)));
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(refuse(screen)));
    }

    @Test
    public void rationaleComesFirstAndSettingsReturnIsAcknowledged() {
        // Only the microphone is left to ask for, and the package manager is told to show a
        // rationale for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        RecordAudioActivity screen = start(RecordAudioActivity.class, null);
        // The rationale is a framework AlertDialog, unlike the androidx settings dialog, so it is
        // read through ShadowAlertDialog.
        android.app.AlertDialog rationale = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        assertTrue(message(rationale).startsWith("应用需要以下权限") && message(rationale).contains("Microphone"));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // refused with "don't ask again": only the settings screen can grant it now
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(refuse(screen)));
        // Waiting for the androidx type skips past the framework rationale dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(rationale.isShowing());
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(settings).contains("Microphone"));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent page = settingsPage(screen);
        // Coming back from settings is simulated as a cancelled result for the same intent that
        // opened the page.
        shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals("您已从设置页面返回", ShadowToast.getTextOfLatestToast());
    }
}
