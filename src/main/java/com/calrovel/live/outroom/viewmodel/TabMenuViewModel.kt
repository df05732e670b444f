/*
 * Tab-menu view model that fetches version, account, switch, room and resource data through two
 * repositories and publishes each result into LiveData, into global ConstantCacha flags or into
 * SharedPreferences. Each request method subscribes to a repository observable and writes the
 * success value. On failure most methods either post null or only log. getUserInfo is the entry
 * point for a chain: only after it succeeds does it start the gift list, nob state, announce and
 * once-message fetches. The game resource methods download a zip into the external cache directory
 * and, once the download reports done, unpack it with upZipFile, which drops entries whose
 * canonical path leaves the target folder and builds nested folders through getRealFileName.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.download.DownloadListener
import com.quararen.renovace2.request.download.DownloadRequest
import com.quararen.ut.SpUtil
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.ChannelUtil
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.InviteCodeBean
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.StartReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.update.UpDataModel

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipFile

/**
 * LiveData.value may only be set on the main thread, so every repository callback below that
 * assigns a value must be delivered there.
 */
class TabMenuViewModel(application: Application) :
    BaseViewModel(application) {

    /**
     * Sends the fixed platform "android" and the literal "new" along with the channel. On failure
     * only a log line is written, so getVersion observers receive nothing.
     */
    fun getVersion(appChannel: String) {
        getRepo(TabMenuReposity::class.java).getVersion(appChannel, "android", "new")
            .subscribe({
                getVersion.value = it
            }, {
                LogUtil.log("获取版本信息失败")
            })
    }

    @SuppressLint("CheckResult")
    fun getAndroidSelfUid() {
        // is_self is mapped to a Boolean: 1 gives true, and any other value such as 0 or 2 gives
        // false.
        getRepo(TabMenuReposity::class.java).getAndroidSelfUid(
            UserInfoManager.getUserIdtoString()
        )
            .subscribe({
                selfUidModelLiveData.value = it.data.is_self == 1
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getIsReCharge() {
        // The global flag is the inverse of isPotential, so a potential user (true) becomes
        // isReCharge false. Errors are swallowed and the flag keeps its previous value.
        getRepo(TabMenuReposity::class.java).getRecharge(
            UserInfoManager.getUserIdtoString(),
            UserInfoManager.getToken()
        )
            .subscribe({
                ConstantCacha.isReCharge = !it.data.isPotential
            }, {

            })
    }

    @SuppressLint("CheckResult")
    fun getLiveSwitch() {
        // Queries the switch key "indexPage". The app version code fills two separate parameters,
        // and the whole response goes to liveSwitchData.
        getRepo(StartReposity::class.java).switchs(
            "indexPage",
            AppConfig.AppChannel,
            Utility.getVersionCode(appContext()),
            Utility.getVersionCode(appContext()),
            ChannelUtil.getChannel(appContext())
        )
            .subscribe({
                liveSwitchData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getGameSanguoSwitch() {
        // Same switch endpoint with the key "gameSanguo", but only the isSwitchs flag is kept, in
        // ConstantCacha rather than in LiveData.
        getRepo(StartReposity::class.java).switchs(
            "gameSanguo",
            AppConfig.AppChannel,
            Utility.getVersionCode(appContext()),
            Utility.getVersionCode(appContext()),
            ChannelUtil.getChannel(appContext())
        )
            .subscribe({
                ConstantCacha.gameSanguo = it.data.isSwitchs
            }, {
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    fun getUserInfo() {
        // Precondition: a login must exist, because the !! on getLoginInfo throws
        // NullPointerException before any request is made.
        getRepo(TabMenuReposity::class.java).getUserInfo(
            UserInfoManager.getLoginInfo()!!.uid,
            UserInfoManager.getLoginInfo()!!.token
        )
            .subscribe({
                // UserInfoManager is updated before getUserInfo is published. The four follow-up
                // requests run only on this success path.
                UserInfoManager.updateUserInfo(it.data)
                getUserInfo.value = it
                getGiftList()
                gainNobState()
                getAnnounce()
                getOnceMsg()
            }, {
                // Posting null tells observers the load failed. None of the follow-up requests are
                // made in this case.
                getUserInfo.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getGiftList() {
        getRepo(TabMenuReposity::class.java).getGiftList(UserInfoManager.getUserIdtoString())
            .subscribe({
                getGiftList.value = it
            }, {
                getGiftList.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun gainNobState() {
        getRepo(TabMenuReposity::class.java).gainNobState(UserInfoManager.getUserIdtoString())
            .subscribe({
                gainNobState.value = it
            }, {
                gainNobState.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getAnnounce() {
        getRepo(TabMenuReposity::class.java).getAnnounce(UserInfoManager.getUserIdtoString())
            .subscribe({
                getAnnounce.value = it
            }, {
                getAnnounce.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getOnceMsg() {
        getRepo(TabMenuReposity::class.java).getOnceMsg(UserInfoManager.getUserIdtoString())
            .subscribe({
                getOnceMsg.value = it
            }, {
                getOnceMsg.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(TabMenuReposity::class.java).getAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({
                getAuthInfo.value = it
            }, {
                getAuthInfo.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getAvroom() {
        getRepo(TabMenuReposity::class.java).getAvroom(UserInfoManager.getUserIdtoString())
            .subscribe({
                getAvroom.value = it
            }, {
                getAvroom.value = null
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun checkpwdroom(roomId: String, passward: String) {
        getRepo(TabMenuReposity::class.java).checkpwdroom(
            UserInfoManager.getUserIdtoString(),
            roomId,
            passward
        )
            .subscribe({
                checkpwdroomLiveData.value = it
            }, {
                checkpwdFrailLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun fillInviteCode(code: String) {
        getRepo(TabMenuReposity::class.java).fillInviteCode(
            UserInfoManager.getUserIdtoString(),
            code
        )
            .subscribe({
                inviteCodeLiveData.value = it
            }, {
                showToastLiveData.value = it.message
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun receiveUser(uid: Int, auid: Int, type: Int) {
        getRepo(TabMenuReposity::class.java).receiveUser(uid, auid, type).subscribe({
        }, {})
    }

    @SuppressLint("CheckResult")
    fun getGameEggyResources(gameUrl: String) {
        val request = DownloadRequest(gameUrl);
        val fileDir = File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameEggy.zip");
        request.setSavePath(fileDir.absolutePath)
            .start(object : DownloadListener {
                override fun onError(throwable: Throwable?) {
                    Log.d("sensearlicDown2", "onError currentOffset}");
                }

                override fun onProgress(currentOffset: Long, totalLength: Long, done: Boolean) {
                    // Extraction runs only on the callback where done is true, and intermediate
                    // progress is ignored. An IOException is printed, and any files already
                    // written stay on disk.
                    if (done) {
                        try {
                        upZipFile(
                            appContext().externalCacheDir!!.absolutePath + File.separator + "gameEggy.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "gameEggy" + File.separator
                        )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStart() {
                    Log.d("sensearlicDown2", "onStart}");
                }

            });
    }

    @SuppressLint("CheckResult")
    fun getGameSanGuoResources(gameUrl: String) {
        val request = DownloadRequest(gameUrl);
        val fileDir = File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameSanGuo.zip");
        request.setSavePath(fileDir.absolutePath)
            .start(object : DownloadListener {
                override fun onError(throwable: Throwable?) {
                    Log.d("sensearlicDown2", "onError currentOffset}");
                }

                override fun onProgress(currentOffset: Long, totalLength: Long, done: Boolean) {
                    if (done) {
                        try {
                        upZipFile(
                            appContext().externalCacheDir!!.absolutePath + File.separator + "gameSanGuo.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "gameSanGuo" + File.separator
                        )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStart() {
                    Log.d("sensearlicDown2", "onStart}");
                }

            });
    }

    @SuppressLint("CheckResult")
    fun getGameDogResources(gameUrl: String) {
        val request = DownloadRequest(gameUrl);
        val fileDir = File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameDog.zip");
        request.setSavePath(fileDir.absolutePath)
            .start(object : DownloadListener {
                override fun onError(throwable: Throwable?) {
                    Log.d("sensearlicDown2", "onError currentOffset}");
                }

                override fun onProgress(currentOffset: Long, totalLength: Long, done: Boolean) {
                    if (done) {
                        try {
                        upZipFile(
                            appContext().externalCacheDir!!.absolutePath + File.separator + "gameDog.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "gameDog" + File.separator
                        )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStart() {
                    Log.d("sensearlicDown2", "onStart}");
                }

            });
    }

    @SuppressLint("CheckResult")
    fun getGameBeeResources(gameUrl: String) {
        val request = DownloadRequest(gameUrl);
        val fileDir = File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameBee.zip");
        request.setSavePath(fileDir.absolutePath)
            .start(object : DownloadListener {
                override fun onError(throwable: Throwable?) {
                    Log.d("sensearlicDown2", "onError currentOffset}");
                }

                override fun onProgress(currentOffset: Long, totalLength: Long, done: Boolean) {
                    if (done) {
                        try {
                        upZipFile(
                            appContext().externalCacheDir!!.absolutePath + File.separator + "gameBee.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "gameBee" + File.separator
                        )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStart() {
                    Log.d("sensearlicDown2", "onStart}");
                }

            });
    }

    @SuppressLint("CheckResult")
    fun getGameBlindBoxResources(gameUrl: String) {
        val request = DownloadRequest(gameUrl);
        val fileDir = File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameBlindBox.zip");
        request.setSavePath(fileDir.absolutePath)
            .start(object : DownloadListener {
                override fun onError(throwable: Throwable?) {
                    Log.d("sensearlicDown2", "onError currentOffset}");
                }

                override fun onProgress(currentOffset: Long, totalLength: Long, done: Boolean) {
                    if (done) {
                        try {
                        upZipFile(
                            appContext().externalCacheDir!!.absolutePath + File.separator + "gameBlindBox.zip", appContext().externalCacheDir!!.absolutePath + File.separator + "gameBlindBox" + File.separator
                        )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStart() {
                    Log.d("sensearlicDown2", "onStart}");
                }

            });
    }

    @Throws(IOException::class)
    fun upZipFile(zipFile: String?, folderPath: String): Int {
        val zfile = ZipFile(File(zipFile))
        try {
        val entries = zfile.entries()
        val buf = ByteArray(1024)
        while (entries.hasMoreElements()) {
            val ent = entries.nextElement()
            // Directory entries are created with mkdir, which makes only one level and whose
            // result is not checked. File entries get their parent folders from getRealFileName
            // instead.
            if (ent.isDirectory) {
                val dirName = ent.name
                Log.d("upZipFile", "tempPath = " + dirName)
                // the directory path is folderPath joined with the entry name
                val str = folderPath + dirName
                Log.d("upZipFile", "str = " + str)
                // The check uses the same path that mkdir creates, so the tested path
                // and the created path always agree.
                if (!isInsideFolder(folderPath, File(str))) {
                    Log.d("upZipFile", "skip entry = " + dirName)
                    continue
                }
                File(str).mkdir()
                continue
            }
            // The raw entry name may contain "/" separators or "..". isInsideFolder resolves it
            // before anything is written.
            val tempPath = ent.name
            Log.d("upZipFile", "tempPath = " + tempPath)
            // File entries are checked against folderPath joined with the raw entry name, as
            // directories are.
            if (!isInsideFolder(folderPath, File(folderPath, tempPath))) {
                Log.d("upZipFile", "skip entry = " + tempPath)
                continue
            }
            // use closes both streams even when a read or write throws. The 1024-byte buffer is
            // reused for every entry.
            BufferedOutputStream(FileOutputStream(getRealFileName(folderPath, tempPath))).use { out ->
            BufferedInputStream(zfile.getInputStream(ent)).use { input ->
            var readLen: Int
            // Copies in chunks until read returns -1. For example, a 2500-byte entry is read as
            // 1024, 1024 and 452 bytes, and the next read returns -1.
            while (true) {
                readLen = input.read(buf, 0, 1024)
                if (readLen == -1) {
                    break
                }
                out.write(buf, 0, readLen)
            }
            }
            }
        }
        } finally {
            // Closing in finally releases the archive handle on both success and exception.
            zfile.close()
        }
        Log.d("upZipFile", "finishssssssssssssssssssss")
        return 0
    }

    /**
     * canonicalPath resolves "..", "." and symlinks before comparing. With folderPath
     * "/c/gameDog/", the entry "../x" becomes "/c/x" and is rejected. Appending the separator
     * stops a sibling such as "/c/gameDogX/a" from matching as a prefix of "/c/gameDog".
     */
    private fun isInsideFolder(folderPath: String, target: File): Boolean {
        val base = File(folderPath).canonicalPath
        val path = target.canonicalPath
        return path == base || path.startsWith(base + File.separator)
    }

    /**
     * Splits the entry name on "/" and creates each intermediate folder, then returns the file for
     * the last segment. For baseDir "/c/gameBee/" and "img/a/b.png" it creates "/c/gameBee/img/"
     * and "/c/gameBee/img/a/" and returns "/c/gameBee/img/a/b.png". A single-segment name skips
     * the loop and gives File(baseDir, name).
     */
    fun getRealFileName(baseDir: String, absFileName: String): File? {
        val dirs: Array<String> =
            absFileName.split("/").toTypedArray();
        var ret = File(baseDir, absFileName);
        if (dirs.size > 1) {
            var subbaseDir = baseDir;
            var dir: File?;
            //create all sub directories
            for (i in 0 until dirs.size - 1) {
                // Plain concatenation only yields a valid path when baseDir ends with a separator,
                // which the game methods supply.
                val subDir = subbaseDir + dirs[i] + "/"
                dir = File(subDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                    Log.d("getRealFileName", "create dir = " + subDir + "/" + dirs[i]);
                }
                subbaseDir = subDir
            }
            ret = File(subbaseDir, dirs[dirs.size - 1]);
            Log.d("upZipFile", "2ret = " + ret);
        }
        return ret;
    }

    /**
     * These LiveData fields are created lazily on first access, so observing one before its
     * request runs is fine.
     */
    val getVersion: MutableLiveData<CommonParseModel<UpDataModel>> by lazy { MutableLiveData<CommonParseModel<UpDataModel>>() }

    val getUserInfo: MutableLiveData<CommonParseModel<UserInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }

    val getGiftList: MutableLiveData<GiftListModel> by lazy {
        MutableLiveData<GiftListModel>()
    }

    val gainNobState: MutableLiveData<CommonParseModel<NobModel>> by lazy {
        MutableLiveData<CommonParseModel<NobModel>>()
    }

    val getAnnounce: MutableLiveData<CommonListResult<String>> by lazy {
        MutableLiveData<CommonListResult<String>>()
    }

    val getOnceMsg: MutableLiveData<CommonParseModel<ActiveModel>> by lazy {
        MutableLiveData<CommonParseModel<ActiveModel>>()
    }

    val getAuthInfo: MutableLiveData<CommonParseModel<AuthInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<AuthInfoModel>>()
    }

    val getAvroom: MutableLiveData<AvRoomModel> by lazy {
        MutableLiveData<AvRoomModel>()
    }

    val checkpwdroomLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val inviteCodeLiveData: MutableLiveData<CommonParseModel<InviteCodeBean>> by lazy {
        MutableLiveData<CommonParseModel<InviteCodeBean>>()
    }

    /**
     * Holds the failure message from checkpwdroom, separate from the success value in
     * checkpwdroomLiveData.
     */
    val checkpwdFrailLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    /**
     * Holds the is_self result from getAndroidSelfUid.
     */
    val selfUidModelLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Unlike the lazy fields, this is a var created eagerly. Assigning a new instance would leave
     * observers attached to the old one.
     */
    var resourcesLiveData: MutableLiveData<ResourcesModel> = MutableLiveData()

    /**
     * Publishes the unwrapped data field instead of the whole response, and null on failure.
     */
    fun resourcesv2() {
        getRepo(TabMenuReposity::class.java).resourcesv2().subscribe({
            resourcesLiveData.value = it.data
        }, {
            resourcesLiveData.value = null
            LogUtil.log("获取资源失败")
        })
    }

    @SuppressLint("CheckResult")
    fun needRefreshLists() {
        // Stores the whole response as JSON under "needRefreshLists" in the config preferences.
        // Errors are ignored, so the previously stored value remains.
        getRepo(TabMenuReposity::class.java).needRefreshLists().subscribe({
            SpUtil.getInstance(SPConstant.Config.spName).putString("needRefreshLists", JsonUtil.toJson(it))
        }, {
        })
    }

    /**
     * Filled by getLiveSwitch with the "indexPage" switch response.
     */
    val liveSwitchData: MutableLiveData<CommonParseModel<SwitchModel>> by lazy {
        MutableLiveData<CommonParseModel<SwitchModel>>()
    }

}
