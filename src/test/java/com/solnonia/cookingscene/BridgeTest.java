/*
 * Exercises MainActivity's bridge calls that need storage permissions, the package manager or the
 * home screen. Image saving asks for both storage permissions; answerRequest plays the user's
 * answer back into onRequestPermissionsResult and expects the page to hear the cust event first
 * whatever the answer. The save test then reads the files written to Robolectric's external
 * storage and the media scanner's record, while the other tests read the intents the activity
 * started from its shadow.
 */
package com.solnonia.cookingscene;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /** A 2 x 2 PNG with a red, a green, a blue and a black pixel. */
    private static final String DATA_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DAAMJg4j8AHfED/fXpZYoAAAAASUVORK5CYII=";
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED };

    /**
     * Clearing the scripts right before the result makes index 0 hold only what the result handler
     * emitted.
     */
    private static void answerRequest(MainActivity activity, int expectedCode, int[] results) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(expectedCode, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        RecordingWebView.scripts.clear();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("app.triggerEvent('cust');", RecordingWebView.scripts.get(0));
    }

    @Test
    public void grantedImageIsSavedAsDatedJpegAndScannedRefusedIsNot() throws Exception {
        MainActivity activity = (MainActivity) RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        String today = DateFormat.format("dd-MM-yyyy", new Date()).toString();

        // Refused here, so nothing may be written, yet the data URL stays stored on the activity.
        bridge.dataUrlToSaveImage(DATA_URL);
        answerRequest(activity, activity.REQUEST_DATA_URL_TO_SAVE_IMAGE, new int[] {
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
        assertFalse(dir.exists());
        // saveFile asks again under REQUEST_SAVE_FILE; once granted, the data URL kept from the
        // refused request is written, giving one file, and request_parameters_data_url is emptied.
        bridge.saveFile();
        answerRequest(activity, activity.REQUEST_SAVE_FILE, GRANTED);
        assertEquals(1, dir.listFiles().length);
        assertEquals("", activity.request_parameters_data_url);

        // Deleted so the next listFiles sees only the new save.
        dir.listFiles()[0].delete();
        bridge.dataUrlToSaveImage(DATA_URL);
        answerRequest(activity, activity.REQUEST_DATA_URL_TO_SAVE_IMAGE, GRANTED);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The name must be screenshot-, today's day-month-year date, three two-digit groups and
        // .jpg; the name itself is the failure message.
        assertTrue(saved[0].getName(),
                saved[0].getName().matches("screenshot-" + today + "-\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        try (InputStream in = new FileInputStream(saved[0])) {
            // Every JPEG file opens with 0xFF 0xD8, so the PNG from the data URL must have been
            // re-encoded, not copied.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));
        assertEquals("", activity.request_parameters_data_url);
    }

    @Test
    public void appQueriesAnswerFromThePackageManager() throws Exception {
        MainActivity activity = (MainActivity) RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);

        assertTrue(bridge.isInstalled("com.solnonia.cookingscene"));
        assertFalse(bridge.isInstalled("com.example.missing"));
        // A package that is not installed starts nothing and throws nothing back to the caller.
        bridge.runapp("com.example.missing");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // For the app's own package the started intent names MainActivity, its launcher activity.
        bridge.runapp("com.solnonia.cookingscene");
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // gamename and appPackage both answer with the package name.
        assertEquals("com.solnonia.cookingscene", bridge.gamename());
        assertEquals("com.solnonia.cookingscene", bridge.appPackage());
        assertEquals(activity.getString(R.string.app_name), bridge.appName());
    }

    @Test
    public void leavingGoesToTheHomeScreen() throws Exception {
        MainActivity activity = (MainActivity) RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);
        bridge.actionBackPress();
        bridge.actionExit();
        // actionBackPress and actionExit each start one intent; the loop takes them in order and
        // expects both to be a home-screen intent with only FLAG_ACTIVITY_NEW_TASK set.
        for (int i = 0; i < 2; i++) {
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertEquals(Collections.singleton(Intent.CATEGORY_HOME), home.getCategories());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        }
    }
}
