/*
 * Shows the app's agreement screen and records whether the user agrees or disagrees through
 * DialogHelper, notifies its callback if one is set, and then finishes the activity. onCreate
 * builds the layout, fills the agreement text with clickable link spans from
 * createSpannableString, tags the three buttons with the numbers 1 to 3, and sends all their
 * clicks to onClick. onClick turns each tag into an outcome. Depending on the remote code from
 * getAgreementFlag, a disagree tap may first open a confirmation dialog built by createMyDialog,
 * which hides rootView until the dialog is dismissed. A statistics event is reported along each
 * path.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zf.app.mi.R;

import sdk.dialog.DialogHelper;
import sdk.dialog.widget.SizedDialog;
import sdk.util.text.codec.strings.ByteStringDecoder;
import sdk.util.text.codec.strings.StringDecoder;
import app.config.splash.ConfigManager;
import app.config3.StatReporter;
import app.remoteconfig.RemoteConfig;
import app.config.loader.DeviceInfo;
import app.config.loader.LogUtils;
import base.ui.activity.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = StringDecoder.decode(new byte[]{}, 228);

    /**
     * These buttons are kept as fields after onCreate. Their tags (1 on close, 3 on negative, 2 on
     * positive) choose the branch taken in onClick.
     */
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * 选择不同意，弹窗
     */
    private Dialog cancelDialog;

    /**
     * Age tips level read from ConfigManager in onCreate. It picks the icon drawable and is passed
     * back to getAgeTipsUrl when the icon is tapped.
     */
    public int flag = 0;

    /**
     * Read from the launching intent in onCreate, defaulting to 0. The link spans read this field
     * when they are tapped, not when they are built, so they use whatever value it holds at that
     * moment.
     */
    public int companyIndex = 0;

    /**
     * Null until onCreate assigns it. showCancelDialog makes it INVISIBLE, which keeps its layout
     * space, while the confirmation dialog is up. The dialog's listeners make it VISIBLE again
     * unless they finish the activity.
     */
    private View rootView = null;

    /**
     * Disagree outcome: marks disagreement in DialogHelper, calls onDisagree on the callback if
     * one is registered, then finishes. It is reached from onClick and from the confirmation
     * dialog's negative button.
     */
    private void closeDialog() {
        DialogHelper.getInstance(this).disagree();
        if (null != DialogHelper.getInstance(this).callback) {
            DialogHelper.getInstance(this).callback.onDisagree();
        }
        finish();
    }


    /**
     * SizedDialog receives a width of 330 and a height of -2. The message text always comes from
     * createSpannableString(1), and the title argument is not read.
     */
    private Dialog createMyDialog(Context context,String title,String btn_confirm_str,String btn_cancel_str,View.OnClickListener confirmListener,View.OnClickListener cancelListener,View.OnClickListener notifyListener) {
        Dialog dialog = new SizedDialog(context, 330.0F, -2.0F, R.layout.dialog_agreement_cancel, R.style.AgreementCancelDialog);
        dialog.setContentView(R.layout.dialog_agreement_cancel);
        TextView tv =  dialog.findViewById(R.id.cancel_dialog_message);
        Button btn_confirm = dialog.findViewById(R.id.cancel_dialog_positive);
        Button btn_cancel = dialog.findViewById(R.id.cancel_dialog_negative);
        AppCompatImageView notify = dialog.findViewById(R.id.cancel_dialog_close);
        // Without LinkMovementMethod the ClickableSpans in the message would draw but would not
        // react to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btn_confirm.setText(btn_confirm_str);
        btn_cancel.setText(btn_cancel_str);

        // Each listener is optional. A null listener leaves that view without a click handler.
        if(confirmListener!=null){
            btn_confirm.setOnClickListener(confirmListener);
        }
        if(cancelListener!=null){
            btn_cancel.setOnClickListener(cancelListener);
        }
        if(notifyListener!=null){
            notify.setOnClickListener(notifyListener);
        }
        return dialog;
    }


    /**
     * @param id 1 表示取消弹窗中的文本，其他值表示协议页中的文本
     */
    private SpannableStringBuilder createSpannableString(int id) {
        // An empty backup link selects the shorter string resources and skips the third link span.
        // A non-empty backup link selects the _backup strings and adds the third link.
        String  customBackupLink = ConfigManager.getInstance().getBackupLink();
        String contentTxt;
        // 文本中可点击链接的起始位置和长度
        int backupStart = 0;
        int noShowStart = 0;
        int privacyStart = 0;
        int linkLen = 0;
        int otherLinkLen = 0;
        // Offsets are fixed character positions inside the chosen string resource, with an
        // exclusive end index. For id 1 the links cover 2 to 6, 7 to 11 and 12 to 18. setSpan
        // throws if a string is shorter than an end offset, so these numbers must change whenever
        // those strings change.
        if( id==1){
            contentTxt = TextUtils.isEmpty(customBackupLink)?getResources().getString(R.string.cancel_content_text):getResources().getString(R.string.cancel_content_text_backup);
            backupStart = 2;
            privacyStart = 12;
            noShowStart = 7;
            linkLen = 4;
            otherLinkLen = 6;
        }else{
            // Any id other than 1 uses the agreement page offsets: 7 to 13, 14 to 20 and 21 to 29.
            contentTxt = TextUtils.isEmpty(customBackupLink)?getResources().getString(R.string.agreement_content_text):getResources().getString(R.string.agreement_content_text_backup);
            backupStart = 7;
            privacyStart = 21;
            noShowStart = 14;
            linkLen = 6;
            otherLinkLen = 8;
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(contentTxt);
        // These ForegroundColorSpans colour the link ranges. The ClickableSpans below also set the
        // colour in updateDrawState each time the text is drawn.
        if(TextUtils.isEmpty(customBackupLink)){
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 194))), backupStart, backupStart + linkLen,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 143))), noShowStart, noShowStart + linkLen,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 104))), backupStart, backupStart + linkLen,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 60))), noShowStart, noShowStart + linkLen,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 183))), privacyStart, privacyStart + otherLinkLen,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        // First link: reports an event, then opens the fallback link for companyIndex.
        // updateDrawState applies a fixed colour and turns off the default underline that
        // ClickableSpan would draw.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatReporter.reportSimple(ByteStringDecoder.decode(new byte[]{}, 195));
                RemoteConfig.sharedInstance().openFallbackLink(AgreementActivity.this,companyIndex);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 122)));
                ds.setUnderlineText(false);
            }

        }, backupStart, backupStart + linkLen, 0);
        // Second link: opens the primary link first and reports the event after that, the reverse
        // of the first link's order.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.sharedInstance().openPrimaryLink(AgreementActivity.this,companyIndex);
                StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 104));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 232)));
                ds.setUnderlineText(false);
            }

        }, noShowStart , linkLen + noShowStart, 0);
        // The third link exists only when a backup link is set, which matches the _backup strings
        // used above in that case.
        if(!TextUtils.isEmpty(customBackupLink)){
            spanBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.sharedInstance().openBackupLink(AgreementActivity.this,companyIndex);
                    StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 206));
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 31)));
                    ds.setUnderlineText(false);
                }

            }, privacyStart , otherLinkLen + privacyStart, 0);
        }
        return spanBuilder;
    }

    /**
     * Remote code -1 is mapped to 6, and every other value, including unexpected ones, is returned
     * unchanged. Example: getCode() returns -1, so the result is 6, the negative button is shown,
     * and both close and negative taps open the confirmation dialog.
     */
    private int getAgreementFlag() {
        int sharedAgreementFlag = RemoteConfig.sharedInstance().getCode();
        if (sharedAgreementFlag == -1) {
            return 6;
        } else {
            return sharedAgreementFlag;
        }
    }

    /**
     * code is fixed for the life of this dialog and decides only what its negative button does.
     * The dialog is built, shown, and then rootView is hidden behind it.
     */
    private void showCancelDialog(int code) {
        StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 173));
        cancelDialog = createMyDialog(this, "",
                getString(R.string.cancel_dialog_positive_text),
                getString(R.string.cancel_dialog_negative_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreeing from the confirmation dialog ends the same way as the main
                        // positive button: dismiss, record agreement, notify the callback, finish.
                        StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 157));
                        cancelDialog.cancel();
                        DialogHelper.getInstance(AgreementActivity.this).agree();
                        if (null != DialogHelper.getInstance(AgreementActivity.this).callback) {
                            DialogHelper.getInstance(AgreementActivity.this).callback.onAgree();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportSimple(ByteStringDecoder.decode(new byte[]{}, 52));
                        // For codes 2 and 5 the negative button returns to the agreement screen.
                        // For 3 and 6 it disagrees and finishes. Example: close is tapped with
                        // code 2, the dialog opens, negative is tapped, and the agreement screen
                        // shows again.
                        if (code != 3 && code != 6) {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        } else {
                            closeDialog();
                        }


                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon returns to the agreement screen whatever the code is.
                        StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 1));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Neither the Back key nor a tap outside can dismiss the dialog, so it closes only through
        // its three views, and each of them restores rootView or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the three buttons carry Integer tags. The untagged age tips icon falls through to
        // the id check below. A tag of any other type would throw ClassCastException in the cast.
        if (null != v.getTag()) {
            switch ((Integer) v.getTag()) {
                // Close: codes 2, 3, 5 and 6 ask for confirmation first, and any other code
                // disagrees at once. Example: code 4 calls closeDialog directly.
                case 1:
                    StatReporter.reportSimple(ByteStringDecoder.decode(new byte[]{}, 213));
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                // Positive: records agreement, notifies the callback if present, and finishes
                // without any confirmation.
                case 2:
                    StatReporter.reportSimple(StringDecoder.decode(new byte[]{}, 132));
                    DialogHelper.getInstance(this).agree();
                    if (null != DialogHelper.getInstance(this).callback) {
                        DialogHelper.getInstance(this).callback.onAgree();
                    }
                    finish();
                    break;
                // Negative: only codes 5 and 6 ask for confirmation. The button is shown only for
                // codes 4, 5 and 6, so a tap with code 4 disagrees immediately.
                case 3:
                    StatReporter.reportSimple(ByteStringDecoder.decode(new byte[]{}, 178));
                    int code = getAgreementFlag();
                    if (code == 5 || code == 6) {
                        showCancelDialog(code);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The icon opens the URL for the current flag, and only when that URL is non-empty.
            if (v.getId() == R.id.age_tips) {
                String iconUrl = ConfigManager.getInstance().getAgeTipsUrl(this, flag);
                if (!TextUtils.isEmpty(iconUrl)) {
                    ConfigManager.getInstance().openUrl(this, iconUrl);
                }

            }
        }
    }

    /**
     * 处理用户点击返回按钮
     * true 则点击“返回键”不起作用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is swallowed. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 断掉触摸屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent is reached only for touches that no view consumed, so the buttons
        // and links still receive their taps.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With targetSdkVersion 28 or higher on a device running API 26 or 27, no orientation is
        // requested and only a debug line is logged. Every other combination requests the
        // orientation from ConfigManager. Both this block and setupActivity run before
        // super.onCreate.
        if (getApplicationInfo().targetSdkVersion >= 28) {
            if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 17), ByteStringDecoder.decode(new byte[]{}, 67));
            } else {
                setRequestedOrientation(ConfigManager.getInstance().getScreenOrientation());
            }
        } else {
            setRequestedOrientation(ConfigManager.getInstance().getScreenOrientation());
        }
        ConfigManager.getInstance().setupActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        rootView = findViewById(R.id.agreement_root);
        // The window fills the screen's width, wraps its content's height and is centred, so the
        // activity appears as a panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);


        TextView tv_network_as_text = findViewById(R.id.network_text);
        TextView tv_privacy_from_text = findViewById(R.id.privacy_text);
        TextView tv_permision_as_text = findViewById(R.id.permission_text);
        // All three sections start hidden. Each one is shown when any enabled item contains its
        // marker string, and a single item can turn on more than one section.
        tv_network_as_text.setVisibility(View.GONE);
        tv_privacy_from_text.setVisibility(View.GONE);
        tv_permision_as_text.setVisibility(View.GONE);
        String []enableArry  = ConfigManager.getInstance().getEnabledItems();
        if(enableArry!=null&&enableArry.length>0){
            for(int i=0;i<ConfigManager.getInstance().getEnabledItems().length;i++){
                String element = ConfigManager.getInstance().getEnabledItems()[i];
                if(element.contains(ByteStringDecoder.decode(new byte[]{}, 73))){
                    tv_privacy_from_text.setVisibility(View.VISIBLE);
                    tv_privacy_from_text.setText((getResources().getString(R.string.privacy_title))+getResources().getString(R.string.privacy_content));
                }
                if(element.contains(ByteStringDecoder.decode(new byte[]{}, 111))){
                    tv_network_as_text.setVisibility(View.VISIBLE);
                    tv_network_as_text.setText((getResources().getString(R.string.network_title))+getResources().getString(R.string.network_content));
                }
                if(element.contains(StringDecoder.decode(new byte[]{}, 66))){
                    tv_permision_as_text.setVisibility(View.VISIBLE);
                    tv_permision_as_text.setText((getResources().getString(R.string.permission_title))+getResources().getString(R.string.permission_content));
                }

            }

        }else{
            // A null or empty enabled list shows only the privacy section.
            tv_privacy_from_text.setVisibility(View.VISIBLE);
            tv_privacy_from_text.setText(getResources().getString(R.string.privacy_title)+getResources().getString(R.string.privacy_content));
        }

        companyIndex = getIntent().getIntExtra(ByteStringDecoder.decode(new byte[]{}, 189), 0);
        TextView textView = findViewById(R.id.agreement_content);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // id 0 selects the agreement page text and offsets rather than the confirmation dialog's.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.close_button);
        // These tag numbers must match the cases in onClick.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.negative_button);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.positive_button);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.age_tips);

        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 185) + ConfigManager.getInstance().getAgeTipsFlag());
        // Values 1 to 3 show the matching icon, and any other value hides it.
        flag = ConfigManager.getInstance().getAgeTipsFlag();
        switch (flag) {
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_level_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_level_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_level_3));
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int code = getAgreementFlag();
        // The negative button is shown only for codes 4, 5 and 6, where a remote -1 counts as 6.
        if (code == 4 || code == 5 || code == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        DeviceInfo.setImmersiveMode(this);

        StatReporter.reportSimple(ByteStringDecoder.decode(new byte[]{}, 51));

    }
}
