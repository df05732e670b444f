/*
 * Wraps a layout in a styled Dialog that has an entry animation, two image buttons reporting to a
 * Callback, and optional closing on a touch outside the content. The constructor fixes the layout,
 * the cancel flags and the callback. onCreate inflates the layout, lets an optional
 * HandleViewEvent adjust the content view, then wires btnExit and btnRelogin. onStart plays the
 * entry animation on that same content view. setListener must be called before the dialog is first
 * shown, because the hook is read only in onCreate.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calrovel.live.R;

public class HGAlertDialog extends Dialog {

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Stored as well as passed to the Dialog setters, because onTouchEvent checks both flags
     * itself.
     */
    private boolean canceledOnTouchOutside;
    private boolean canCelable;
    private int layout;
    private View contentView;
    private View mDialogView;
    private HandleViewEvent mHandViewEvent;
    private Callback mcallback;

    public HGAlertDialog(Context context,
                         int layout,
                         boolean canCelable,
                         boolean canceledOnTouchOutside,
                         Callback callback) {
        super(context, R.style.alert_dialog);
        this.mcallback = callback;
        this.layout = layout;
        this.canCelable = canCelable;
        this.setCancelable(canCelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Cast to AnimationSet, so both anim resources need a set root element.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted to the content view so that it runs after the animation
                // callback returns, not inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getX() < x ||
                ev.getX() > (x + view.getWidth()) ||
                ev.getY() < y || ev.getY() > (y + view.getHeight()));
    }

    private boolean inRangeOfView2(View view, MotionEvent ev) {
        Rect outRect = new Rect();
        // getHitRect gives the view's bounds in its parent's coordinates, which are compared with
        // the event's coordinates; points on the edges count as inside.
        view.getHitRect(outRect);

        if ((ev.getX() >= outRect.left && ev.getX() <= outRect.right)
                && (ev.getY() >= outRect.top && ev.getY() <= outRect.bottom)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout);
        // android.R.id.content is the frame holding the inflated layout; it serves as both the
        // animated view and the touch target.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (mHandViewEvent != null) {
            mHandViewEvent.handleView(mDialogView);
        }
        // The layout must contain ImageViews with the ids btnExit and btnRelogin, or the
        // setOnClickListener calls below throw.
        ImageView btnExit = (ImageView) mDialogView.findViewById(R.id.btnExit);
        ImageView btnOk = (ImageView) mDialogView.findViewById(R.id.btnRelogin);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss; with a null callback the button only closes
                // the dialog.
                if (mcallback != null) {
                    mcallback.onCancel();
                }
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcallback != null) {
                    mcallback.onOK();
                }
                dismiss();
            }
        });
    }


    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for touches that no child consumed. Only ACTION_UP with both flags true can
        // close the dialog, and every event is reported as handled.
        if (canceledOnTouchOutside && canCelable && event.getAction() == MotionEvent.ACTION_UP) {
            if (inRangeOfView2(mDialogView, event) == false) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * 设置内容视图创建后的处理回调
     *
     * @param listener (HandleViewEvent)listener
     */
    public void setListener(HandleViewEvent listener) {
        // Read only in onCreate, so it takes effect only if set before the first show.
        this.mHandViewEvent = listener;
    }


    public interface HandleViewEvent {
        public void handleView(View view);
    }

    /**
     * onOK fires from btnRelogin and onCancel fires from btnExit; both are followed by dismiss.
     */
    public interface Callback {
        public void onOK();

        public void onCancel();
    }
}
