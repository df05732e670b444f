/*
 * Collects a name and an ID-card number, rejects empty input with a toast, and posts both as the
 * name and cardId parameters to /Openauth/userCardRecognition through Renovace. The reward figure
 * in the tip is read once, at creation, from the shared PreventAddictionView.addictionModel. A
 * reply counts as accepted only when its code is 200; the screen then confirms with a toast and
 * closes through onBackPressed.
 */
package com.galmeto.base.activity

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.galmeto.base.R
import com.galmeto.base.widget.addiction.Model
import com.galmeto.base.widget.addiction.PreventAddictionView

class AddicationActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addication)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // The font tag becomes a colour span that covers only the send_coin amount, so the text
        // after it keeps the view's own colour.
        val html:Spanned = Html.fromHtml("<font color='#FFFFFFF'>  ${PreventAddictionView.addictionModel?.send_coin}</font>金币奖励  ")
        findViewById<TextView>(R.id.tvCoinTip).text = html
        findViewById<LinearLayout>(R.id.tvOK).setOnClickListener {

            // Both fields are read at tap time, and the ID card is checked first, so with both
            // empty only its prompt appears.
            val idCard = findViewById<EditText>(R.id.etIdCard).text.toString()
            val name = findViewById<EditText>(R.id.etName).text.toString()
            if(TextUtils.isEmpty(idCard)){
                Toast.makeText(this,"请输入身份证", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(name)){
                Toast.makeText(this,"请输入姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            Renovace.post().url("/Openauth/userCardRecognition")
                .addParam("name", name)
                .addParam("cardId", idCard)
                .request(object : ResultCallback<Model<Any?>>() {
                    // Failures without a usable reply are logged, and the throwable's message
                    // becomes the toast text.
                    override fun onError(code: Int, err: Throwable?) {
                        super.onError(code, err)
                        Log.d("PreventAddictionView", "err  " + err?.message)
                        Toast.makeText(this@AddicationActivity,err?.message, Toast.LENGTH_SHORT).show()

                    }

                    override fun onSuccess(result: Model<Any?>) {
                        Log.d("PreventAddictionView", "onSuccess" + result.data)
                        // A delivered reply can still be a rejection: any other code, such as 400,
                        // shows the server's message and leaves the screen open for another try.
                        if (result.code != 200) {
                            Toast.makeText(this@AddicationActivity,result.message, Toast.LENGTH_SHORT).show()
                            return
                        }
                        // isFinishing guards this toast and the back navigation below, because the
                        // reply may arrive after the user has already left the screen.
                        if(!this@AddicationActivity.isFinishing){
                            Toast.makeText(this@AddicationActivity,"提交成功", Toast.LENGTH_SHORT).show()
                        }
                         PreventAddictionView.addictionModel?.let {
                            if(it.is_auth == "1" && it.is_new == "0"){
                            }
                        }

                        if(!this@AddicationActivity.isFinishing){
                            onBackPressed()
                        }

                    }
                })
        }
    }
}
