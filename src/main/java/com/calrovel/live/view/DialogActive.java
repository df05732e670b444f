/*
 * Shows a promotional dialog for an ActiveModel: an image loaded with Glide, a detail button that
 * opens the model's URL in WebActivity, and a close button. Everything happens in the constructor,
 * which also stores the current time string under the "showDialog" preference key.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.ActiveModel;
import com.galmeto.base.bean.WebTransportModel;

public class DialogActive {
    public DialogActive(final Activity context, final ActiveModel activeModel) {
        // The dialog is shown only while the activity is not finishing, and its window gets the
        // custom layout after show(). A touch outside does not close it, but the back key still
        // can.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        if(!context.isFinishing()) {
            dialog.show();
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_active);
        ImageView activeImg = window.findViewById(R.id.active_bg);
        Button buttonDetail = window.findViewById(R.id.btnDetail);
        ImageView buttonClose = window.findViewById(R.id.btnClose);

        Glide.with(activeImg.getContext()).load(activeModel.getImg()).into(activeImg);

        // The time is written on every construction, even when the activity is finishing and
        // nothing is shown.
        String showTime = Utility.getStrTime(System.currentTimeMillis() + "");
        SPreferencesTool.getInstance().putValue(context, "showDialog", showTime);



        buttonDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. WebActivity is started only for a non-empty URL and
                // receives the url and title in a WebTransportModel under the "msgBanner" extra.
                dialog.dismiss();
                final WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = activeModel.getUrl();
                webTransportModel.title = activeModel.getTitle();
                if (!webTransportModel.url.isEmpty()) {
                    Intent intentToGo = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webTransportModel);
                    intentToGo.putExtras(bundle);
                    context.startActivity(intentToGo);
                }
            }
        });
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



    }
}
