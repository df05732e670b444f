/*
 * Shows a consent dialog that cannot be dismissed by back press or outside touch. Its body text
 * carries two red links that open the user agreement and privacy statement in WebActivity, and it
 * has cancel and confirm buttons. onCreateView inflates the layout and calls initView, which looks
 * up the views, makes this fragment the buttons' click listener and builds the linked text, so the
 * view fields are only usable after onCreateView. Cancel calls App's onAPPLogOut and closes.
 * Confirm stores the PermissionInfoConfirm flag, notifies the listener set through
 * setOnClickConfirmListener, and then closes.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

public class PermissionTipAgainDialog extends DialogFragment implements View.OnClickListener {
    private TextView btnCancel;
    private TextView btnConfirm;
    private TextView tvUserInfo;

    /**
     * setListener and setClickState both dereference these three fields, so the findViewById
     * lookups must run before them.
     */
    private void initView(View view){

        btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        tvUserInfo = view.findViewById(R.id.tvUserInfo);
        setListener();
        setClickState();


    }

    public static PermissionTipAgainDialog newInstance(){
        return new PermissionTipAgainDialog();
    }

    /**
     * Link ranges 54–60 and 61–67 are fixed character offsets into the login_toast_info_again
     * text, so they must be moved whenever that wording or any translation of it changes length or
     * order.
     */
    private void setClickState(){
        SpannableString spannableString = new SpannableString(getString(R.string.login_toast_info_again));
        ClickableSpan protocol1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebTransportModel webTransportModel = new WebTransportModel();
                // The page URL is the configured agreement base plus a tune query parameter
                // carrying the install channel returned by ChannelUtil.
                String weburl = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webTransportModel.url = weburl ;
                webTransportModel.title = "用户协议";
                goWebActivity(webTransportModel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline first, and the calls after
                // it override both for this span.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
                //去除下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan protocol2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebTransportModel webTransportModel = new WebTransportModel();
                String weburl = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webTransportModel.url = weburl ;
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
        spannableString.setSpan(protocol1,54,60,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(protocol2,61,67,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserInfo.setText(spannableString);
        tvUserInfo.setTextColor(Color.parseColor("#757575"));
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, so
        // neither link would respond.
        tvUserInfo.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Every URL built in this class contains "?tune=", so the emptiness check passes for both
     * links; the model is attached as a Serializable extra under key msgBanner.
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

    private void setListener(){
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                // The logout is started before dismiss, and no listener is told about a cancel on
                // this path.
                App.getInstance().onAPPLogOut();
                dismiss();
                break;
            case R.id.btnConfirm:
                // The flag is written before onConfirm runs, so a listener that reads the
                // PermissionState store already sees true.
                permissionStateCheck();
                if (onClickConfirmListener != null){
                    onClickConfirmListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickConfirmListener{
        public void onConfirm();
    }

    /**
     * Stays null when no listener is registered; onClick checks it before each call, so confirm
     * still works without one.
     */
    private  OnClickConfirmListener onClickConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle must take effect before the fragment builds its Dialog, which happens before
        // onCreateView, so it cannot move there.
        super.onCreate(savedInstanceState);
        //设置透明主题
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_tip_again, container, false);
        initView(view);
        // With this off, the dialog closes only through one of the two buttons.
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Ends with PermissionInfoConfirm true in the PermissionState store; the read first only skips
     * a write that is already true, so repeated calls leave the same state.
     */
    public void permissionStateCheck(){
        if (!SpUtil.getInstance("PermissionState").getBoolean("PermissionInfoConfirm", false)) {
            SpUtil.getInstance("PermissionState").putBoolean("PermissionInfoConfirm", true);
        }
    }

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener1){
        this.onClickConfirmListener = onClickConfirmListener1;
    }
}
