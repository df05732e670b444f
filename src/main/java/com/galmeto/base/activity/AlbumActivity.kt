/*
 * Shows a user's photos in a three-column grid and, when the passed uid is the logged-in user's,
 * lets that user delete photos and add more, up to nine in total. Loading runs through
 * getUserMedia, whose albumLiveData observer rebuilds photoList and the add footer. Picked images
 * go to upload, and onSuccess, reached through the listener given to setCallBack, reloads the
 * album. A delete stores the row's position and media_id, waits for PhotoDeleteDialog, calls
 * deleteUserMedia, and the deleteLiveData observer then drops that row locally. setViewData needs
 * the adminUid extra that startAlbum puts in the intent.
 */
package com.galmeto.base.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.mediapicker.PickCallback
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.dialog.PhotoDeleteDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.AlbumViewModel
import com.galmeto.base.widget.LoadingDialog
import java.util.EnumSet

/**
 * 功能描述:相册管理
 *
 */
class AlbumActivity : BaseActivity<AlbumViewModel>(), AlbumViewModel.UploadListenerWrap {

    /**
     * Compared with the logged-in user id to decide whether editing and adding are offered, and
     * parsed with toInt for requests, so it must hold only digits.
     */
    private lateinit var uid: String
    /**
     * True means the next tap on the edit button turns delete icons on; it flips after every tap.
     */
    private var isShow = true
    /**
     * Set together with deletePosition when a delete icon is tapped and read later by the dialog
     * listener and the deleteLiveData observer; a second tap before confirming overwrites both.
     */
    private var deleteIds = ""
    private var deletePosition = 0
    private val dialog = PhotoDeleteDialog()
    /**
     * Counts permission requests, so after the first request, further taps without a grant only
     * show a toast instead of asking again.
     */
    private var permissionTime = 0
    private val permissionManifest = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 相册适配器
     */
    private lateinit var mAdapter: AlbumAdapter
    /**
     * Holds the last loaded list; its size decides whether the footer shows and how many more
     * images may be picked.
     */
    private var photoList: ArrayList<AlbumModel> = ArrayList()
    private lateinit var footView: View

