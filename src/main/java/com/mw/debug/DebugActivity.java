/*
 * Debug settings screen for the ad setup. onCreate loads the current AppConfig values into text
 * fields and spinners, the save button writes them all back, and text views show config texts,
 * AdManager status and count, and TextEncoder results for fixed strings. While DebugState.unlocked
 * is false, the settings view is hidden and a non-cancelable dialog asks for a code made of a
 * decoded prefix followed by the current time, formatted with a decoded pattern. A correct entry
 * sets DebugState.unlocked, and while it stays true later openings skip the dialog. A saved mode
 * of 1 also turns on test mode, debug and logging in a fresh ad init config each time the screen
 * opens.
 */
package com.mw.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.codec.TextEncoder;
import com.config.AppConfig;
import com.zf.game.mi.R;

import app.config3.AdManager;
import core.sdk.ads.config.init.InitConfig;
import core.sdk.ads.log.print.LogPrinter;
import app.config.loader.LogUtils;
import core.state.debug.DebugState;
import core.text.codec.strings.decode.StringCipher;
import core.text.codec.strings.decode.StringDecoder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugActivity extends Activity {
    /**
     * All of these are bound in onCreate. The save listener reads every one of them, so each must
     * be found before any click can arrive.
     */
    public EditText editName;
    public EditText editIdA;
    public Spinner spinnerEnvironment;
    public Spinner spinnerRegion;
    public EditText editPro;
    public Spinner spinnerChannel;
    public Spinner spinnerServer;
    public Spinner spinnerSwitch;
    public EditText editCode;
    public Spinner spinnerCodePreset;
    public EditText editExtra;
    public Spinner spinnerExtraPreset;
    public Spinner spinnerMode;

    public EditText editInput;
    public TextView textStatus;
    public View viewSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jcc);

        // The dialog view is inflated even when already unlocked. editDialogCode is final so the
        // positive-button listener can read it.
        final View dialogView = getLayoutInflater().inflate(R.layout.k7h, null);
        final EditText editDialogCode = dialogView.findViewById(R.id.iof);
        // viewSettings is assigned only in this branch. The positive listener relies on it to make
        // the settings view visible after a correct code.
        if (DebugState.unlocked == false) {
            viewSettings = findViewById(R.id.co2);
            viewSettings.setVisibility(View.INVISIBLE);

            Locale locale = Locale.getDefault();
            final SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 84), locale);
            // The code is computed once, when the screen opens. If the clock moves on before the
            // user confirms, this earlier value is still the one expected.
            final String code = sdf.format(new Date());
            // Logs a decoded label together with the time-based part of the expected code.
            LogUtils.logInfo(StringCipher.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 112) + code);

            // The negative button dismisses the dialog and finishes the activity, so a locked user
            // leaves without reaching the settings.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(StringDecoder.decode(new byte[]{}, 59)).setView(dialogView).setNegativeButton(StringCipher.decode(new byte[]{}, 233), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButton(StringCipher.decode(new byte[]{}, 242), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 通过反射修改弹窗父类中的字段
                    try {
                        // Sets a field declared in the dialog's superclass, named by a decoded
                        // string, to false before the check. A second field, also named by a
                        // decoded string, is set to true only on a match. Reflection failures are
                        // printed and ignored, so the code check still runs.
                        Class<?> clazz = dialog.getClass().getSuperclass();
                        Field field = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 253));
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The expected input is a decoded prefix followed by the time code. The
                    // comparison is exact and case-sensitive.
                    if (editDialogCode.getText().toString().equals(StringCipher.decode(new byte[]{}, 173) + code)) {
                        DebugState.unlocked = true;
                        viewSettings.setVisibility(View.VISIBLE);
                        try {
                            Class<?> clazz = dialog.getClass().getSuperclass();
                            Field field = clazz.getDeclaredField(StringCipher.decode(new byte[]{}, 177));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An explicit dismiss happens only on a match. A wrong entry only shows a
                        // decoded toast message.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DebugActivity.this, StringDecoder.decode(new byte[]{}, 78), Toast.LENGTH_SHORT).show();
                    }
                }
            }).create();
            // Non-cancelable, so the back key and taps outside the dialog cannot skip it; only the
            // two buttons act on it.
            dialog.setCancelable(false);
            dialog.show();
        }

        // The fields below are filled whatever the lock state is.
        editName = findViewById(R.id.kzd);
        editName.setText(AppConfig.getName());
        editIdA = findViewById(R.id.ctg);
        editIdA.setText(AppConfig.getIdA());

        spinnerEnvironment = findViewById(R.id.qso);
        // Each two-item spinner maps one decoded value to index 0 and every other value to index
        // 1. Saving stores the selected item's text, so the spinner entries must match the strings
        // AppConfig is compared against here.
        if (AppConfig.getEnvironment().equals(StringCipher.decode(new byte[]{}, 24))) {
            spinnerEnvironment.setSelection(0);
        } else {
            spinnerEnvironment.setSelection(1);
        }
        spinnerRegion = findViewById(R.id.q1m);
        if (AppConfig.getRegion().equals(StringDecoder.decode(new byte[]{}, 59))) {
            spinnerRegion.setSelection(0);
        } else {
            spinnerRegion.setSelection(1);
        }
        editPro = findViewById(R.id.pro);
        editPro.setText(AppConfig.getPro());
        spinnerChannel = findViewById(R.id.pch);
        if (AppConfig.getChannel().equals(StringCipher.decode(new byte[]{}, 242))) {
            spinnerChannel.setSelection(0);
        } else {
            spinnerChannel.setSelection(1);
        }
        spinnerServer = findViewById(R.id.b5q);
        if (AppConfig.getServer().equals(StringCipher.decode(new byte[]{}, 200))) {
            spinnerServer.setSelection(0);
        } else {
            spinnerServer.setSelection(1);
        }
        spinnerSwitch = findViewById(R.id.h21);
        if (AppConfig.getSwitchState().equals(StringCipher.decode(new byte[]{}, 148))) {
            spinnerSwitch.setSelection(0);
        } else {
            spinnerSwitch.setSelection(1);
        }

        editCode = findViewById(R.id.c6k);
        editCode.setText(AppConfig.getCode());
        spinnerCodePreset = findViewById(R.id.f75);
        // The field first shows the saved code from AppConfig. Choosing a preset replaces the text
        // with that item's string, and it can still be edited before saving.
        spinnerCodePreset.setSelection(0, false);
        spinnerCodePreset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editCode.setText(String.valueOf(spinnerCodePreset.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editExtra = findViewById(R.id.zq9);
        editExtra.setText(AppConfig.getExtra());
        spinnerExtraPreset = findViewById(R.id.c_4);
        // Same preset pattern as the code field: picking an item overwrites editExtra with the
        // item's string.
        spinnerExtraPreset.setSelection(0, false);
        spinnerExtraPreset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editExtra.setText(String.valueOf(spinnerExtraPreset.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerMode = findViewById(R.id.fug);
        // Mode 1 selects spinner index 1, builds an init config with test mode, debug and logging,
        // and passes its settings to LogPrinter and AdManager. Saving stores the selected
        // position, so position 0 or 1 and the stored mode stay in step.
        if (AppConfig.getMode() == 1) {
            spinnerMode.setSelection(1);
            InitConfig.Builder builder = new InitConfig.Builder();
            builder.enableTestMode();
            builder.setDebug(true);
            builder.enableLogging();
            InitConfig config = builder.build();
            if (config != null) {
                LogPrinter.getInstance().configure(config.getSettings());
            }
            AdManager.getManager().updateSettings(config.getSettings());
        } else {
            spinnerMode.setSelection(0);
        }
        // Writes every field back in one pass and then shows a decoded toast. No value is
        // validated before it is stored.
        findViewById(R.id.bl6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.setName(editName.getText().toString());
                AppConfig.setIdA(editIdA.getText().toString());
                AppConfig.setEnvironment(spinnerEnvironment.getSelectedItem().toString());
                AppConfig.setRegion(spinnerRegion.getSelectedItem().toString());
                AppConfig.setPro(editPro.getText().toString());
                AppConfig.setChannel(spinnerChannel.getSelectedItem().toString());
                AppConfig.setServer(spinnerServer.getSelectedItem().toString());
                AppConfig.setSwitchState(spinnerSwitch.getSelectedItem().toString());
                AppConfig.setCode(editCode.getText().toString());
                AppConfig.setExtra(editExtra.getText().toString());
                AppConfig.setMode(spinnerMode.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this, StringDecoder.decode(new byte[]{}, 138), Toast.LENGTH_SHORT).show();
            }
        });

        // Closes the screen without saving, so any unsaved edits are dropped.
        findViewById(R.id.p62).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editInput = findViewById(R.id.k0_);
        textStatus = findViewById(R.id.sm_);
        View buttonEncode = findViewById(R.id.dxi);
        buttonEncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editInput.getText().toString();
                // Shows TextEncoder's result for the typed text. Appending "" turns a result that
                // is not a string into text for setText.
                textStatus.setText(TextEncoder.encode(text) + "");
            }
        });

        ((TextView) findViewById(R.id.x_y)).setText(AppConfig.getTitleText());
        ((TextView) findViewById(R.id.e4f)).setText(AppConfig.getSummaryText());
        ((TextView) findViewById(R.id.k94)).setText(AppConfig.getDetailText());
        ((TextView) findViewById(R.id.ag_)).setText(AppConfig.getStatusText());
        ((TextView) findViewById(R.id.lp8)).setText(AppConfig.getNoteText());
        ((TextView) findViewById(R.id.dr3)).setText(AppConfig.getLabelText());
        ((TextView) findViewById(R.id.i6t)).setText(AppConfig.getHintText());
        ((TextView) findViewById(R.id.o87)).setText(AppConfig.getInfoText());

        ((TextView) findViewById(R.id.cv0)).setText(AppConfig.getPrefixText() + StringDecoder.decode(new byte[]{}, 199) + AppConfig.getSuffixText());
        ((TextView) findViewById(R.id.l6w)).setText(AppConfig.getProperty(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 66)));

        ((TextView) findViewById(R.id.aw3)).setText(AdManager.getManager().getStatus() + "");
        ((TextView) findViewById(R.id.pxp)).setText(AdManager.getManager().getCount() + "");

        ((TextView) findViewById(R.id.lmk)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 21)) + "");
        ((TextView) findViewById(R.id.al3)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 104)) + "");
        ((TextView) findViewById(R.id.n9j)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 23)) + "");

        ((TextView) findViewById(R.id.ph_)).setText(TextEncoder.encode(StringDecoder.decode(new byte[]{}, 42)) + "");
        ((TextView) findViewById(R.id.qoh)).setText(TextEncoder.encode(StringDecoder.decode(new byte[]{}, 195)) + "");
        ((TextView) findViewById(R.id.j2)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 196)) + "");

        ((TextView) findViewById(R.id.aic)).setText(TextEncoder.encode(StringDecoder.decode(new byte[]{}, 19)) + "");
        ((TextView) findViewById(R.id.odm)).setText(TextEncoder.encode(StringDecoder.decode(new byte[]{}, 228)) + "");

        ((TextView) findViewById(R.id.h8g)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 21)) + "");
        ((TextView) findViewById(R.id.mrc)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 173)) + "");
        ((TextView) findViewById(R.id.oqe)).setText(TextEncoder.encode(StringDecoder.decode(new byte[]{}, 151)) + "");
        ((TextView) findViewById(R.id.vhv)).setText(TextEncoder.encode(StringCipher.decode(new byte[]{}, 7)) + "");
    }
}
