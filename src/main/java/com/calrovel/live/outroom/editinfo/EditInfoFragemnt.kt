/*
 * Shows the signed-in user's profile as an editable form and sends the edited values back through
 * EditInfoViewModel. Each onResume without a pending activity result calls getMultInfo, and the
 * getMultInfo observer fills the rows, avatar, voice-clip controls, interest tags and up to four
 * photo slots. Date, option and address pickers write into the rows and into the fields sexType,
 * strTime, provinceStr and cityStr. Career and signature return through onActivityResult, which
 * sets isFromResult so the next onResume skips a reload that would overwrite them. Avatar changes
 * go from permissionCheck to a head-image dialog, then back through the DialogCallback methods to
 * KdMatisse and the PickCallback.
 */
package com.calrovel.live.outroom.editinfo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker
import cn.qqtheme.framework.util.ConvertUtils

import com.alibaba.fastjson.JSON
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import com.quararen.matisse.KdMatisse
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.funaction.DialogCallback
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.calrovel.live.utils.DelHtml
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.activity.AlbumActivity
import com.galmeto.base.dialog.CommonBottomTipDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.FlowLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.fragment_edit_info.*

import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern

/**
 * @Description:编辑资料
 */
class EditInfoFragemnt : BaseFragment<EditInfoViewModel>(), View.OnClickListener, DialogCallback {
    /**
     * Set by onActivityResult and read then cleared by onResume, so it covers only the single
     * resume that follows a returned result.
     */
    var isFromResult = false
    /**
     * Province tree parsed from the city.json asset in setViewData and handed to AddressPicker; if
     * reading the asset throws IOException the list stays empty.
     */
    private var data: ArrayList<Province>? = null
    /**
     * Assigned in initView by findViewById, which must run before any click or observer touches
     * it, because reading an unset lateinit property throws.
     */
    private lateinit var itemBirthday: EditItemView
    /**
     * Sex code sent on save: selectSex stores "1" when the picked item equals "男" and "2" for
     * anything else. It is seeded from cached user info in initViews and overwritten by each
     * getMultInfo result.
     */
    private var sexType = "1"
    /**
     * Birthday string sent as the second argument of updateUserInfo; the observer fills it from
     * the login info's age field, and the date picker replaces it with its joined year-month-day
     * value.
     */
    private var strTime = "0"
    /**
     * Filled by checkName with the nickname after HTML tags are stripped; the later checks in
     * checkName read this field.
     */
    private lateinit var strNickName: String
    /**
     * URL of the voice clip from the server; an empty value switches the voice area to the
     * add-voice state.
     */
    private var yySignUrl: String? = ""
    /**
     * True means the next tap on the play button starts playback from yySignUrl; false means it
     * resumes the paused clip. playAudio clears it and onResume sets it again on reload.
     */
    private var isFirst = true
    /**
     * Counts permission requests made by this fragment instance; after one request, any later
     * missing permission shows a toast instead of asking again.
     */
    private var permissionTime = 0;
    /**
     * Avatar status from the server; a tap on the avatar does nothing unless this is 0.
     */
    private var avatarstatus = 0
    /**
     * Both permissions are checked together, and the camera dialog opens only when every entry is
     * granted.
     */
    private val permissionManifest = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    /**
     * 检测昵称是否为汉字，数字和字母
     */
    private fun checkAccountMark(account: String): Boolean {
        // The whole string must be one or more ASCII letters, digits or characters in the CJK
        // ideograph range, so "abc中1" passes while "a b" or an empty string fails.
        val pattern = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]+$")
        return Pattern.matches("^[a-zA-Z0-9\u4e00-\u9fa5]+$", account)
    }

    private fun checkName(): Boolean {
        // The row text is forced non-null with !!, then stripped of HTML tags before any check
        // runs.
        strNickName =
            DelHtml.delHTMLTag(itemNickname.rightContent!!)
        // Rejects the name when indexOf returns a position above 0 for this character.
        if (strNickName.indexOf("\uFEE9") > 0) {
            ToastUtils.showToast(activity, getString(R.string.tips_illegal_string))
            return false
        }
        // Trims characters with codes up to 32 from both ends, as String.trim does. For "  ab "
        // (length 5) st moves from 0 to 2, the 'a' at index 2 sets isContent, end moves from 4 to
        // 3, and the 'b' at 3 stops the loop, so subSequence(2, 4) gives "ab".
        val strNickName = strNickName
        var st = 0
        var end = strNickName.length - 1
        var isContent = false
        while (st <= end) {
            val char = if (isContent) strNickName[end] else strNickName[st]
            val isBlank = char.toInt() <= 32
            if (isContent) {
                if (!isBlank) {
                    break
                }
                end--
            } else {
                if (!isBlank) {
                    isContent = true
                } else {
                    st++
                }
            }
        }
        // An empty or all-blank name ends with st past end, so the subsequence is empty and the
        // empty-nickname toast is shown.
        if (strNickName.subSequence(st, end + 1).toString().isEmpty()) {
            ToastUtils.showToast(activity, getString(R.string.tips_nickname_isempty))
            return false
        }

        // Any single ASCII or full-width punctuation mark from this class anywhere in the name
        // fails, because find() scans the whole string.
        val st1 =
            "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？√]"
        val p = Pattern.compile(st1)
        val m = p.matcher(this.strNickName)
        if (m.find()) {
            ToastUtils.showToast(activity, getString(R.string.tips_illegal_string))
            return false
        }

        // This runs on the untrimmed field, so a name with leading or trailing spaces passes the
        // blank check above but fails here.
        if (!checkAccountMark(this.strNickName)) {
            ToastUtils.showToast(
                activity,
                "昵称只能为汉字，字母和数字"
            )
            return false
        }
        return true
    }

    /**
     * Allows up to 50 characters: a 50-character signature passes and 51 shows the limit toast.
     */
    private fun checkSign(): Boolean {
        val signStr = itemSign.rightContent!!
        if (signStr.length > 50) {
            ToastUtils.showToast(activity, "签名只能50字以内")
            return false
        }
        return true
    }

    private fun initViews() {
        // Seeds sexType from cached user info before server data arrives; with no cached info it
        // keeps the default "1".
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null) {
            sexType = userInfo.sex.toString()
        }
    }

    private fun permissionCheck() {
        // Becomes -1 if any permission in permissionManifest is not granted.
        var checked = 0
        for (manifest in permissionManifest) {
            if (PermissionChecker.checkSelfPermission(
                    requireActivity(),
                    manifest
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                checked = -1
            }
        }
        if (checked == 0) {
            // With every permission granted, opens the head-image dialog with this fragment as its
            // callback; the dialog's choices come back through onAlbum and onCamera.
            DialogHeadImage().DialogCamear(activity, this)
        } else {
            if (permissionTime > 0) {
                Toast.makeText(
                    requireActivity(),
                    "您已拒绝访问相机权限，未避免频繁访问暂时无法使用改功能，您可在设置中开启权限使用改功能",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Request code 1 is passed here; permissionTime then blocks any second request for
                // the life of this instance.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    permissionManifest,
                    1
                )
                permissionTime++
            }
        }
    }

    private fun playAudio(url: String?) {
        // Cleared before playback starts so that later taps resume instead of restarting the clip.
        isFirst = false
        PlayEngine.play(
            url,
            object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                }
            },
            object : PlayEngine.PlayListener {
                // PlayEngine pause and start events drive the button's selected state, and onClick
                // reads that state to choose between pausing and playing.
                override fun onPause(flag: Int, pause: Boolean) {
                    btnPlayAudio.isSelected = false
                    lottieVoice.cancelAnimation();
                }

                override fun onStart(fromCache: Boolean) {
                    btnPlayAudio.isSelected = true
                    lottieVoice.playAnimation();
                }

                override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
                }
            })
    }

    /**
     * 选择生日
     */
    private fun selectBirthday() {
        // Returns early when the fragment is detached, since the picker needs an activity.
        activity ?: return
        val instance = Calendar.getInstance()
        val formatDialog = DatePicker(activity!!).apply {
            setCanceledOnTouchOutside(true)
            setUseWeight(true)
            setCancelTextColor(Color.parseColor("#d8d8d8"))
            setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
            setSubmitTextColor(Color.parseColor("#333333"))
            setDividerColor(Color.parseColor("#d8d8d8"))
            setTopLineColor(Color.parseColor("#d8d8d8"))
            setLabelTextColor(Color.parseColor("#000000"))
            setTopPadding(ScreenUtils.dip2px(activity, 5f))
            // Calendar.MONTH is zero-based, so 1 is added; the range therefore ends on today's
            // date as shown in the picker.
            setRangeEnd(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH))
            setRangeStart(1900, 1, 1)
            // The wheel starts on 2018-1-1 whatever birthday the row shows.
            setSelectedItem(2018, 1, 1)
            setResetWhileWheel(false)
            setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { s1, s2, s3 -> })
            // 滚动时在标题中显示当前选中的日期
            setOnWheelListener(object : DatePicker.OnWheelListener {
                override fun onYearWheeled(index: Int, year: String?) {
                    setTitleText(year + "-" + selectedMonth + "-" + selectedDay)
                }

                override fun onMonthWheeled(index: Int, month: String?) {
                    setTitleText(selectedYear + "-" + month + "-" + selectedDay)
                }

                override fun onDayWheeled(index: Int, day: String?) {
                    setTitleText(selectedYear + "-" + selectedMonth + "-" + day)
                }
            })
            // Joins the three strings the picker passes with "-" as they are and stores the result
            // both in strTime, which is sent on save, and in the row text.
            setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { s1, s2, s3 ->
                run {
                    strTime = "$s1-$s2-$s3"
                    itemBirthday.rightContent = "$s1-$s2-$s3"
                }
            })
            show()
        }

    }

    /**
     * Filled in setViewData with 71 labels from "30 kg" to "100 kg"; the chosen label, unit
     * included, becomes the row text sent on save.
     */
    private val weightList = ArrayList<String>()

    /**
     * Filled in setViewData with 51 labels from "150 cm" to "200 cm".
     */
    private val heightList = ArrayList<String>()
    /**
     * Holds "女" at index 0 and "男" at index 1.
     */
    private val sexList = ArrayList<String>()

    /**
     * Start empty and change only in selectLocation; the observer writes the row text but not
     * these fields.
     */
    private var provinceStr = ""
    private var cityStr = ""


    /**
     * 选择身高
     */
    private fun selectHeight() {
        OptionPicker(activity, heightList).apply {
            setPickerStyle(this)
            setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                override fun onOptionPicked(index: Int, item: String?) {
                    // Stores the whole label, for example "175 cm", and updataInfo later sends
                    // this row text.
                    itemHeight.rightContent = item
                }
            })
            show()
        }
    }

    /**
     * 选择地区
     */
    private fun selectLocation() {
        activity ?: return
        AddressPicker(activity!!, data).apply {
            // County is hidden, so the listener ignores its third argument and the row shows
            // "province city".
            setHideCounty(true)
            setCanceledOnTouchOutside(true)
            setUseWeight(true)
            setCancelTextColor(Color.parseColor("#d8d8d8"))
            setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
            setSubmitTextColor(Color.parseColor("#333333"))
            setDividerColor(Color.parseColor("#d8d8d8"))
            setTopLineColor(Color.parseColor("#d8d8d8"))
            setLabelTextColor(Color.parseColor("#000000"))
            setTopPadding(ScreenUtils.dip2px(activity, 5f))
            setOnAddressPickListener { province, city, _ ->
                province?.run {
                    provinceStr = province.name
                }
                city?.let {
                    cityStr = it.name
                }
                itemLocation.rightContent = "${province?.name} ${city?.name}"
            }
        }.show()
    }

    /**
     * 选择性别
     */
    private fun selectSex() {
        OptionPicker(activity, sexList).apply {
            setPickerStyle(this)
            setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                override fun onOptionPicked(index: Int, item: String?) {
                    // Picking "女" (index 0) gives sexType "2", and picking "男" gives "1".
                    if (TextUtils.equals(item, "男")) {
                        sexType = "1"
                    } else {
                        sexType = "2"
                    }
                    itemSex.rightContent = item
                }
            })
        }.show()
    }

    /**
     * 选择体重
     */
    private fun selectWeight() {
        OptionPicker(activity, weightList).apply {
            setPickerStyle(this)
            setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                override fun onOptionPicked(index: Int, item: String?) {
                    itemWeight.rightContent = item
                }
            })
            show()
        }
    }

    /**
     * 选择器样式
     */
    private fun setPickerStyle(picker: OptionPicker) {
        // These colors match the ones selectBirthday and selectLocation set inline on their own
        // pickers.
        picker.setCancelTextColor(Color.parseColor("#d8d8d8"))
        picker.setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setDividerColor(Color.parseColor("#d8d8d8"))
        picker.setTopLineColor(Color.parseColor("#d8d8d8"))
        picker.setLabelTextColor(Color.parseColor("#000000"))
    }

    /**
     * Switches between two exclusive states: the add icon alone, or the background, play button,
     * edit button and animation together.
     */
    private fun showAddVoice(isShow: Boolean) {
        if (isShow) {
            ivAddVoice.visibility = View.VISIBLE
            ivVoiceBg.visibility = View.GONE
            btnPlayAudio.visibility = View.GONE
            ivEditAudio.visibility = View.GONE
            lottieVoice.visibility = View.GONE
        } else {
            ivAddVoice.visibility = View.GONE
            ivVoiceBg.visibility = View.VISIBLE
            btnPlayAudio.visibility = View.VISIBLE
            ivEditAudio.visibility = View.VISIBLE
            lottieVoice.visibility = View.VISIBLE
        }
    }

    /**
     * The fragment owns this list and passes it to TagAdapter by reference, so the observer clears
     * and refills it and then calls notifyDataSetChanged.
     */
    private val tagList = ArrayList<String>()

    inner class TagAdapter(context: Context?, layoutId: Int, datas: List<String>?) : CommonAdapter<String>(context, layoutId, datas) {
        //重写父类的方法
        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun convert(holder: ViewHolder, t: String?, position: Int) {
            // Writes each tag string into the tvTag view of the edit_tag_item layout.
            holder.setText(R.id.tvTag, t)
        }
    }

    private lateinit var tagAdapter: TagAdapter

    override fun setViewData(savedInstanceState: Bundle?) {
        // Set to an empty list before the asset is read, so a failed read still leaves the address
        // picker a non-null list.
        data = ArrayList()

        try {
            val json = ConvertUtils.toString(activity!!.assets.open("city.json"))
            data!!.addAll(JSON.parseArray(json, Province::class.java))
        } catch (e: IOException) {
            e.printStackTrace()
        }


        for (w in 30..100) {
            weightList.add("$w kg")
        }

        for (h in 150..200) {
            heightList.add("$h cm")
        }

        sexList.add("女")
        sexList.add("男")
        // FlowLayoutManager lays the tags out in wrapping rows.
        tabRecycler.layoutManager = FlowLayoutManager()
        tagAdapter = TagAdapter(context, R.layout.edit_tag_item, tagList)
        tabRecycler.adapter = tagAdapter
    }

    override fun observeLiveData() {
        // Each getMultInfo result updates the cached user info first and then refills every row.
        // The !! on interest_tag and photo_list assumes the server always sends both lists.
        viewModel.getMultInfo.observe(this, Observer {
            if (it != null) {
                UserInfoManager.updateUserInfoToEdit(it.data)
                // Copies the server's avatar status, which gates the avatar tap in onClick.
                avatarstatus = it.data.avatarstatus
                GlideHelper.loadCorner(headImage, it.data.avatar, 8)
                if (it.data.sex.toString() == "1") {
                    itemSex.rightContent = "男"
                } else {
                    itemSex.rightContent = "女"
                }
                // Shows the clip length in seconds with an "s" suffix, so 12 becomes "12s".
                tvVoiceTime.text = it.data.yy_sign_seconds.toString() + "s"
                itemConstell.rightContent = it.data.constellation
                itemCareer.rightContent = it.data.occupation
                itemHeight.rightContent = it.data.height
                itemWeight.rightContent = it.data.weight
                tagList.clear()
                tagList.addAll(it.data.interest_tag!!)
                tagAdapter.notifyDataSetChanged()
                //且没有资料闲置为空设置录音
                yySignUrl = it.data.yy_sign
                if (yySignUrl!!.isEmpty()) {
                    showAddVoice(true)
                } else {
                    showAddVoice(false)
                }
                sexType = it.data.sex.toString()
                val loginServerModel = UserInfoManager.getLoginInfo()
                // Birthday comes from the login info's age field rather than from the profile
                // data, and the row shows that same string.
                strTime = loginServerModel!!.age
                itemBirthday.rightContent = strTime
                itemLocation.rightContent = it.data.province + " " + it.data.city
                itemNickname.rightContent = it.data.nickname
                itemSign.rightContent = it.data.sign
                // Shows each existing photo plus one upload placeholder in the next slot. With
                // 4 or more photos, the first four are shown without a placeholder.
                when (it.data.photo_list!!.size) {
                    0 -> {
                        ivPhoto1.visibility = View.VISIBLE
                        ivPhoto1.setImageResource(R.drawable.photo_upload_n)
                    }
                    1 -> {
                        ivPhoto1.visibility = View.VISIBLE
                        ivPhoto2.visibility = View.VISIBLE
                        GlideHelper.loadCorner(ivPhoto1, it.data.photo_list!![0].path, 8)
                        ivPhoto2.setImageResource(R.drawable.photo_upload_n)
                    }

                    2 -> {
                        ivPhoto1.visibility = View.VISIBLE
                        ivPhoto2.visibility = View.VISIBLE
                        ivPhoto3.visibility = View.VISIBLE
                        GlideHelper.loadCorner(ivPhoto1, it.data.photo_list!![0].path, 8)
                        GlideHelper.loadCorner(ivPhoto2, it.data.photo_list!![1].path, 8)
                        ivPhoto3.setImageResource(R.drawable.photo_upload_n)
                    }

                    3 -> {
                        ivPhoto1.visibility = View.VISIBLE
                        ivPhoto2.visibility = View.VISIBLE
                        ivPhoto3.visibility = View.VISIBLE
                        ivPhoto4.visibility = View.VISIBLE
                        GlideHelper.loadCorner(ivPhoto1, it.data.photo_list!![0].path, 8)
                        GlideHelper.loadCorner(ivPhoto2, it.data.photo_list!![1].path, 8)
                        GlideHelper.loadCorner(ivPhoto3, it.data.photo_list!![2].path, 8)
                        ivPhoto4.setImageResource(R.drawable.photo_upload_n)
                    }

                    else -> {
                        ivPhoto1.visibility = View.VISIBLE
                        ivPhoto2.visibility = View.VISIBLE
                        ivPhoto3.visibility = View.VISIBLE
                        ivPhoto4.visibility = View.VISIBLE
                        GlideHelper.loadCorner(ivPhoto1, it.data.photo_list!![0].path, 8)
                        GlideHelper.loadCorner(ivPhoto2, it.data.photo_list!![1].path, 8)
                        GlideHelper.loadCorner(ivPhoto3, it.data.photo_list!![2].path, 8)
                        GlideHelper.loadCorner(ivPhoto4, it.data.photo_list!![3].path, 8)
                    }
                }

            }
        })
        // A true value means the upload finished, so the avatar is reloaded from the cached user
        // info.
        viewModel.uploadAvatarLiveData.observe(this, Observer {
            if (it == true) {
                GlideHelper.loadCorner(headImage, UserInfoManager.getUserInfo()?.avatar, 8)
            }
        })

        // The checked and checking URLs both load into headImage when they are non-empty, so
        // whichever is emitted last is the one shown.
        viewModel.uploadAvatarChecked.observe(this, Observer {
            if (it != null && !TextUtils.isEmpty(it)) {
                GlideHelper.loadCorner(headImage, it, 8)
            }
        })
        viewModel.uploadAvatarChecking.observe(this, Observer {
            if (it != null && !TextUtils.isEmpty(it)) {
                GlideHelper.loadCorner(headImage, it, 8)
            }
        })

        viewModel.deleteMediaLiveData.observe(this, Observer {

            // Only a code of 200 counts as success, and it returns the voice area to the add-voice
            // state.
            if (it.code == 200){
                Toast.makeText( requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                showAddVoice(true)
            }


        })
    }

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View?) {
        try {
            // Any exception from the lookup is caught and ignored, leaving itemBirthday unset for
            // the click listener below.
            itemBirthday = rootView!!.findViewById(R.id.itemBirthday)
        } catch (e: Exception) {
            e.message
        }

        // Every listener here routes to onClick, which branches on the view id.
        headImage.setOnClickListener(this)
        ivVoiceBg.setOnClickListener(this)
        itemBirthday.setOnClickListener(this)
        itemSign.setOnClickListener(this)
        itemWeight.setOnClickListener(this)
        itemHeight.setOnClickListener(this)
        itemTag.setOnClickListener(this)
        itemSex.setOnClickListener(this)
        itemLocation.setOnClickListener(this)
        itemCareer.setOnClickListener(this)
        btnPlayAudio.setOnClickListener(this)
        ivEditAudio.setOnClickListener(this)
        ivAddVoice.setOnClickListener(this)
        ivPhoto1.setOnClickListener(this)
        ivPhoto2.setOnClickListener(this)
        ivPhoto3.setOnClickListener(this)
        ivPhoto4.setOnClickListener(this)
        // Runs last so sexType is seeded once the views are bound.
        initViews()
    }


    override fun requestLayoutId(): Int = R.layout.fragment_edit_info

    private val callback: PickCallback = object : PickCallback {
        override fun onSuccess(pathList: List<String>) {
            // Only the first picked path is sent, through the single-argument updateUserInfo; the
            // avatar result then arrives on the uploadAvatar live data.
            viewModel.updateUserInfo(pathList.get(0))


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Set before the request code is checked, so even an unmatched code or a null intent makes
        // the next onResume skip the reload.
        isFromResult = true
        when (requestCode) {
            // Code 1 matches the career screen started in onClick; an empty career string leaves
            // the row unchanged. resultCode is never read, so the extras alone decide.
            1 -> {
                data ?: return
                val career = data.getStringExtra("career")
                if (career?.isEmpty()!!) {
                    return
                }
                itemCareer.rightContent = career
            }
            2 -> {
                // Code 2 matches the signature screen; a null intent or a missing signStr extra
                // returns without any change.
                val signStr = data?.getStringExtra("signStr") ?: return
                itemSign.rightContent = signStr
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.headImage -> {
                // When avatarstatus is not 0 the tap is ignored.
                if (avatarstatus == 0) {
                    permissionCheck()
                }
            }
            R.id.btnPlayAudio -> {
                // An unselected button means nothing is playing: the first tap after a load calls
                // playAudio, and later taps resume the clip. A selected button is cleared and
                // playback is paused.
                if (!btnPlayAudio.isSelected) {
                    if (isFirst) {
                        playAudio(yySignUrl)
                    } else {
                        continuePlay()
                    }
                } else {
                    btnPlayAudio.isSelected = false
                    PlayEngine.pause(true, 2)
                }
            }
            R.id.itemBirthday -> {
                selectBirthday()
            }
            R.id.itemHeight -> {
                selectHeight()
            }
            R.id.itemLocation -> {
                selectLocation()
            }
            R.id.itemSex -> {
                selectSex()
            }
            R.id.itemWeight -> {
                selectWeight()
            }
            R.id.itemCareer -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "CareerChoiceFragment")
                // Request codes 1 and 2 here must stay in step with the branches in
                // onActivityResult.
                startActivityForResult(intent, 1)
            }
            R.id.itemSign -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "EditSignFragment")
                // Passes the current signature so the editor opens with it filled in.
                intent.putExtra("fragmentData", itemSign.rightContent)
                startActivityForResult(intent, 2)
            }
            R.id.itemTag -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "InterestTagFragment")
                // Started without a result, so the tags refresh through the normal reload in
                // onResume when the user comes back.
                startActivity(intent)
            }
            R.id.ivEditAudio -> {
                CommonBottomTipDialog.Builder().setItem1Str("重新录制").setItem2Str("删除语音")
                    .setListener(object : CommonBottomTipDialog.BottomTipDialogListener {
                        override fun onClickItem(dialog: DialogFragment, pos: Int) {
                            super.onClickItem(dialog, pos)
                            // Item 0 opens the recording screen; any other position asks the view
                            // model to delete the clip, and the outcome arrives on
                            // deleteMediaLiveData.
                            when (pos) {
                                0 -> {
                                    val intent = Intent(activity, FragmentMgrActivity::class.java)
                                    intent.putExtra(
                                        "FRAGMENTNAME",
                                        "VoiceRecordingFragment"
                                    )
                                    startActivity(intent)
                                }
                                else -> {
                                    viewModel.deleteUserMedia()
                                }
                            }
                        }
                    }).create().show(supportFM)

            }
            R.id.ivAddVoice -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "VoiceRecordingFragment")
                startActivity(intent)
            }
            R.id.ivPhoto1 -> {
                // All four photo slots open the same album screen for the current user id.
                AlbumActivity.startAlbum(context!!, UserInfoManager.getUserIdtoString())
            }
            R.id.ivPhoto2 -> {
                AlbumActivity.startAlbum(context!!, UserInfoManager.getUserIdtoString())
            }
            R.id.ivPhoto3 -> {
                AlbumActivity.startAlbum(context!!, UserInfoManager.getUserIdtoString())
            }
            R.id.ivPhoto4 -> {
                AlbumActivity.startAlbum(context!!, UserInfoManager.getUserIdtoString())
            }
        }
    }

    override fun onMalF() {

    }

    override fun onFamale() {
    }

    override fun onAlbum() {
        // Both album and camera ask for a 3:4 size and report the chosen path to callback.
        KdMatisse(activity!!).pickImageAlt(Size(3, 4),callback)
    }

    override fun onCamera() {

        KdMatisse(activity!!).pickImage(Size(3, 4),callback )
    }


    fun continuePlay() {
        // Marks the button as playing before resuming, which matches the state the onStart
        // listener would set.
        btnPlayAudio.isSelected = true
        PlayEngine.resume(true)
    }

    override fun onPause() {
        super.onPause()
        // Pauses only when playing, with the same call onClick uses, so leaving the screen stops
        // audio without touching an idle engine.
        if (btnPlayAudio.isSelected) {
            PlayEngine.pause(true, 2)
        }
    }


    fun updataInfo() {
        // The && stops after a failed name check, so the user sees only one toast. The nickname
        // sent is the raw row text, not the stripped strNickName, and height, weight and career
        // are sent as row text forced non-null with !!.
        if (checkName() && checkSign()) {
            viewModel.updateUserInfo(
                itemNickname.rightContent!!,
                strTime,
                itemSign.rightContent!!,
                sexType,
                provinceStr,
                cityStr,
                itemHeight.rightContent!!,
                itemWeight.rightContent!!,
                itemCareer.rightContent!!
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload from the server only when not coming back from onActivityResult. The observer
        // overwrites itemCareer and itemSign, so a reload would erase a career or signature just
        // picked there. isFirst is reset so the next play tap starts the newly loaded clip instead
        // of resuming. The flag holds for that one return only.
        if (!isFromResult) {
            viewModel.getMultInfo()
            isFirst = true
        }
        isFromResult = false
    }
}