    companion object {
        fun startAlbum(context: Context, uid: String) {
            val intent = Intent(context, AlbumActivity::class.java)
            val bundle = Bundle()
            bundle.putString("adminUid", uid)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_album
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        intent.extras?.let {
            uid = intent.getStringExtra("adminUid")!!
        }
        viewModel.setCallBack(this)
        isShowEdit()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The footer acts as the add button; it is inflated once here and then attached or
        // detached by isShowAdd.
        footView = LayoutInflater.from(activityContext).inflate(R.layout.footer_album,null)
        footView.setOnClickListener {
            permissionCheck()
        }
        mAdapter = AlbumAdapter()
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    deletePosition = position
                    deleteIds = mAdapter.data[position].media_id
                    dialog.show(supportFragmentManager)
                }
            }
        }
        viewModel.getUserMedia(uid.toInt())
        // Runs only after the user confirms, and deletes whichever media id the most recent icon
        // tap stored.
        dialog.listener = {
            viewModel.deleteUserMedia(deleteIds)
        }
        findViewById<RecyclerView>(R.id.rv_album).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_album).layoutManager = GridLayoutManager(this, 3)
        // With isShow true, the tap shows the delete icons and relabels the button as the cancel
        // action; the next tap hides them and restores the edit label.
        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            if (isShow) {
                findViewById<TextView>(R.id.tv_edit).text = "取消"
            } else {
                findViewById<TextView>(R.id.tv_edit).text = "编辑"
            }
            mAdapter.isDeleteShow(isShow)
            mAdapter.notifyDataSetChanged()
            isShow = !isShow
        }
    }

    /**
     * Applies only to the owner: nine or more photos remove the footer, fewer add it, and the
     * footerLayoutCount check keeps it from being attached twice. With eight photos the footer
     * stays; a ninth removes it.
     */
    private fun isShowAdd() {
        if (TextUtils.equals(uid, UserInfoManager.getUserIdtoString())) {
            if (photoList.size >= 9) {
                mAdapter.removeFooterView(footView)
            } else {
                if (mAdapter.footerLayoutCount == 0) {
                    mAdapter.addFooterView(footView)
                }
            }
        }
    }

    private fun isShowEdit() {
        if (TextUtils.equals(uid, UserInfoManager.getUserIdtoString())) {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
        }
    }

    private fun permissionCheck() {
        // Starts at PERMISSION_GRANTED, which is 0, and ORs in each result; denied results are
        // negative, so any one of them makes the combined value non-zero.
        var granted = PackageManager.PERMISSION_GRANTED
        for (permission in permissionManifest) {
            val permissionCheck: Int =
                PermissionChecker.checkSelfPermission(this, permission)
            granted = granted or permissionCheck
        }
        if (granted != PackageManager.PERMISSION_GRANTED) {
            if (permissionTime > 0) {
                Toast.makeText(
                    this,
                    "您已拒绝访问相机权限，未避免频繁访问暂时无法使用改功能，您可在设置中开启权限使用改功能",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            ActivityCompat.requestPermissions(this, permissionManifest, 0x01)
            // Incremented after asking, which is what makes the next ungranted tap show the toast
            // instead of a new request.
            permissionTime++
        } else {
            // The pick limit is what remains of nine; with 6 photos, at most 3 more can be chosen.
            showPhotoPickDialog(9 - photoList.size)
        }
    }
    //选择图片
    private fun showPhotoPickDialog(maxSize:Int){
        // Limits the picker to JPEG, PNG, GIF and BMP with numbered selection; the chosen paths
        // reach onSuccess of the PickCallback passed to pickVideo, which shows loading and hands
        // them to upload.
        KdMatisse(this).createSelection(
            EnumSet.of(
                MimeType.JPEG,
                MimeType.PNG,
                MimeType.GIF,
                MimeType.BMP
            ), true
        )
            .theme(R.style.Matisse_Zhihu)
            .maxCount(maxSize)
            .countable(true)
            .scale(0.85f)
            .pickVideo(object :PickCallback{
                override fun onSuccess(result: MutableList<String>) {
                    LoadingDialog.getInstance().showLoadingDialog(this@AlbumActivity)
                    viewModel.upload(result)
                }

                override fun onCancel() {
                }

                override fun onPermissonNotGet(permisson: String) {
                }

            })
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {
        // Replaces photoList wholesale and updates the footer from its new size before the adapter
        // receives the data.
        viewModel.albumLiveData.observe(this) {
            photoList.clear()
            photoList.addAll(it)
            isShowAdd()
            mAdapter.setNewData(photoList)
        }
        viewModel.deleteLiveData.observe(this) {
            // Removes by the stored position rather than by media id, so it relies on the list
            // order being unchanged between the tap and the reply.
            mAdapter.data.removeAt(deletePosition)
            isShowAdd()
            mAdapter.notifyItemRemoved(deletePosition)
        }
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reloads the whole album from the server after an upload reports success, rather than
     * inserting items locally.
     */
    override fun onSuccess() {
        viewModel.getUserMedia(uid.toInt())
    }

    class AlbumAdapter :
        BaseQuickAdapter<AlbumModel, BaseViewHolder>(R.layout.item_album, ArrayList()) {
        /**
         * Only takes effect when rows are rebound, which is why the edit button calls
         * notifyDataSetChanged after isDeleteShow.
         */
        private var mIsShow = false
        fun isDeleteShow(isShow: Boolean) {
            mIsShow = isShow
        }

        override fun convert(helper: BaseViewHolder, item: AlbumModel) {
            GlideHelper.loadImage(helper.getView<ImageView>(R.id.iv_album),item.path)
            helper.setVisible(R.id.iv_delete, mIsShow)
            // Registering the icon as a child click target routes its taps to the
            // setOnItemChildClickListener set up in setViewData.
            helper.addOnClickListener(R.id.iv_delete)
        }
    }
}
