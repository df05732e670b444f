/*
 * Runs the search screen: the user types a key, the IME search action or a tapped history entry
 * saves it to history and asks the view model for results, and LiveData observers then switch the
 * screen between the results list, an empty view and the history and browse rows. Tapping a result
 * or browse entry either opens a user profile or enters a live room, first asking for a password
 * when room_password is "1". The entry response is handled in enterModelLiveData's observer, which
 * reads the shared liveModel field. That field must be set before each enterroom call. History and
 * browsed uids are read from strings stored through SearchUtils.
 */
package com.calrovel.live.outroom.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.SearchViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.TCUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.HitemDecoration
import com.calrovel.live.view.SpaceItemDecoration
import com.galmeto.base.BaseActivity
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog

import kotlinx.android.synthetic.main.activity_new_sreach.*

class SearchActivity : BaseActivity<SearchViewModel>(), SearchsAdapter.SearchListenr,
    BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    // Set to false before every new search by both sreachResults and startSearch.
    private var isRefresh = false
    private lateinit var adapter: SearchsAdapter
    private lateinit var histroyAdapter: SearchHistroyAdapter
    private lateinit var browseAdapter: BrowseAdapter
    // Page number sent with each search request; startSearch sets it back to 1 before requesting.
    private var ONREFRESH = 1
    // Assigned by onItemClick and enterRoom just before each enterroom call, because the
    // enterModelLiveData observer reads it to open the viewer; a response arriving before any
    // assignment would throw UninitializedPropertyAccessException.
    private lateinit var liveModel: LiveModel

    // Written by the text watcher (only for non-empty text), by sreachResults and by a history
    // tap; ResponseRelationSearch throws if it is read before any of these run.
    @Volatile
    private lateinit var searchKey: String

    // Rejects an empty key with a toast and dismisses any loading dialog already shown by
    // startSearch; otherwise requests that page, and the reply arrives through the startSearch
    // observer.
    private fun ResponseRelationSearch(page: Int) {
        if (searchKey.isEmpty()) {
            ToastUtils.showToast(applicationContext, getString(R.string.input_somethins))
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        viewModel.getSearch(
                UserInfoManager.getUserIdtoString(),
                searchKey, page
        )

    }

    // The reply lands in the getInterested observer, which fills the main list only when it has
    // rows.
    private fun getSearchintlist() {
        viewModel.getInterested(UserInfoManager.getUserIdtoString())
    }

    // Rows whose avroom has a rid lead to room entry, rows with is_yy 1 and no such room ignore
    // the tap, and every other row opens the user's profile.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        if (null != this.adapter.data[position].avroom && null != this.adapter.data[position].avroom.rid) {
            liveModel = this.adapter.data[position].avroom
            // Set the same way enterRoom sets it before any entry request.
            liveModel.pre = "0"
            if (liveModel.room_password != null) {
                // Only the exact value "1" marks a locked room; null or any other value falls
                // through to direct entry below.
                if (liveModel.room_password.equals("1")) {
                    val deblockingDailog = DeblockingFragmentDialog()
                    deblockingDailog.setPosition(position, liveModel.avRoomId)
                    deblockingDailog.setDeblockingListener(object :
                        DeblockingFragmentDialog.DeblockingDialogListener {
                        override fun setCheckoutPass(
                            position: Int,
                            roomId: String,
                            pwd: String
                        ) {
                            // The callback ignores its position and roomId arguments and enters
                            // the room held in the liveModel field, using the typed password.
                            LoadingDialog.getInstance().showLoadingDialog(this@SearchActivity)
                            // This path enters by avRoomId, as enterRoom does.
                            viewModel.enterroom(
                                liveModel.avRoomId, pwd
                            )
                        }

                        override fun cancelDialog() {
                            LoadingDialog.getInstance().cancelLoadingDialog()
                        }

                    })
                    // Returning keeps the password-free enterroom below from running; on this
                    // locked path the host is not added to browse history, unlike in enterRoom.
                    deblockingDailog.show(supportFragmentManager, "dialog")
                    return
                }
            }
            // Records the host uid as browsed before the entry request is sent.
            SearchUtils.setBrowse(activityContext, liveModel.host.uid)
            LoadingDialog.getInstance().showLoadingDialog(this)
            // No password is passed; the result is handled by the enterModelLiveData observer.
            viewModel.enterroom(
                liveModel.avRoomId
            )
        } else {
            if (this.adapter.data[position].is_yy == 1) {
                return
            } else {
                val intent = Intent(this, UserDetailActivity::class.java)
                val mb = Bundle()
                // The uid is stored under "userinfo", the same key that jumpToFollowAndFans and
                // onClickImage use for UserDetailActivity.
                mb.putSerializable("userinfo", this.adapter.data[position].uid)
                intent.putExtras(mb)
                startActivity(intent)
                SearchUtils.setBrowse(activityContext, this.adapter.data[position].uid)
            }
        }
    }

    // Adapter callback: the type "cancel" unfollows and any other type follows; the row's state
    // changes only when the followOrCancelModel observer sees a success code.
    override fun setFollow(searchModel: SearchModel, type: String) {
        if ("cancel" == type) {
            viewModel.cancelFollow(
                UserInfoManager.getUserIdtoString(),
                searchModel,
                "cancel",
                ""
            )
        } else {
            viewModel.addFollow(
                UserInfoManager.getUserIdtoString(),
                searchModel,
                "follow",
                ""
            )
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_new_sreach
    }

    // No toolbar is shown; the layout's btnBack, wired in setViewData, calls finish.
    override fun isToolBarEnable(): Boolean {
        return false
    }

    // Voice rooms are joined by uid through RoomJoinOpt, not through the view model.
    override fun goVoiceRoom(uid: String) {
        RoomJoinOpt.instance.joinRoom(this, uid)
    }

    // Position 0 is passed because enterRoom only forwards the position to the password dialog.
    override fun goLivingRoom(model: LiveModel) {
        enterRoom(model, 0)
    }

    // The base setup runs first, then initViews creates the main adapter and requests the interest
    // and browse lists.
    override fun initView(view: View?) {
        super.initView(view)
        initViews()
    }

    // initHistory must run here so histroyAdapter and browseAdapter exist before onClick reads
    // their item counts.
    override fun setViewData(savedInstanceState: Bundle?) {
        btnClear.setOnClickListener(this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)
        initHistory()
        edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                Utility.closeKeybord(edit, this)
                // Trimming every char up to ' ' also strips tabs and newlines, so "  cat \n"
                // becomes "cat", and whitespace-only input counts as empty.
                val inputaa = edit.text.toString().trim { it <= ' ' }
                if (inputaa.isEmpty()) {
                    ToastUtils.showToast(this, getString(R.string.input_somethins))

                } else {
                    sreachResults(inputaa)
                }

            }


            // Returning false lets the IME's default handling of the action continue.
            return@setOnEditorActionListener false
        }
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Non-empty text only keeps searchKey in sync without searching; an emptied field
                // reloads the interest list and resets the header text.
                if (s.isNotEmpty()) {
                    searchKey = s.toString()
                    btnClear.visibility = View.VISIBLE
                } else {
                    btnClear.visibility = View.GONE
                    getSearchintlist()
                    strToast.setText(R.string.str_interesting_content)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // This runs before afterTextChanged, which hides the clear button again once the field
            // is empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                btnClear.visibility = View.VISIBLE
            }

        })
    }

    // Sends whatever page ONREFRESH currently holds, then shows the loading dialog that the
    // observers dismiss.
    private fun sreachResults(str: String) {
        searchKey = str
        isRefresh = false
        SearchUtils.setSearchHistory(activityContext, searchKey)
        ResponseRelationSearch(ONREFRESH)
        LoadingDialog.getInstance().showLoadingDialog(this)
    }

    private fun initHistory() {
        val historyRecyclerview = findViewById<RecyclerView>(R.id.rv_search_history)
        setHistoryInfo(historyRecyclerview)
        val browseRecyclerview = findViewById<RecyclerView>(R.id.rv_search_browse)
        setBrowseInfo(browseRecyclerview)
        iv_search_clear_browse.setOnClickListener(this)
        iv_search_clear_history.setOnClickListener(this)
    }

    // An empty stored string hides the browse section; otherwise the models are fetched, and the
    // observer fills browseAdapter only on success with at least one entry.
    private fun getBrowseList() {
        val browseStrings = SearchUtils.getSearchBrowse(activityContext)
        if (TextUtils.isEmpty(browseStrings)) {
            rv_search_browse.visibility = View.GONE
            ll_search_browse.visibility = View.GONE
        } else {
            rv_search_browse.visibility = View.VISIBLE
            ll_search_browse.visibility = View.VISIBLE
            viewModel.getBrowseList(browseStrings)
        }
    }

    // A browse entry whose status is 1 enters its live room; any other status opens the host's
    // profile instead.
    private fun setBrowseInfo(rv: RecyclerView) {
        browseAdapter = BrowseAdapter()
        val browseString = SearchUtils.getSearchBrowse(activityContext)
        // The list is set up even with no stored browse string, so entries added later show.
        if (TextUtils.isEmpty(browseString)) {
            rv_search_browse.visibility = View.GONE
            ll_search_browse.visibility = View.GONE
        } else {
            rv_search_browse.visibility = View.VISIBLE
            ll_search_browse.visibility = View.VISIBLE
        }
        val linearLayoutManager = LinearLayoutManager(activityContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = linearLayoutManager
        // The spacing is 10dp converted to pixels for the current screen density.
        rv.addItemDecoration(HitemDecoration(TCUtils.dp2pxConvertInt(activityContext, 10f)))
        browseAdapter.setOnItemClickListener { adapter, view, position ->
            if ((browseAdapter.data[position] as SearchBroweModel).status != 1) {
                jumpToFollowAndFans((browseAdapter.data[position] as SearchBroweModel).livedata.host.uid)
            } else {
                val liveModel = (browseAdapter.data[position] as SearchBroweModel).livedata
                enterRoom(liveModel, position)
            }
        }
        rv.adapter = browseAdapter
    }

    private fun setHistoryInfo(rv: RecyclerView) {
        histroyAdapter = SearchHistroyAdapter()
        val historyString = SearchUtils.getSearchHistory(activityContext)
        if (TextUtils.isEmpty(historyString)) {
            ll_search_history.visibility = View.GONE
            rv_search_history.visibility = View.GONE
        } else {
            ll_search_history.visibility = View.VISIBLE
            rv_search_history.visibility = View.VISIBLE
        }
        val list: MutableList<String> = historyString.split(",").toMutableList()


        // keep entries up to the last non-empty one
        val list2: MutableList<String> = mutableListOf()
        // Scanning from the end finds the last non-empty entry and copies everything up to it. For
        // example, "a,b,," splits to ["a","b","",""] and becomes ["a","b"], while "a,,b" keeps its
        // inner blank entry. An empty string splits to [""] and yields an empty list.
        for (i in list.indices.reversed()) {
            if (list.get(i).isNotEmpty()) {
                for (j in 0..i) {
                    list2.add(list.get(j))
                }
                break
            }
        }

        // Setting the text also fires the text watcher, which writes the same key to searchKey
        // again before the search starts.
        histroyAdapter.setOnItemClickListener { adapter, view, position ->
            searchKey = histroyAdapter.data.get(position)
            edit.setText(searchKey)
            startSearch(histroyAdapter.data.get(position))
        }
        val linearLayoutManager = LinearLayoutManager(activityContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = linearLayoutManager
        rv.addItemDecoration(
            SpaceItemDecoration(
                0, TCUtils.dp2pxConvertInt(
                    activityContext, 10f
                ), 0, TCUtils.dp2pxConvertInt(
                    activityContext, 10f
                )
            )
        )
        rv.adapter = histroyAdapter
        // The adapter shows only the trimmed copy, never the raw split list.
        histroyAdapter.setNewData(list2)
        histroyAdapter.notifyDataSetChanged()
    }

    // Unlike sreachResults, this shows the loading dialog before the request and resets the page
    // to 1.
    private fun startSearch(str: String) {
        LoadingDialog.getInstance().showLoadingDialog(this)
        SearchUtils.setSearchHistory(activityContext, str)
        isRefresh = false
        ONREFRESH = 1
        ResponseRelationSearch(ONREFRESH)
    }

    // Clears both the stored string and the adapter, but only the header row is hidden; the
    // emptied list keeps its visibility.
    private fun clearSearchHistory() {
        SearchUtils.clearSearchHistory(activityContext)
        histroyAdapter.setNewData(null)
        histroyAdapter.notifyDataSetChanged()
        ll_search_history.visibility = View.GONE
    }

    // Mirrors clearSearchHistory for browse entries: the stored string and the adapter rows are
    // removed, and the header is hidden.
    private fun clearBrowse() {
        SearchUtils.clearBrowse(activityContext)
        browseAdapter.setNewData(null)
        browseAdapter.notifyDataSetChanged()
        ll_search_browse.visibility = View.GONE
    }

    // The main results list scrolls horizontally, and this activity receives its taps through
    // onItemClick.
    private fun initViews() {
        getSearchintlist()
        getBrowseList()
        val lin = LinearLayoutManager(this)
        lin.orientation = LinearLayoutManager.HORIZONTAL
        adapter = SearchsAdapter(this)
        recyclerview.layoutManager = lin
        recyclerview.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    override fun observeLiveData() {
        // An empty or null reply leaves the rows already shown in place.
        viewModel.getInterested.observe(this, Observer {
            if (null != it) {
                if (it.data.size > 0) {
                    adapter.setNewData(it.data)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        // A success code shows the results and hides history and browse; any other code shows the
        // empty view and hides the list but keeps its old data. Both paths dismiss the loading
        // dialog.
        viewModel.startSearch.observe(this, Observer {
            if (null != it) {
                var flag = HttpFunction.isSuc(it.code.toString())
                if (flag) {
                    adapter.setNewData(it.data)
                    llEmptyView.visibility = View.GONE
                    recyclerview.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                    strToast.setText(R.string.sreach_results)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    rv_search_browse.visibility = View.GONE
                    ll_search_browse.visibility = View.GONE
                    rv_search_history.visibility = View.GONE
                    ll_search_history.visibility = View.GONE
                } else {
                    strToast.setText(R.string.sreach_error_no_results)
                    strToast.gravity = Gravity.CENTER
                    llEmptyView.visibility = View.VISIBLE
                    recyclerview.visibility = View.GONE
                    rv_search_browse.visibility = View.GONE
                    ll_search_browse.visibility = View.GONE
                    rv_search_history.visibility = View.GONE
                    ll_search_history.visibility = View.GONE
                    adapter.notifyDataSetChanged()
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            }
        })


        // A failed or empty reply changes nothing, so the section keeps the visibility that
        // getBrowseList or refreshHistory set.
        viewModel.getBrowseList.observe(this, Observer {
            if (null != it) {
                var flag = HttpFunction.isSuc(it.code.toString())
                if (flag && it.data.size > 0) {
                    rv_search_browse.visibility = View.VISIBLE
                    ll_search_browse.visibility = View.VISIBLE
                    browseAdapter.setNewData(it.data)
                    browseAdapter.notifyDataSetChanged()
                }
            }
        })

        // The loading dialog is dismissed first. A success opens the viewer with the stored
        // liveModel unless the user is blacklisted, which shows a fixed message dialog; a failure
        // toasts the server message.
        viewModel.enterModelLiveData.observe(this, Observer {
            if (null != it) {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (!it.data.isBlacklist) {
                        ViewerLiveActivity.startToViewerLive(this, liveModel, it.data as NewEnterModel?, null)
                    } else {
                        CommDialog().CommDialog(
                                this,
                                "禁止进入", "您已经被该房间列入黑名单了!",
                                true,
                                R.color.main_red, "确认", "", null
                        )
                    }

                } else {
                    ToastUtil.show(this, it.message)
                }
            }
        })

        // Only the one row given in followOrCancelModel is updated, and only after a success code.
        viewModel.followOrCancelModel.observe(this,
                Observer { followOrCancelModel ->
                    if (null != followOrCancelModel) {
                        if (HttpFunction.isSuc(followOrCancelModel.model.code.toString())) {
                            adapter.setFollowState(
                                    followOrCancelModel.searchModel,
                                    followOrCancelModel.type
                            )
                        }
                    }
                })

        // Any toast event from the view model is used here only to dismiss the loading dialog.
        viewModel.showToastLiveData.observe(this, Observer {
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
        // A request error produces the same empty-result state as a failed search.
        viewModel.errorCodeLiveData.observe(this, Observer {
            strToast.setText(R.string.sreach_error_no_results)
            llEmptyView.visibility = View.VISIBLE
            recyclerview.visibility = View.GONE
            rv_search_browse.visibility = View.GONE
            ll_search_browse.visibility = View.GONE
            rv_search_history.visibility = View.GONE
            ll_search_history.visibility = View.GONE
            adapter.notifyDataSetChanged()
            LoadingDialog.getInstance().cancelLoadingDialog()
            LoadingDialog.getInstance().cancelLoadingDialog()

        })

    }

    // The host is recorded as browsed after the profile screen is started.
    private fun jumpToFollowAndFans(uid: String) {
        val intent = Intent(this, UserDetailActivity::class.java)
        val mb = Bundle()
        mb.putSerializable("userinfo", uid)
        intent.putExtras(mb)
        startActivity(intent)
        SearchUtils.setBrowse(activityContext, uid)
    }

    // Adapter callback; unlike jumpToFollowAndFans, the uid is recorded before the profile opens.
    override fun onClickImage(uid: String) {
        SearchUtils.setBrowse(activityContext, uid)
        val intent = Intent(this, UserDetailActivity::class.java)
        val mb = Bundle()
        mb.putSerializable("userinfo", uid)
        intent.putExtras(mb)
        startActivity(intent)

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clearing the text also fires the watcher's empty branch, so the interest list is
            // requested twice. Each section's visibility then follows the item count its adapter
            // already holds.
            R.id.btnClear -> {
                edit.setText("")
                getSearchintlist()
                refreshHistory()
                strToast.setText(getString(R.string.str_interesting_content))
                // The browse request sent by refreshHistory has not answered yet, so this check
                // uses the browse adapter's previous contents.
                if (histroyAdapter.itemCount > 0) {
                    rv_search_history.visibility = View.VISIBLE
                    ll_search_history.visibility = View.VISIBLE
                }
                if (browseAdapter.itemCount > 0) {
                    rv_search_browse.visibility = View.VISIBLE
                    ll_search_browse.visibility = View.VISIBLE
                }
                llEmptyView.visibility = View.GONE
                recyclerview.visibility = View.VISIBLE
            }
            R.id.btnBack -> finish()

            // The tag string chooses which clear action the confirm button runs.
            R.id.iv_search_clear_history -> showEnsureDialog(
                getString(R.string.ensure_delete_history),
                "search_history"
            )

            R.id.iv_search_clear_browse -> showEnsureDialog(
                getString(R.string.ensure_delete_browse),
                "search_browse"
            )
        }
    }

    // OK runs clearBrowse or clearSearchHistory to match btnstr, any other tag does nothing, and
    // cancel does nothing.
    private fun showEnsureDialog(context: String, btnstr: String) {
        com.galmeto.base.dialog.CommDialog(this, "提示", context, false, R.color.main_red, "确定", "取消",
            object : CommDialog.Callback {
                override fun onOK() {
                    if ("search_browse" == btnstr) {
                        clearBrowse()
                    } else if ("search_history" == btnstr) {
                        clearSearchHistory()
                    }
                }

                override fun onCancel() {
                }
            })
    }

    // Rebuilds both sections from storage but reuses the existing adapters. When the history
    // string is empty, the adapter keeps its old rows and only the section is hidden.
    private fun refreshHistory() {
        val browseStrings = SearchUtils.getSearchBrowse(activityContext)
        if (TextUtils.isEmpty(browseStrings)) {
            rv_search_browse.visibility = View.GONE
            ll_search_browse.visibility = View.GONE
        } else {
            rv_search_browse.visibility = View.VISIBLE
            ll_search_browse.visibility = View.VISIBLE
            viewModel.getBrowseList(browseStrings)
        }
        val historyString = SearchUtils.getSearchHistory(activityContext)
        if (TextUtils.isEmpty(historyString)) {
            ll_search_history.visibility = View.GONE
            rv_search_history.visibility = View.GONE
        } else {
            ll_search_history.visibility = View.VISIBLE
            rv_search_history.visibility = View.VISIBLE
            // Trailing blank entries are dropped the same way setHistoryInfo does.
            val list: MutableList<String> = historyString.split(",").toMutableList()
            // keep entries up to the last non-empty one
            val list2: MutableList<String> = mutableListOf()
            for (i in list.indices.reversed()) {
                if (list.get(i).isNotEmpty()) {
                    for (j in 0..i) {
                        list2.add(list.get(j))
                    }
                    break
                }
            }
            histroyAdapter.setNewData(list2)
            histroyAdapter.notifyDataSetChanged()
        }
    }

    // Every shown caller leaves roomPwd at its default, so a direct entry sends an empty password.
    // The host is recorded as browsed even when the password dialog is then shown.
    private fun enterRoom(
        model: LiveModel,
        position: Int,
        roomPwd: String = ""
    ) {
        model.pre = "0"
        liveModel = model
        SearchUtils.setBrowse(activityContext, model.host.uid)
        // Null or any value other than "1" skips the dialog and enters directly.
        if (model.room_password != null) {
            if (model.room_password.equals("1")) {
                val deblockingDailog = DeblockingFragmentDialog()
                // The dialog receives the room id, which matches the id passed to enterroom below.
                deblockingDailog.setPosition(position, model.avRoomId)
                deblockingDailog.setDeblockingListener(object :
                    DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun setCheckoutPass(
                        position: Int,
                        roomId: String,
                        pwd: String
                    ) {
                        LoadingDialog.getInstance().showLoadingDialog(this@SearchActivity)
                        // The typed password goes with the same room id that was given to the
                        // dialog.
                        viewModel.enterroom(
                                model.avRoomId, pwd
                        )
                    }

                    override fun cancelDialog() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                })
                deblockingDailog.show(supportFragmentManager, "dialog")
                // Returning here leaves entry to the dialog's callback.
                return
            }
        }
        LoadingDialog.getInstance().showLoadingDialog(this)
        // The reply is handled in the enterModelLiveData observer, which uses the liveModel set
        // above.
        viewModel.enterroom(model.avRoomId, roomPwd)
    }
}
