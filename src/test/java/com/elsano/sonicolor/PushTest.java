/*
 * Covers push messages in both directions: a message that arrives while the app runs, a launch or
 * new intent carrying a notification's extras, and a new token. A message with a target_url shows
 * a dialog with its title and body over hidden content. View then loads the target with token and
 * uuid appended and arms handleNextDownload, so that the next download brings the content back.
 */
package com.elsano.sonicolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PushTest extends AppTestBase {

    private static void receive(RemoteMessage message) {
        // Builds and creates the service, then delivers the message straight to onMessageReceived.
        // idle lets the dialog the service posts appear.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(message);
        idle();
    }

    private static RemoteMessage message(String targetUrl) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Sale").addData("body", "Half price today");
        // A null target leaves target_url out of the data.
        return (targetUrl == null ? builder : builder.addData("target_url", targetUrl)).build();
    }

    private static AlertDialog dialog() {
        // Returns the most recent dialog Robolectric saw, cast so its buttons can be reached.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void aMessageWhileTheAppRunsShowsTheDialogAndViewLoadsItsTarget() throws Exception {
        start(null);
        receive(message("https://app.appmaker.example/sale?id=7"));
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sale", shadowOf(dialog).getTitle());
        assertEquals("Half price today", shadowOf(dialog).getMessage());
        assertEquals(View.INVISIBLE, activity.contentView.getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The target's own query is kept, so customapp is not added; only token and uuid are.
        assertEquals("https://app.appmaker.example/sale?id=7&token=&uuid=" + activity.uuid, loadedUrl());
        assertTrue(activity.handleNextDownload);
    }

    @Test
    public void aLaunchFromANotificationShowsTheDialogOnceSetUp() throws Exception {
        Intent notification = new Intent().putExtra("target_url", "https://app.appmaker.example/news")
                .putExtra("title", "News").putExtra("body", "Read it");
        // Notification extras on the launch intent reach the dialog once the setup is done.
        start(notification);
        assertEquals("News", shadowOf(dialog()).getTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://app.appmaker.example/news?token=&uuid=" + activity.uuid, loadedUrl());
    }

    @Test
    public void aNewIntentFromANotificationShowsTheDialog() throws Exception {
        start(null);
        controller.newIntent(new Intent().putExtra("target_url", "https://app.appmaker.example/n").putExtra("title", "Again"));
        idle();
        assertEquals("Again", shadowOf(dialog()).getTitle());
    }

    @Test
    public void aNewTokenIsKept() throws Exception {
        // onNewToken stores the token in the same two places as the token task's listener does.
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("fresh-token");
        assertEquals("fresh-token", Constants.TOKEN);
        assertEquals("fresh-token", PrefsUtils.getVariableFromPrefs(RuntimeEnvironment.getApplication(), "token_new", ""));
    }

    @Test
    public void theSetupDropsTheTokenWhenNotificationsAreOff() throws Exception {
        PrefsUtils.saveVariableIntoPrefs(RuntimeEnvironment.getApplication(), "token_new", "old-token");
        // With notifications turned off, the setup empties the stored token even though prefs held
        // one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        start(null);
        assertEquals("", Constants.TOKEN);
        assertEquals("", PrefsUtils.getVariableFromPrefs(activity, "token_new", null));
    }

    @Test
    public void okLeavesThePage() throws Exception {
        start(null);
        String page = loadedUrl();
        receive(message("https://app.appmaker.example/sale"));
        // The negative button only closes the dialog, and the loaded page stays the same.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog().isShowing());
        assertEquals(page, loadedUrl());
    }

    @Test
    public void aDownloadAfterViewShowsTheContentAgain() throws Exception {
        start(null);
        receive(message("https://app.appmaker.example/file.pdf"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.INVISIBLE, activity.contentView.getVisibility());
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("https://app.appmaker.example/file.pdf", "ua", null, "application/pdf", 10);
        // The download restores the content and clears the flag, so only the first download after
        // View does this.
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        assertFalse(activity.handleNextDownload);
    }

    @Test
    public void aMessageWithoutTargetUrlShowsNoDialog() throws Exception {
        start(null);
        receive(message(null));
        // Without target_url, no dialog is created at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
