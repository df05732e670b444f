/*
 * Builds one-off custom pop-ups on a single AlertDialog held in a field: a camera-or-album picker,
 * three report lists, a sex picker and a tips panel. Each builder runs only while that field is
 * null; it shows the dialog, swaps the window content for its own layout and wires clicks to the
 * caller's callback. The field is not cleared anywhere in this class, so one instance shows at
 * most one dialog, and later calls to any builder do nothing even after dismissal. The sex picker
 * also keeps its context, starting value and four icon views in fields so that the reset helper
 * can reach them from click handlers.
 */
package com.calrovel.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.DialogCallback;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Describe: 更换头像的弹窗
 */
public class DialogchangHeadImage<T> {

    /**
     * Shared by every builder method; its null check decides whether a call builds anything, and
     * the click listeners read it to dismiss.
     */
    private AlertDialog dialog = null;

    /**
     * Set only by DialogSex; onclearClick reads them, so calling that helper before DialogSex has
     * run would reach null views.
     */
    private ImageView image_male, image_male_cloose, image_famale, image_famale_choose;
    private Context mContext;
    /**
     * Kept from DialogSex's argument: "1" selects the male icons and any other value selects the
     * female ones.
     */
    private String mSex;

    /**
     * 将性别图标全部重置为未选中状态
     */
    private void onclearClick() {

        // Gray drawables mark both sexes unselected and the default icon clears both check marks;
        // callers then paint one side as selected.
        image_male.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male_gray));
        image_famale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female_gray));
        image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_defult));
        image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_defult));

    }


    public void DialogchangHeadImage() {

    }

    /**
     * 使用照相机弹窗
     */
    public void DialogCamear(Context context, final DialogCallback callback) {
        // A non-null dialog left over from any earlier call makes this call a no-op.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            // Must come before show(), because a window feature can't be requested once content
            // has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // Shown before setContentView so the custom layout replaces the one the AlertDialog
            // installs when it is first created.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_camera);

            // Both rows must exist in dialog_show_camera, or the listener calls below throw.
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);

            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs first, while the dialog is still up; the dialog then
                    // closes whether or not a callback was given.
                    if (callback != null) {
                        callback.onCamera();
                    }
                    dialog.dismiss();
                }
            });
            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onAlbum();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 直播间举报弹窗 dialog_live_report
     */
    public void DialogLiveReport(Context context, final AdapterItemCallBack callback, final List<String> mData) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            // Anchored to the bottom edge and centred horizontally, unlike the centred camera
            // picker.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_live_report);

            ListView dialogList = window.findViewById(R.id.dialogList);
            TextView tvReportCancel = window.findViewById(R.id.tvReportCancel);
            // Each row shows its list string unchanged; the adapter is built on the caller's list,
            // so that list's order fixes what each row index means.
            dialogList.setAdapter(new CommonAdapter<String>(context, R.layout.item_live_report_dialog, mData) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.strItem, item);
                }
            });
            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (callback != null) {
                        // Row index i maps straight back into mData, so tapping the second row
                        // passes mData.get(1). Without a callback a tap does nothing and the
                        // dialog stays open.
                        callback.onItemClick(mData.get(i));
                        dialog.dismiss();
                    }
                }
            });
            // Only this report dialog has a cancel row; the other two close only by an outside
            // touch or a picked item.
            tvReportCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * 举报弹窗 dialog_report
     */
    public void DialogReport(Context context, final AdapterItemCallBack callback, final List<String> mData) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_report);

            ListView dialogList = window.findViewById(R.id.dialogList);
            // Same flow as the live-room report list, but with the dialog_report and item_dialog
            // layouts and no cancel row.
            dialogList.setAdapter(new CommonAdapter<String>(context, R.layout.item_dialog, mData) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.strItem, item);
                }
            });
            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (callback != null) {
                        callback.onItemClick(mData.get(i));
                        dialog.dismiss();
                    }
                }
            });


        }
    }

    /**
     * 举报弹窗 dialog_report1
     */
    public void DialogReport1(Context context, final AdapterItemCallBack callback, final List<String> mData) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_report1);

            ListView dialogList = window.findViewById(R.id.dialogList);
            // Same as DialogReport except for the dialog_report1 and item_dialog1 layouts.
            dialogList.setAdapter(new CommonAdapter<String>(context, R.layout.item_dialog1, mData) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.strItem, item);
                }
            });
            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (callback != null) {
                        callback.onItemClick(mData.get(i));
                        dialog.dismiss();
                    }
                }
            });

        }
    }

    /**
     * 性别弹窗
     *
     * @param callback
     */
    public void DialogSex(Context mContext1, final DialogCallback callback, String mSex1) {
        if (dialog == null) {
            mContext = mContext1;
            mSex = mSex1;
            // Built without the NormalDialog style, so it takes the context's default alert dialog
            // theme.
            dialog = new AlertDialog.Builder(mContext1).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_sex);

            // The ids are reused from the camera layout: here btnCamera is the male row and
            // btnAlbum is the female row of dialog_show_sex.
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);
            image_male = (ImageView) window.findViewById(R.id.image_male);
            image_male_cloose = (ImageView) window.findViewById(R.id.image_male_cloose);
            image_famale = (ImageView) window.findViewById(R.id.image_famale);
            image_famale_choose = (ImageView) window.findViewById(R.id.image_famale_choose);
            // Resets first so that only the side chosen below ends up highlighted.
            onclearClick();
            // Any value other than "1" takes the female branch. The matching callback fires at
            // once, so the caller hears the starting choice before any tap.
            if (mSex.equals("1")) {
                //男
                image_male.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male));
                image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man));

                callback.onMalF();

            } else {
                //女
                image_famale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female));
                image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_famale));
                callback.onFamale();
            }

            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        // Each tap clears both sides and marks one again, so repeated taps on the
                        // same row redraw the same state and fire the callback again. The dialog
                        // stays open; only an outside touch closes it.
                        onclearClick();
                        image_male.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male));
                        image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_man));
                        callback.onMalF();
                    }
                }
            });
            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        onclearClick();
                        image_famale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female));
                        image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_famale));
                        callback.onFamale();
                    }
                }
            });
        }
    }

    /**
     * 贵族和管理小贴士
     */
    public void DialogTips(Context context, boolean isNoble, boolean isStutas) {
        // With both flags false, the layout's own title and row visibility stay as inflated.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_tips_title);

            Button cancel = window.findViewById(R.id.button);
            LinearLayout layout_go_out = window.findViewById(R.id.layout_go_out);
            LinearLayout layout_message = window.findViewById(R.id.layout_message);
            TextView strManager = window.findViewById(R.id.strManager);
            TextView strManagerNew = window.findViewById(R.id.strManagerNew);

            TextView strTitle = window.findViewById(R.id.strTitle);
            if (isNoble) {
                strTitle.setText("成为贵族将获得以下特权");
                layout_go_out.setVisibility(View.VISIBLE);
                layout_message.setVisibility(View.VISIBLE);
            }
            // Checked after isNoble, so with both flags true the rows stay visible, the two texts
            // are replaced and the noble title is kept.
            if (isStutas) {
                layout_go_out.setVisibility(View.VISIBLE);
                layout_message.setVisibility(View.VISIBLE);
                strManager.setText("防主播踢人");
                strManagerNew.setText("防主播禁言");
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }


}
