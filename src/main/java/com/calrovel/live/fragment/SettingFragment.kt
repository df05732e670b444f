/*
 * Sends feedback text and an optional contact through the view model's feedBack, and signs the
 * user out. The reply's message is shown either way, and the feedback box is cleared only on a
 * success code.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.calrovel.live.R
import com.calrovel.live.activity.viewModel.SettingViewModel
import com.calrovel.live.application.App
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.menu.toStartScreen
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment

/**
 * 设置 (FragmentMgrActivity "SettingFragment", from the mine page): feedback to the backend, and
 * signing out, which leaves for the start screen.
 */
class SettingFragment : BaseFragment<SettingViewModel>() {

    override fun requestLayoutId() = R.layout.fragment_setting

    override fun initView(rootView: View?) {
        requireView().findViewById<View>(R.id.btnFeedback).setOnClickListener {
            val content = text(R.id.etFeedback)
            if (content.isEmpty()) ToastUtils.showToast(requireContext(), "请输入反馈内容")
            else viewModel.feedBack(text(R.id.etContact), content)
        }
        requireView().findViewById<View>(R.id.btnLogout).setOnClickListener {
            // False leaves the screens open, because toStartScreen then starts the start screen
            // with a cleared task, which removes them.
            App.getInstance().onAPPLogOut(false)
            toStartScreen()
        }
    }

    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString().trim()

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.feedBackLiveData.observe(this) {
            ToastUtils.showToast(requireContext(), it.message)
            if (HttpFunction.isSuc(it.code.toString())) requireView().findViewById<EditText>(R.id.etFeedback).setText("")
        }
    }
}
