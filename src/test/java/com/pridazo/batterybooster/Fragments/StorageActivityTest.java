/*
 * Tests StorageActivity as a file browser over Robolectric's external storage directory. Each test
 * creates files of a given size, starts the activity at the folder passed in the "PATH" extra, and
 * reads rows by asking the list adapter for fresh row views. AsyncTask work runs inline through
 * the overridden executor, and idling the main looper then delivers its results. The two browsing
 * tests grant storage permissions, and the last one does not.
 */
package com.pridazo.batterybooster.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    /**
     * Writes kb kilobytes of zero bytes at path under external storage, creating parent folders,
     * and returns the file.
     */
    private static File file(String path, int kb) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // For a nested path such as Music/a.mp3 this creates Music. For a top-level file the
        // parent is the storage root.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[kb * 1024]);
        }
        return f;
    }

    private static String name(ListView list, int position) {
        // A null convert view builds a new row, so the name shown is the adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_fileviewfrag_filename)).getText().toString();
    }

    @Test
    public void listsBySizeOpensFoldersDeletesFilesAndGoesBackUp() throws IOException {
        // With Runnable::run as executor, each AsyncTask's background work runs at once on the
        // calling thread. Only its main-thread callbacks wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 5 KB file next to a folder holding 2 KB: ordered by size, big.bin comes first and
        // Music second.
        File big = file("big.bin", 5);
        file("Music/a.mp3", 2);
        String root = Environment.getExternalStorageDirectory().getPath();
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class,
                new Intent().putExtra("PATH", root)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lv_fileView);
        assertEquals("big.bin", name(list, 0));
        assertEquals("Music", name(list, 1));

        // Clicking the file row opens a confirm dialog, and its positive button deletes the file.
        shadowOf(list).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(big.exists());
        // Only the Music folder row is left.
        assertEquals(1, list.getAdapter().getCount());

        // Row 0 is now the folder, and clicking it opens it, so its single entry a.mp3 becomes row
        // 0.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.mp3", name(list, 0));

        // Back from Music lists the root again, where Music is the only row.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Music", name(list, 0));
    }

    @Test
    public void aMusicFileShowsTheMusicIcon() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The '#' keeps MimeTypeMap from reading the extension, so the type is unknown.
        File song = file("Music/Nocturne_Op.9#2.mp3", 2);
        // Starting in the song's own folder makes the song row 0.
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class,
                new Intent().putExtra("PATH", song.getParent())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lv_fileView);
        ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_fileviewfragment_fileicon);
        // getCreatedFromResId reports which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_music, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAtTheTopOfTheFileSystemGoesHome() {
        // Storage permissions are not granted, so "/" is not scanned while the request is open.
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class,
                new Intent().putExtra("PATH", "/")).setup().get();
        // Removes the permission request's start from the queue, so the next read sees what back
        // started.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        activity.onBackPressed();
        // Back at "/" starts HomeScreenActivity and finishes the activity.
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
