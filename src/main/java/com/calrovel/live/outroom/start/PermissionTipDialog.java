/*
 * Shows a consent dialog that cannot be dismissed by back press or outside touch, with two red
 * links in its body that open the user agreement and privacy statement in WebActivity.
 * onCreateView inflates dialog_permission_tip, and initView binds the views, attaches this
 * fragment as the button listener and builds the linked text. Both buttons record the choice as
 * the boolean cleannetread in the cleannet preferences through SharedPreferencesTool, and confirm
 * also sets PermissionInfoConfirm in the PermissionState store. The result reaches the caller
 * through the two-method OnClickConfirmListener before the dialog dismisses itself.
 */
package com.calrovel.live.outroom.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

public class PermissionTipDialog extends DialogFragment implements View.OnClickListener {
    private TextView btnCancel;
    private TextView btnConfirm;
    private TextView tvUserInfo;




    /**
     * The lookups must finish before setListener and setClickState, because both use these fields.
     */
    private void initView(View view) {

        btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        tvUserInfo = view.findViewById(R.id.tvUserInfo);
        setListener();
        setClickState();

    }

    public static PermissionTipDialog newInstance() {
        return new PermissionTipDialog();
    }

    /**
     * The spans cover characters 34–40 and 41–47 of the login_toast_info text, so those offsets
     * must follow any edit or translation of that string.
     */
    private void setClickState() {
        SpannableString spannableString = new SpannableString(getString(R.string.login_toast_info));
        ClickableSpan click1 = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                WebTransportModel webTransportModel = new WebTransportModel();
                // The URL appends the install channel from ChannelUtil as the tune parameter to
                // the configured agreement base.
                String weburl = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webTransportModel.url = weburl;
                webTransportModel.title = "用户协议";
                goWebActivity(webTransportModel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link colour and underline come from super, and both are then
                // overridden for this span.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
                //去除下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebTransportModel webTransportModel = new WebTransportModel();
                String weburl = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webTransportModel.url = weburl;
                webTransportModel.title = "隐私声明";
                goWebActivity(webTransportModel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
                //去除下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(click1, 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(click2, 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserInfo.setText(spannableString);
        tvUserInfo.setTextColor(Color.parseColor("#757575"));
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links are
        // inert.
        tvUserInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callers always pass a URL containing "?tune=", so it is never empty here; the model is sent
     * as a Serializable extra under msgBanner.
     */
    private void goWebActivity(WebTransportModel webTransportModel) {
        String weburl = webTransportModel.url;
        if (!weburl.isEmpty()) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", webTransportModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    private void setListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // Cancel explicitly writes false, replacing an earlier true, but does not clear
                // PermissionInfoConfirm, so a user who once confirmed keeps that flag.
                SharedPreferencesTool.putValue(getActivity(), "cleannet", "cleannetread", false);
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onCancel();
                }
                dismiss();
                break;

            case R.id.btnConfirm:
                // Both preference writes are issued before onConfirm runs, so the listener can
                // rely on them having been requested.
                SharedPreferencesTool.putValue(getActivity(), "cleannet", "cleannetread", true);
                permissionStateCheck();
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * The callbacks let the caller react to either choice; onCancel exists because cancel here
     * reports back instead of logging out.
     */
    public interface OnClickConfirmListener {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * Null until setOnClickConfirmListener is called; both button paths check it, so the dialog
     * still records choices without one.
     */
    private OnClickConfirmListener onClickConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to run before the fragment creates its Dialog, which precedes onCreateView,
        // so it belongs here.
        super.onCreate(savedInstanceState);
        //设置透明主题
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_tip, container, false);
        initView(view);
        // Back presses and outside touches are ignored, forcing a choice through one of the
        // buttons.
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sets PermissionInfoConfirm to true in the PermissionState store; the guard only avoids
     * rewriting a value that is already true.
     */
    public void permissionStateCheck() {

        if (!SpUtil.getInstance("PermissionState").getBoolean("PermissionInfoConfirm", false)) {
            SpUtil.getInstance("PermissionState").putBoolean("PermissionInfoConfirm", true);
        }
    }

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener1) {
        this.onClickConfirmListener = onClickConfirmListener1;
    }
}
