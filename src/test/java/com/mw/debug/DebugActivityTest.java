package com.mw.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.config.AppConfig;
import com.zf.game.mi.R;
import core.sdk.ads.log.print.LogPrinter;
import core.state.debug.DebugState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The debug screen opens behind the day's code (empty while its hidden format is), saves the settings it edits
// and turns on the ad test mode when the saved mode asks for it.
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Test
    public void unlocksAndSavesSettings() {
        DebugState.unlocked = false;
        AppConfig.setMode(1);
        AppConfig.setCode("7788");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertTrue(LogPrinter.getInstance().enabled);
        assertEquals(View.INVISIBLE, activity.viewSettings.getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DebugState.unlocked);
        assertEquals(View.VISIBLE, activity.viewSettings.getVisibility());
        // the presets' first layout keeps the saved code
        assertEquals("7788", activity.editCode.getText().toString());

        ((EditText) activity.findViewById(R.id.kzd)).setText("tester");
        activity.spinnerServer.setSelection(1);
        activity.findViewById(R.id.bl6).performClick();
        assertEquals("tester", AppConfig.getName());
        assertEquals("staging", AppConfig.getServer());
        assertEquals("7788", AppConfig.getCode());
    }
}
