/*
 * Shows a centered confirm dialog with a title, a message and cancel/OK buttons. The texts, the
 * cancel color and which parts are visible are held in fields until the views exist. The
 * constructor only sets up the window. The layout is inflated and filled by init, which onCreate
 * runs when the dialog is first shown, so setters called before show() are applied there. setMsg,
 * setTitle and the hide methods also update the views directly afterwards. Each button calls the
 * registered listener first and then plays the out animation, whose end listener dismisses the
 * dialog.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calrovel.live.R;

public class CustomDialog extends Dialog {
    private View mDialogView;
    /**
     * These views stay null until init runs, which is why the setters test for null before
     * touching them.
     */
    TextView    tvCancel, tvContent, tvTitle, tvSure;
    View view2;

    /**
     * Button callbacks; either one runs before the out animation starts, and the dialog dismisses
     * itself when that animation ends.
     */
    public interface OnCustomClickListener {
        void onClickCancel();

        void onClickOK();
    }

    private OnCustomClickListener mOnClickListener;
    Context context;
    String  title               = "提示";
    String  msg                 = "提示";
    boolean showCancelButton    = true;
    boolean showTitle           = true;
    private String  cancelColor         = "#000000";
    private String  cancelMsg           = "取消";
    private String  confirmMsg          = "确定";

    public CustomDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither a touch outside nor the back key closes the dialog; only the two buttons do,
        // through the out animation.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_common);
        // The animations run on the window's content frame, so the whole inflated layout is
        // animated as one view.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        tvContent = mDialogView.findViewById(R.id.tvMsg);
        tvTitle = mDialogView.findViewById(com.galmeto.im.R.id.tvTitle);
        tvCancel = mDialogView.findViewById(R.id.tvCancel);
        tvSure = mDialogView.findViewById(R.id.tvSure);
        view2 = mDialogView.findViewById(R.id.view2);
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_out);
        // Dismissal waits for the out animation to end, so the closing animation is visible before
        // the window goes away.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // setCancelColor value fails here when the dialog is first shown.
        if(showCancelButton){
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setTextColor(Color.parseColor(cancelColor));
            tvCancel.setText(cancelMsg);
        }else{
            tvCancel.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        tvSure.setText(confirmMsg);
        if (showTitle)
            tvTitle.setVisibility(View.VISIBLE);
        else
            tvTitle.setVisibility(View.GONE);
        tvTitle.setText(title);
        tvContent.setText(msg);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the buttons simply close the dialog.
                if (mOnClickListener != null) mOnClickListener.onClickCancel();
                mDialogView.startAnimation(mModalOutAnim);
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) mOnClickListener.onClickOK();
                mDialogView.startAnimation(mModalOutAnim);
            }
        });
    }

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(context);
    }

    @Override
    protected void onStart() {
        // This runs on every start, so each show() after a dismiss replays the in animation on the
        // same content view.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The value is only stored; init reads it once, so calls after the first show() have no
     * visible effect. The same holds for setCancelMsg and setConfirmMsg.
     */
    public void setCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (tvContent != null) tvContent.setText(msg);
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) tvTitle.setText(title);
    }

    /**
     * view2 is hidden together with the cancel button, both here and in init; the flag keeps both
     * hidden if init runs later.
     */
    public void hideCancelButton(){
        this.showCancelButton = false;
        if (tvCancel != null)
        tvCancel.setVisibility(View.GONE);
        if (view2 != null) view2.setVisibility(View.GONE);
    }
    public void hideTitle() {
        showTitle = false;
        if (tvTitle != null) tvTitle.setVisibility(View.GONE);
    }

    public void setListener(OnCustomClickListener listener) {
        mOnClickListener = listener;
    }
}
