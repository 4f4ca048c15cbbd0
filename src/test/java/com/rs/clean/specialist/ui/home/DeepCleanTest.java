/*
 * Covers the deep-clean hub and its three file lists (photos and videos, audio, install packages)
 * on the Robolectric external storage. setUp grants the storage permissions. Each test writes
 * small files under that root, including a decoy the screen must not list, starts the list screen
 * and polls the main looper until its scanning view is gone. The list tests tick adapter
 * positions, remembering each item's path, clear through two dialogs, and then compare both the
 * disk and the adapter with the ticked set. The last test denies the permissions and checks that
 * no explicit screen is opened.
 */
package com.rs.clean.specialist.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.clean.dialog.DeleteConfirmDialog;
import app.dialog.ConfirmDialog;
import app.dialog.DeleteFileDialog;
import app.dialog.PermissionTipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rs.clean.specialist.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Deep clean hub, photos/videos, audio files and install packages. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {
    private File root;

    @Before
    public void setUp() {
        // Every file the tests write lives under this directory, which is where the screens scan.
        root = Environment.getExternalStorageDirectory();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that the scans run; the permission test revokes them itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void deepCleanShowsStorageUsageThenOpensPhotosAndVideos() throws Exception {
        // 16 GiB in 4 KiB blocks, 4 GiB of them available
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 1048576, 1048576);
        DeepYHClearActivity activity = Robolectric.buildActivity(DeepYHClearActivity.class).setup().get();
        // Used space is total minus available, 16 − 4 = 12, shown with one decimal.
        assertEquals("已用/共：12.0GB/16.0GB", text(activity, R.id.tv_av_tot_memory));
        // The scan finishes off the main thread, so the loop sleeps and drains the main looper
        // until tv_stop is gone. It gives up after 500 rounds of 20 ms, about ten seconds.
        for (int i = 0; i < 500 && activity.findViewById(R.id.tv_stop).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.ll_sptp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The photos-and-videos entry opens VideoPhotoActivity with file_type 1.
        assertEquals(1, next.getIntExtra("file_type", 0));
    }

    @Test
    public void photosAndVideosDeletesTickedFilesOnly() throws Exception {
        // The four files under DCIM/Camera are the set type 1 must list; e.mp3 in Music is the
        // decoy it must leave out.
        List<File> files = files("DCIM/Camera", "a.jpg", "b.png", "c.mp4", "d.mkv");
        file("Music", "e.mp3");
        VideoPhotoActivity activity = start(VideoPhotoActivity.class, 1);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertEquals(4, rv.getAdapter().getItemCount());
        List<File> ticked = tick(rv, 0, 3);
        clearAndConfirm(activity);
        checkDeleted(files, ticked, rv);

        // Two of the four files remain, and types 2 and 3 are each expected to list exactly one of
        // them.
        assertEquals(1, listed(start(VideoPhotoActivity.class, 2)));
        assertEquals(1, listed(start(VideoPhotoActivity.class, 3)));
    }

    @Test
    public void audioDeletesTickedFilesOnly() throws Exception {
        List<File> files = files("Music", "a.mp3", "b.wav", "c.m4a");
        // d.jpg is the decoy the audio list must not show. Type 0 makes start send no file_type
        // extra.
        file("DCIM", "d.jpg");
        AudioFileActivity activity = start(AudioFileActivity.class, 0);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        List<File> ticked = tick(rv, 1);
        clearAndConfirm(activity);
        checkDeleted(files, ticked, rv);
    }

    @Test
    public void installPackagesDeletesTickedApksOnly() throws Exception {
        List<File> files = files("Download", "a.apk", "b.apk", "c.apk");
        // d.txt sits in the same folder to check that only .apk files are listed.
        file("Download", "d.txt");
        InstallPkgActivity activity = start(InstallPkgActivity.class, 0);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        List<File> ticked = tick(rv, 0, 2);
        clearAndConfirm(activity);
        checkDeleted(files, ticked, rv);
    }

    @Test
    public void eleventhTickIsRefused() throws Exception {
        // Eleven files give one more than the cap of ten checked below.
        String[] names = new String[11];
        for (int i = 0; i < names.length; i++) names[i] = i + ".mp3";
        files("Music", names);
        AudioFileActivity activity = start(AudioFileActivity.class, 0);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        tick(rv, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("已选择10个", text(activity, R.id.tv_select_count));
        // The eleventh tick is refused with a toast and leaves the count at ten. Clicking position
        // 0 again unticks it, bringing the count to nine.
        click(rv, 10);
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择10个", text(activity, R.id.tv_select_count));
        click(rv, 0);
        assertEquals("已选择9个", text(activity, R.id.tv_select_count));
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        // Only an audio file exists, so the package list has no data and the adapter's single item
        // is its empty view. The clear button must stay disabled.
        file("Music", "a.mp3");
        InstallPkgActivity activity = start(InstallPkgActivity.class, 0);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, rv.getAdapter().getItemViewType(0));
        assertFalse(activity.findViewById(R.id.tv_clear).isEnabled());
    }

    @Test
    public void refusedPermissionShowsConfirmDialogWithoutScan() {
        // With both permissions denied, the deep-clean link on the finish screen goes through the
        // permission tip first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class).setup().get();
        finish.findViewById(R.id.ll_sdql).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermissionTipDialog);
        tip.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(finish).getLastRequestedPermission();
        // The denial is fed in by hand, using the request code and permissions Robolectric
        // recorded for the last request.
        finish.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Drains every started intent. Any intent with a component would be an explicit screen
        // such as the scan, so each component must be null.
        for (Intent i; (i = shadowOf(finish).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    /**
     * Opens a list screen and waits for its scan. file_type is added only when non-zero, so 0
     * starts the screen with no extra. The loop polls up to 500 times at 10 ms, and the final
     * assert fails the test if the scanning view never went away.
     */
    private <T extends Activity> T start(Class<T> cls, int fileType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (fileType != 0) intent.putExtra("file_type", fileType);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 500 && activity.findViewById(R.id.rl_scaning).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rl_scaning).getVisibility());
        return activity;
    }

    private int listed(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Records each item's file before clicking it, so the returned list holds the ticked files in
     * click order even if the click changes the data.
     */
    private List<File> tick(RecyclerView rv, int... positions) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        List<File> ticked = new ArrayList<>();
        for (int p : positions) {
            ticked.add(new File(pathOf(adapter.getData().get(p))));
            click(rv, p);
        }
        return ticked;
    }

    private void click(RecyclerView rv, int position) {
        // A RecyclerView only has view holders for laid-out items. The list is therefore scrolled
        // to the position and measured and laid out at a fixed 1080 × 1920 before the holder is
        // looked up; otherwise findViewHolderForAdapterPosition could return null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clearAndConfirm(Activity activity) {
        View clear = activity.findViewById(R.id.tv_clear);
        assertTrue(clear.isEnabled());
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog asks for confirmation. After its tv_sure click, the latest dialog must
        // be the separate one shown when deletion is done.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DeleteFileDialog);
        ask.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof DeleteConfirmDialog && done.isShowing());
    }

    private void checkDeleted(List<File> files, List<File> ticked, RecyclerView rv) {
        // Each written file must exist exactly when it was not ticked, and the assertion message
        // names the file that breaks this.
        for (File f : files) assertEquals(f.getName(), !ticked.contains(f), f.exists());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The adapter drops the deleted items: its size is the untouched count, and none of its
        // remaining paths is a ticked one.
        assertEquals(files.size() - ticked.size(), adapter.getData().size());
        for (Object item : adapter.getData()) assertFalse(ticked.contains(new File(pathOf(item))));
    }

    /**
     * Items are reached through a wildcard adapter, so the path is read through a public getPath
     * method by reflection. An item without that method turns into an AssertionError.
     */
    private static String pathOf(Object item) {
        try {
            return (String) item.getClass().getMethod("getPath").invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<File> files(String dir, String... names) throws Exception {
        List<File> list = new ArrayList<>();
        for (String name : names) list.add(file(dir, name));
        return list;
    }

    private File file(String dir, String name) throws Exception {
        // Parent folders are created on demand, and each file gets 2048 zero bytes so that it is
        // not empty.
        File f = new File(new File(root, dir), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        return f;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
