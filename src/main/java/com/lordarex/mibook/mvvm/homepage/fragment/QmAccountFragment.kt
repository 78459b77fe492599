package com.lordarex.mibook.mvvm.homepage.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Transformations
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.eventbus.EventObserver
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.R
import com.lordarex.mibook.activity.RechargeOrderDetailDialogActivity
import com.lordarex.mibook.activity.account.MartianWithdrawOrderListActivity
import com.lordarex.mibook.databinding.FragmentAccountBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.events.Events
import com.lordarex.mibook.lib.account.activity.WechatLoginActivity
import com.lordarex.mibook.lib.account.response.MiAccount
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.base.MiWebViewActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.homepage.viewmodel.HomepageViewModel
import com.lordarex.mibook.mvvm.mine.activity.IncomeHistoryActivity
import com.lordarex.mibook.mvvm.mine.viewmodel.AccountViewModel

/**
 * The "mine" tab: the signed-in user's name, coins, money and VIP state from the account API, with
 * the income history, withdraw orders, VIP order and campaigns; signed out, the sign-in entry. It
 * switches night mode, opens the reading records on the shelf tab and checks for a newer version.
 */
class QmAccountFragment : BaseMVVMFragment<FragmentAccountBinding, AccountViewModel>() {
    private val accountObserver = EventObserver()
    private val homepageViewModel: HomepageViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        val binding = bindingUi
        binding.mcMoney.decimals = 2
        binding.mcCommission.decimals = 2
        binding.llHeader.setOnClickListener {
            if (!AppProvider.getAccountManager().isSignedIn()) WechatLoginActivity.startLogin(requireContext())
        }
        binding.mcDurationView.setOnClickListener { openIncomeHistory(0) }
        binding.mcMoneyView.setOnClickListener { openIncomeHistory(1) }
        binding.mcCommissionView.setOnClickListener {
            startActivity(Intent(requireContext(), MartianWithdrawOrderListActivity::class.java))
        }
        binding.accountVipView.setOnClickListener {
            val account = viewModel.account.value
            if (account?.vip == true) {
                RechargeOrderDetailDialogActivity.startRechargeOrderDetail(requireActivity(), account.vipOrderId,
                    REQUEST_RECHARGE_ORDER, CommonProvider.getThemeManager().isNightMode(), 486)
            }
        }
        binding.accountActivities.setOnItemClickListener { _, _, position, _ ->
            AppProvider.getMiMissionManager().getActivityList().getOrNull(position)?.url?.let {
                MiWebViewActivity.startWebViewActivity(requireActivity(), it)
            }
        }
        binding.accountCheckUpdate.setOnClickListener { homepageViewModel.checkUpgrade(true) }
        Transformations.map(homepageViewModel.upgradeInfo) { it != null }.observe(viewLifecycleOwner) {
            binding.accountUpgradeTip.visibility = if (it) View.VISIBLE else View.GONE
        }
        binding.accountNightMode.setOnClickListener {
            CommonProvider.getThemeManager().switchNightMode(!CommonProvider.getThemeManager().isNightMode())
        }
        binding.accountReadingRecord.setOnClickListener {
            homepageViewModel.switchFragment(HomepageActivity.FRAGMENT_SHELF)
            homepageViewModel.emitReadingRecordAction(HomepageViewModel.READING_RECORD_ACTION_SHOW_RECORDS)
        }
        viewModel.account.observe(viewLifecycleOwner) { showAccount(it) }
        viewModel.errorMsg.observe(viewLifecycleOwner) { TipToastUtil.showToast(context, it) }
        accountObserver.register(Events.EVENT_ACCOUNT_CHANGED) { viewModel.loadAccount() }
        if (!AppProvider.getAccountManager().isSignedIn()) showAccount(null)
        showActivities()
    }

    override fun onLazyLoad() {
        viewModel.loadAccount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && view != null) {
            viewModel.loadAccount()
            showActivities()
        }
    }

    override fun onDestroyView() {
        accountObserver.unregister()
        super.onDestroyView()
    }

    private fun openIncomeHistory(tab: Int) {
        if (!AppProvider.getAccountManager().isSignedIn()) {
            WechatLoginActivity.startLogin(requireContext())
            return
        }
        startActivity(Intent(requireContext(), IncomeHistoryActivity::class.java).putExtra("INTENT_INCOME_TAB", tab))
    }

    private fun showActivities() {
        val titles = AppProvider.getMiMissionManager().getActivityList().map { it.title.orEmpty() }
        bindingUi.accountActivitiesView.visibility = if (titles.isEmpty()) View.GONE else View.VISIBLE
        bindingUi.accountActivities.adapter = ArrayAdapter(requireContext(), R.layout.item_account_activity, titles)
    }

    /**
     * The account, or the sign-in entry when there is none.
     */
    private fun showAccount(account: MiAccount?) {
        val binding = bindingUi
        val signedIn = account != null
        binding.tvUserNickname.text = account?.nickname ?: getString(R.string.account_sign_in)
        binding.tvUserLoginTips.visibility = if (signedIn) View.GONE else View.VISIBLE
        binding.llUserIdView.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.tvUserId.text = getString(R.string.account_user_id, account?.uid.orEmpty())
        binding.accountExpLevel.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.accountExpLevel.setLevel(account?.level ?: 0)
        binding.ivVip.visibility = if (account?.vip == true) View.VISIBLE else View.GONE
        binding.mcDuration.setNumber((account?.coins ?: 0).toDouble())
        binding.mcMoney.setNumber((account?.money ?: 0) / 100.0)
        binding.mcCommission.setNumber((account?.withdrawn ?: 0) / 100.0)
        if (account?.vip == true) {
            binding.accountVipTitle.setText(R.string.account_vip_title)
            binding.accountVipDesc.text = getString(R.string.account_vip_until, account.vipEnd.orEmpty())
            binding.accountVipButton.visibility = View.VISIBLE
        } else {
            binding.accountVipTitle.setText(R.string.account_vip_open)
            binding.accountVipDesc.setText(R.string.account_vip_desc)
            binding.accountVipButton.visibility = View.GONE
        }
    }

    companion object {
        const val REQUEST_RECHARGE_ORDER = 1001
    }
}
