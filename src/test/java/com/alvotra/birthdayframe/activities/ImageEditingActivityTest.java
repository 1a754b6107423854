/*
 * Drives the editor under Robolectric through several flows: opening on a frame, picking from the
 * gallery and the camera permission flow. It also covers a restart during capture, dragging and
 * pinching the photo, and a banner shown only when online. The static helpers are also used by
 * SaveTest. A content provider registered under MediaStore's authority answers the editor's media
 * queries and scans.
 */
package com.alvotra.birthdayframe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    /**
     * The provider must be registered before the activity is built, so queries made during setup
     * reach it; the editor opens on frame3.
     */
    static ActivityController<ImageEditingActivity> buildEditor() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        return Robolectric.buildActivity(ImageEditingActivity.class, new Intent().putExtra("FrmID", R.drawable.frame3)).setup();
    }

    static ImageEditingActivity startEditor() {
        return buildEditor().get();
    }

    /** Runs the main looper until the background work has put a drawable in the view. */
    static void awaitDrawable(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; idling runs whatever the background
        // work posted to the main thread. On timeout it returns quietly and leaves the failure to
        // the caller's assertion.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static File writePhoto(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 image whose 4:3 shape the gallery test checks.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static MotionEvent touch(int action, float x, float y) {
        // Down time and meta state are 0; the single pointer at (x, y) also has those as its raw
        // coordinates.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Ids 0 and 1 in index order, so getX(0) and getX(1) read the two fingers.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // After the coords come meta state 0, button state 0, precision 1 on both axes, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The system's answer to a permission request, delivered as the system delivers it. */
    static void answerCameraPermission(Activity activity, int requestCode, int result) {
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // requestPermissions answers through the activity-result channel under this prefix, which
        // the activity turns into onRequestPermissionsResult; the request code must match that of
        // the request.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
    }

    /** The device's media store: one image, whose DATA column is its file path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share one value; the
         * test sets it before a pick, and call() sets it at a scan.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets one row holding path, in whichever single column was asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // A scan of the camera's output file indexes it as the image.
            path = arg;
            Bundle scanned = new Bundle();
            // Always the same media Uri, the one the gallery test also picks.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void opensOnTheFrameAndBackLeaves() {
        ImageEditingActivity editor = startEditor();
        ImageView frame = (ImageView) editor.findViewById(R.id.iv_frm);
        // The frame view's drawable must come from the resource id given in "FrmID".
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());

        editor.findViewById(R.id.br_back).performClick();
        // Back on the toolbar finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void galleryPickIsShownInThePhotoView() throws Exception {
        ImageEditingActivity editor = startEditor();
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_img);
        editor.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A cancelled pick leaves the photo view empty.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(photo.getDrawable());

        // The path is set before the result arrives, because the editor resolves the picked Uri
        // through the provider's query.
        MediaProvider.path = writePhoto(new File(editor.getCacheDir(), "picked.png")).getPath();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        awaitDrawable(photo);

        // 40x30 fitted into the view keeps its 4:3 shape.
        assertEquals(photo.getWidth(), photo.getDrawable().getIntrinsicWidth());
        // Example: a view 400 px wide gives a 400x300 drawable.
        assertEquals(photo.getWidth() * 3 / 4, photo.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void pathOfAFileUriIsItsOwn() {
        // A file Uri gets no row from the resolver, so its own path comes back.
        assertEquals("/sdcard/a.jpg", Utility.getRealPathFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(new File("/sdcard/a.jpg"))));
    }

    @Test
    public void cameraAsksAgainOnlyWhileTheUserMayAnswerAndShowsTheShotAfterARestart() throws Exception {
        ActivityController<ImageEditingActivity> controller = buildEditor();
        ImageEditingActivity editor = controller.get();
        ShadowActivity shadow = shadowOf(editor);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit intents resolve only to activities whose filter has CATEGORY_DEFAULT, so
        // without it the editor would find no camera.
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capturing);

        editor.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        // Without the permission, the first tap asks for it instead of opening the camera.
        assertEquals(Manifest.permission.CAMERA, ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // A plain denial may be asked again; after "don't ask again", or an empty answer, nothing more is asked.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Rationale true plus a denial: the editor asks again.
        answerCameraPermission(editor, ask.requestCode, PackageManager.PERMISSION_DENIED);
        ask = shadow.getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Rationale false plus a denial, then an empty answer as for a cancelled request: neither
        // answer starts anything.
        answerCameraPermission(editor, ask.requestCode, PackageManager.PERMISSION_DENIED);
        editor.onRequestPermissionsResult(ask.requestCode, new String[0], new int[0]);
        assertNull(shadow.getNextStartedActivityForResult());

        // The grant is set on the application as well, so the editor's own permission check agrees
        // with the answer.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerCameraPermission(editor, ask.requestCode, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is told where to write, and MediaProvider.path now holds the file the editor
        // scanned.
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File shot = new File(MediaProvider.path);
        assertEquals(Utility.Edit_Folder_name, shot.getParentFile().getName());
        assertTrue(shot.getName().endsWith(".jpg"));

        // The system may destroy the editor while the camera runs and make it anew for the result.
        writePhoto(shot);
        // recreate destroys the instance and builds a new one, so the shot's path must survive
        // into the new editor for the result to be shown.
        editor = controller.recreate().get();
        // A null prefix marks a plain activity result; no data is passed, so the editor must rely
        // on the path it kept.
        shadowOf(editor).internalCallDispatchActivityResult(null, capture.requestCode, Activity.RESULT_OK, null);
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_img);
        awaitDrawable(photo);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void photoDragsPinchesAndTurns() {
        View photo = startEditor().findViewById(R.id.iv_img);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // A step of 30 by 40 lies 50 px from the down point, beyond the slop, so the up that
        // follows is not a click.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 90));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);

        // Two fingers 100 apart on a line move to 200 apart on an upright one.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The new down cleared the old drag position; the second finger's index, 1, goes into the
        // action bits.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The span goes from 100 to 200 at scale 1, giving scale 2; the line between the fingers
        // turns from 0° to 90°, so the rotation becomes 90.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
        // The two-finger branch never translates, so the earlier drag stays.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
    }

    @Test
    public void bannerShowsOnlyWhenOnline() {
        // A fresh editor sees Robolectric's default connected network.
        assertEquals(View.VISIBLE, startEditor().findViewById(R.id.adView).getVisibility());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, Utility.isNetworkAvailable reports offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, startEditor().findViewById(R.id.adView).getVisibility());
    }
}
