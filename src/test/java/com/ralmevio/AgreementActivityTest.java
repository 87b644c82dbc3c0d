/*
 * Drives AgreementActivity under Robolectric and checks the agreement screen's texts, links and
 * agree/disagree flow. setUp clears the backup link and installs a DialogHelper callback that
 * records each outcome into calls, so tests can assert both the order and the number of outcomes.
 * Each test sets the "agreement"/"code" pref before start() builds a fresh activity, because that
 * code decides whether the negative button shows and whether closing asks again. HiddenColors
 * replaces Color.parseColor so the screen can inflate. links() returns the clickable spans in text
 * order, so an index matches a link's position on screen.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zf.app.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import app.config.loader.PrefsStore;
import sdk.dialog.DialogHelper;

/** The screen's colours are hidden (empty) strings: the test gives Color.parseColor one for "" so the jobs can run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgreementActivityTest.HiddenColors.class)
public class AgreementActivityTest {
    /**
     * Outcomes reported through the DialogHelper callback, in order. JUnit makes a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // With no backup link the screen uses the plain agreement text with two links.
        // eachLinkOpensThroughRemoteConfig overrides this to get the backup text with three links.
        PrefsStore.putString("splash", "backup_link", "");
        // DialogHelper.getInstance returns one shared helper across activities, so the callback is
        // replaced in every test to write into this instance's list.
        DialogHelper.getInstance(RuntimeEnvironment.getApplication()).callback = new DialogHelper.Callback() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onDisagree() {
                calls.add("disagree");
            }
        };
    }

    @Test
    public void agreeShowsTheTextsAndRecordsTheChoice() {
        // Code 1 hides the negative button, and close then disagrees at once without asking (see
        // codesThatDoNotAskCloseAtOnce).
        PrefsStore.putInt("agreement", "code", 1);
        // Starts from the disagreed state, so the later isAgreed() assertion proves that the
        // positive click changed it.
        DialogHelper.getInstance(RuntimeEnvironment.getApplication()).disagree();
        AgreementActivity a = start();
        TextView privacy = a.findViewById(R.id.privacy_text);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals(a.getString(R.string.privacy_title) + a.getString(R.string.privacy_content), privacy.getText().toString());
        TextView content = a.findViewById(R.id.agreement_content);
        assertEquals(a.getString(R.string.agreement_content_text), content.getText().toString());
        // Without a backup link the content text carries exactly two clickable spans.
        assertEquals(2, links(content).length);
        assertEquals(View.GONE, a.findViewById(R.id.negative_button).getVisibility());

        // Agreeing stores the choice, reports "agree" exactly once and finishes the screen.
        a.findViewById(R.id.positive_button).performClick();
        assertTrue(DialogHelper.getInstance(a).isAgreed());
        assertEquals(Arrays.asList("agree"), calls);
        assertTrue(a.isFinishing());
    }

    @Test
    public void disagreeAsksAgainThenGoesBackOrCloses() {
        // Code 5 shows the negative button and asks again through a cancel dialog before giving
        // up.
        PrefsStore.putInt("agreement", "code", 5);
        AgreementActivity a = start();
        View root = a.findViewById(R.id.agreement_root);
        a.findViewById(R.id.negative_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the cancel dialog is up, the root is INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertEquals(a.getString(R.string.cancel_content_text),
                ((TextView) dialog.findViewById(R.id.cancel_dialog_message)).getText().toString());
        // At code 5 the dialog's negative button returns to the agreement: the dialog is
        // dismissed, the root is visible again and nothing is reported.
        dialog.findViewById(R.id.cancel_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, root.getVisibility());

        a.findViewById(R.id.close_button).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog's close button also returns to the agreement, without reporting anything or
        // finishing the screen.
        dialog.findViewById(R.id.cancel_dialog_close).performClick();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(calls.isEmpty());
        assertFalse(a.isFinishing());

        // At code -1 the same negative choice in the cancel dialog is final: it reports
        // "disagree", leaves isAgreed() false and finishes the new activity.
        PrefsStore.putInt("agreement", "code", -1);
        a = start();
        a.findViewById(R.id.close_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog_negative).performClick();
        assertEquals(Arrays.asList("disagree"), calls);
        assertFalse(DialogHelper.getInstance(a).isAgreed());
        assertTrue(a.isFinishing());
    }

    @Test
    public void codesThatDoNotAskCloseAtOnce() {
        PrefsStore.putInt("agreement", "code", 1);
        AgreementActivity a = start();
        // Latest dialog before the click. The later assertSame proves that no new dialog was
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.close_button).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("disagree"), calls);
        assertTrue(a.isFinishing());

        // Code 4 behaves like code 1 for the negative button. calls keeps the first activity's
        // entry, hence two "disagree" entries.
        PrefsStore.putInt("agreement", "code", 4);
        a = start();
        a.findViewById(R.id.negative_button).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("disagree", "disagree"), calls);
    }

    @Test
    public void eachLinkOpensThroughRemoteConfig() {
        // A non-empty backup link switches the content to the backup text and adds a third link
        // that opens this URL.
        PrefsStore.putString("splash", "backup_link", "https://backup.test/kids");
        PrefsStore.putString("agreement", "fallback_link0", "https://company.test/terms");
        PrefsStore.putString("agreement", "primary_link0", "https://company.test/privacy");
        AgreementActivity a = start();
        TextView content = a.findViewById(R.id.agreement_content);
        assertEquals(a.getString(R.string.agreement_content_text_backup), content.getText().toString());
        String[] urls = {"https://company.test/terms", "https://company.test/privacy", "https://backup.test/kids"};
        ClickableSpan[] links = links(content);
        assertEquals(3, links.length);
        // Spans are in text order (terms, privacy, backup). Each click must start an activity
        // whose data string is the matching URL.
        for (int i = 0; i < 3; i++) {
            links[i].onClick(content);
            assertEquals(urls[i], shadowOf(a).getNextStartedActivity().getDataString());
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so views and listeners exist.
     * Each call builds a new activity that reads the prefs afresh.
     */
    private AgreementActivity start() {
        return Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    /**
     * Sorting by span start makes index 0 the first link in the text, whatever order getSpans
     * returns them in.
     */
    private static ClickableSpan[] links(TextView view) {
        final Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, new Comparator<ClickableSpan>() {
            @Override
            public int compare(ClickableSpan x, ClickableSpan y) {
                // Both starts are non-negative offsets into the same text, so the subtraction
                // cannot overflow.
                return text.getSpanStart(x) - text.getSpanStart(y);
            }
        });
        return spans;
    }

    @Implements(Color.class)
    public static class HiddenColors {
        @Implementation
        protected static int parseColor(String color) {
            // An empty string gives Color.BLUE. Any other string goes to the real parseColor
            // through the reflector, so ordinary colours still parse as usual.
            return color.isEmpty() ? Color.BLUE : reflector(ColorReflector.class).parseColor(color);
        }
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String color);
    }
}
