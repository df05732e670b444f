/*
 * Shows app dialogs, each built on one AlertDialog: a camera/album picker, three list pickers that
 * return a chosen string, a sex selector and a privilege tips panel. Every builder follows the
 * same sequence: create the dialog, show it, then set gravity and a custom layout on its window
 * and wire click listeners that forward the choice to a DialogCallback or AdapterItemCallBack and
 * dismiss. All builders share the one dialog field and run only while it is null. Nothing here
 * clears it, so an instance shows at most one dialog and later calls do nothing.
 */
package com.calrovel.live.outroom.editinfo;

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

public class DialogHeadImage {
    /**
     * Set only by DialogSex, together with the four ImageViews below; onclearClick depends on all
     * five being set.
     */
    private Context mContext;
    private ImageView image_male;
   private ImageView image_male_cloose;
   private ImageView image_famale;
   private ImageView image_famale_choose;
   private String mSex;
    /**
     * Shared by every builder as both the dialog and the run-once guard; dismiss() hides it but
     * keeps the reference.
     */
    private AlertDialog dialog = null;

    /**
     * Puts both sex icons in the gray state and both choice marks in the default image, so a later
     * highlight leaves exactly one option marked.
     */
    private void onclearClick(){
        image_male.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.sex_male_gray));
        image_famale.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.sex_female_gray));
        image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_defult));
        image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_defult));
    }

    /**
     * Callback may be null; either button still dismisses the dialog, and onCamera or onAlbum is
     * only forwarded when a callback exists.
     */
    public void DialogCamear(Context context,final DialogCallback callback){
        if(dialog==null){
            dialog=new AlertDialog.Builder(context,R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // show() comes before setContentView because an AlertDialog installs its own content
            // when first shown, which would replace a layout set earlier.
            dialog.show();
            Window window=dialog.getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            window.setAttributes(lp);
            //设置Dialog位置
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_camera);
            LinearLayout btn_Capture = window.findViewById(R.id.btnCamera);
            LinearLayout btn_Album = window.findViewById(R.id.btnAlbum);
                btn_Capture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null){
                            callback.onCamera();
                        }
                        dialog.dismiss();
                    }
                });
                btn_Album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null){
                            callback.onAlbum();
                        }
                        dialog.dismiss();
                    }
                });
        }
    }

    /**
     * List picker with a cancel row. Tapping an item passes the string at that position of mData,
     * which is the same list the adapter displays, so positions line up.
     */
    public void DialogLiveReport(Context context,final AdapterItemCallBack callback,final List<String> mData){
      if(dialog==null){
          dialog = new AlertDialog.Builder(context,R.style.NormalDialog).create();
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setCanceledOnTouchOutside(true);
          dialog.show();
          Window window = dialog.getWindow();
          WindowManager.LayoutParams lp=window.getAttributes();
          window.setAttributes(lp);
          //设置Dialog位置
          window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
          window.setContentView(R.layout.dialog_live_report);
          ListView dialogList= window.findViewById(R.id.dialogList);
          TextView cancel=window.findViewById(R.id.tvReportCancel);
          // Each row binds its string into the strItem view of item_live_report_dialog.
          CommonAdapter<String> adapter=new CommonAdapter<String>(context,R.layout.item_live_report_dialog,mData) {
              @Override
              protected void convert(ViewHolder holder, String s, int position) {
                  holder.setText(R.id.strItem,s);
              }
          };

          dialogList.setAdapter(adapter);
          dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // With a null callback an item tap does nothing at all, not even dismiss; cancel
                  // or an outside touch still closes the dialog.
                  if(callback!=null){
                      callback.onItemClick(mData.get(position));
                      dialog.dismiss();
                  }

              }
          });
          cancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                    dialog.dismiss();
              }
          });
      }
    }

    /**
     * Same picker as DialogLiveReport but with the dialog_report and item_dialog layouts and no
     * cancel button, so an outside touch is the only way to close it without choosing.
     */
    public void DialogReport(Context context,final AdapterItemCallBack callback,final List<String> mData){
       if(dialog==null) {
           dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           dialog.setCanceledOnTouchOutside(true);
           dialog.show();
           Window window = dialog.getWindow();
           WindowManager.LayoutParams lp = window.getAttributes();
           window.setAttributes(lp);
           //设置Dialog位置
           window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
           window.setContentView(R.layout.dialog_report);
           ListView dialogList = window.findViewById(R.id.dialogList);
           CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.item_dialog, mData) {
               @Override
               protected void convert(ViewHolder holder, String s, int position) {
                   holder.setText(R.id.strItem, s);
               }
           };
           dialogList.setAdapter(adapter);
           dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Dismisses only when a callback exists, matching the other list pickers.
                   if(callback!=null){
                       callback.onItemClick(mData.get(position));
                       dialog.dismiss();
                   }
               }
           });
       }
    }

    /**
     * Same as DialogReport except for the dialog_report1 and item_dialog1 layouts.
     */
    public void DialogReport1(Context context,final AdapterItemCallBack callback,final List<String> mData){
        if(dialog==null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            //设置Dialog位置
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_report1);
            ListView dialogList = window.findViewById(R.id.dialogList);
            CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.item_dialog1, mData) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setText(R.id.strItem, s);
                }
            };
            dialogList.setAdapter(adapter);
            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(callback!=null){
                        callback.onItemClick(mData.get(position));
                        dialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Two-option selector. sex "1" marks male and any other non-null value marks female; a null
     * sex throws on equals. The callback is called at once for the starting choice without a null
     * check, so it must be non-null here even though the click handlers check it.
     */
    public void DialogSex(Context context, final DialogCallback callback, String sex){
        if(dialog==null){
            // Stored in fields because onclearClick and the click handlers need the context and
            // views after this method returns.
            mContext=context;
            mSex=sex;
            dialog=new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window=dialog.getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            window.setAttributes(lp);
            //设置Dialog位置
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_sex);
            // The male and female rows reuse the btnCamera and btnAlbum ids inside the
            // dialog_show_sex layout.
            LinearLayout btn_Male = window.findViewById(R.id.btnCamera);
            LinearLayout btn_Famale = window.findViewById(R.id.btnAlbum);
            image_male = window.findViewById(R.id.image_male);
            image_male_cloose = window.findViewById(R.id.image_male_cloose);
            image_famale = window.findViewById(R.id.image_famale);
            image_famale_choose = window.findViewById(R.id.image_famale_choose);
            // Resets both options before the preselection below, so only the matching option
            // appears marked.
            onclearClick();

            if(mSex.equals("1")){
                image_male.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.sex_male));
                image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_man));
                // Reports the starting choice right away, so the caller gets a selection even if
                // the user taps nothing; e.g. sex "1" calls onMalF before any tap.
                callback.onMalF();
            }else{
                image_famale.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.sex_female));
                image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_famale));
                callback.onFamale();
            }
            btn_Male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null){
                        // Clearing first and then highlighting keeps a single option marked when
                        // the user switches between male and female.
                        onclearClick();
                        image_male.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.sex_male));
                        image_male_cloose.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_man));
                        callback.onMalF();
                    }
                }
            });
            btn_Famale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null){
                        onclearClick();
                        image_famale.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.sex_female));
                        image_famale_choose.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_famale));
                        callback.onFamale();
                    }
                }
            });
        }
    }
    //开通贵族 或者 守护后 的对话弹框
    public void DialogTips(Context context,boolean isNobel,boolean Isguard){
        // Tips after opening nobility or guard. With neither flag the layout keeps its XML
        // visibility and texts; with both, the guard texts apply and the title stays the nobility
        // one, since only the nobility branch sets it.
        if(dialog==null){
            dialog=new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window=dialog.getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            window.setAttributes(lp);
            //设置Dialog位置
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_tips_title);
            Button btn_confirm=window.findViewById(R.id.button);
            LinearLayout layout_enter=window.findViewById(R.id.layout_go_out);
            LinearLayout layout_msg=window.findViewById(R.id.layout_message);
            //踢人
            TextView srtKick=window.findViewById(R.id.strManager);
            //禁言
            TextView strBanSay=window.findViewById(R.id.strManagerNew);
            TextView strTitle=window.findViewById(R.id.strTitle);
            if(isNobel){
                strTitle.setText("成为贵族将获得以下特权");
                layout_enter.setVisibility(View.VISIBLE);
                layout_msg.setVisibility(View.VISIBLE);
            }
            // Runs after the nobility branch, so its kick and mute texts win when both flags are
            // true.
            if(Isguard){
                layout_enter.setVisibility(View.VISIBLE);
                layout_msg.setVisibility(View.VISIBLE);
                srtKick.setText("防主播踢人");
                strBanSay.setText("防主播禁言");
            }
            // The only control here, besides an outside touch, that closes the tips dialog.
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * A void method with the class's name, not a constructor; the class is built through the
     * implicit no-argument constructor.
     */
    public void DialogHeadImage(){

    }

}
