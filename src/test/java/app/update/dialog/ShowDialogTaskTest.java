/*
 * Checks the update dialog that ShowDialogTask shows for an UpdateConfig. Each test builds a
 * config, calls run() directly on the test thread, takes the newest dialog from ShadowDialog and
 * clicks one of its buttons by view id. Results are read from the dialog, from PrefsStore and from
 * the activity's shadow. Type "2" is treated as an optional update and type "1" as a forced one.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.config.loader.PrefsStore;
import com.zf.wkxns.mi.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// An optional update shows its text; "later" closes it and marks the update as checked; a forced one quits the game.
@RunWith(RobolectricTestRunner.class)
public class ShowDialogTaskTest {
    /**
     * Builds a config with the type under test; fileName "game.apk" is also the PrefsStore key the
     * second test stores the downloaded file's path under.
     */
    private static UpdateConfig config(String type) {
        UpdateConfig config = new UpdateConfig(null);
        config.type = type;
        config.description = "Bug fixes";
        config.fileName = "game.apk";
        return config;
    }

    @Test
    public void updateDialogShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateConfig optional = config("2");
        new ShowDialogTask(new UpdateDialog(optional), true, activity, optional).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        // Lets any work the click posted to the main looper finish before the dialog state and the
        // stored flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsStore.getBoolean("splash", "update_checked", false));

        UpdateConfig forced = config("1");
        // The same activity is reused; the right button of the forced dialog is expected to finish
        // it rather than only close the dialog.
        new ShowDialogTask(new UpdateDialog(forced), true, activity, forced).run();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadedUpdateIsHandedToTheInstallerAsAContentUri() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "game.apk");
        // One byte is written so a real file exists at the path the install intent must point to.
        Files.write(apk.toPath(), new byte[]{1});
        // The apk path is stored under the config's fileName, which is where the dialog looks for
        // an already downloaded update.
        PrefsStore.putString("", "game.apk", apk.getPath());
        UpdateConfig optional = config("2");
        new ShowDialogTask(new UpdateDialog(optional), true, activity, optional).run();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}
