package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs that act on AppActivity; the test plays the native code and the other apps. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.cpp", shadows = ActivityJobsTest.NativeSide.class)
public class ActivityJobsTest {
    /** Records what the Java side hands to the native code. */
    @Implements(PlatformUtilities.class)
    public static class NativeSide {
        static String path;
        static int status;

        @Implementation
        public static void nativeOnGalleryPicSelection(String path, int status) {
            NativeSide.path = path;
            NativeSide.status = status;
        }
    }

    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void fetchEmailKeepsPickedAccountOnly() {
        PlatformUtilities.emailAddr = "old";
        PlatformUtilities.fetchEmail();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("old", PlatformUtilities.emailAddr);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@b.c"));
        assertEquals("a@b.c", PlatformUtilities.emailAddr);
    }

    @Test
    public void galleryPickIsCopiedForNativeCode() throws Exception {
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{4, 2}));
        PlatformUtilities.openGalleryForProfilePicSelection();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, NativeSide.status);
        assertArrayEquals(new byte[]{4, 2}, Files.readAllBytes(Paths.get(NativeSide.path)));
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("", NativeSide.path);
        assertEquals(0, NativeSide.status);
    }

    @Test
    public void shareSendsPlainText() {
        PlatformUtilities.shareTextWithShareIntent("hi");
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("hi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void supportMailOffersMailAppsOrToasts() {
        PlatformUtilities.sendEmail("help@x.org", "Subj", "Body");
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"help@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subj", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Body\n") && body.endsWith("\n PRODUCT:" + Build.PRODUCT));
        shadowOf(activity.getApplication()).checkActivities(true);
        PlatformUtilities.sendEmail("help@x.org", "Subj", "Body");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendToBackMovesTask() {
        PlatformUtilities.sendToBack();
        assertTrue(shadow.isTaskMovedToBack());
    }

    @Test
    public void hideBottomBarHidesNavigation() {
        PlatformUtilities.hideBottomBar();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
