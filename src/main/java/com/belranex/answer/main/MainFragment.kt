/*
 * Hosts a bottom-tab shell that swaps home, task and mine child fragments inside one container and
 * keeps the tab icons in step with whichever child is shown. Header widgets such as balance,
 * withdraw tip, red-envelope icon and counter, and task badge follow LiveData on an
 * AnswerViewModel shared through the activity. initListener adds callbacks to the reward-video and
 * interstitial ad managers. Those callbacks post RewardCloseEvent on EventBus when a reward ad
 * finishes, show a delayed toast when one appears, and report show, click and reward data through
 * the view model. Tab taps switch the child first and then may show a full-screen interstitial;
 * onDestroy releases both ad managers and the popup.
 */
package com.belranex.answer.main

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.reward.RewardManager
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.event.MineDailyWithDrawEvent
import com.belranex.answer.event.RewardCloseEvent
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.extensions.toastDoubleReward
import com.belranex.answer.middle.extensions.toastMiddle
import com.belranex.answer.middle.extensions.toastReward
import com.belranex.answer.mine.MineFragment
import com.belranex.answer.mine.SettingFragment
import com.belranex.answer.service.AnswerNotificationService
import com.belranex.answer.task.TaskFragment
import com.belranex.answer.temp.AdUtils
import com.belranex.answer.view.MainOpenRedPopupWindow
import com.belranex.answer.view.NotificationView
import com.belranex.powanimator.PowAnimator
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Children are created on first selection and afterwards only hidden or shown, so each keeps its
 * own state between tab switches.
 */
class MainFragment : BaseFragment() {
    /**
     * Scoped to the activity rather than this fragment, so any other fragment in the same activity
     * that asks the provider for AnswerViewModel gets this same instance; being lazy, it must
     * first be touched after the fragment is attached.
     */
    private val mViewModel by lazy { ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java) }
    /**
     * The child last passed to switchFragment; switchFragment compares against it to skip
     * re-selecting, and refreshBottomView compares against it by reference to pick the highlighted
     * tab.
     */
    private var mCurrentFragment: Fragment? = null
    private var mHomeFragment: HomeFragment? = null
    /**
     * Declared as BaseFragment because it holds either MineFragment or SettingFragment, chosen
     * once by isShowAdView on the first switch to this tab.
     */
    private var mMineFragment: BaseFragment? = null
    private var mTaskFragment: TaskFragment? = null
    private var mPlayFragment: Fragment? = null
    /**
     * Set after refreshGameTab has run for a user with a non-empty id, so later user updates do
     * not re-run the tab check on their own.
     */
    private var mHasRefreshTab = false;

    companion object {
        private const val TAG = "MainFragment::"
        /**
         * Companion state, so it outlives any one instance; showMineNotification() reads it and
         * resets it to false before showing the notification view.
         */
        var showMineNotification = false
    }

    override fun getLayoutId() = R.layout.fragment_main_anwser

    override fun initData() {
        AnswerNotificationService.startService(activity)
        mViewModel.getUserInfo()
        // The result comes back through mTenRedData, observed just below, not as a return value.
        mViewModel.getTenRedEnvelope()
        // Null or empty lists are ignored, so the red-envelope icon stays in whatever state
        // initView left it, which is hidden.
        mViewModel.mTenRedData.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                val openCountTextView = requireView().findViewById<TextView>(R.id.tv_open_count)
                // findViewById yields null when the layout has no such id, so this block only runs
                // for layouts that contain the counter.
                openCountTextView?.let { _ ->
                    kotlin.run {
                        // return@run leaves only the run block, so with SHOW_RED_LUCK off the icon
                        // and counter stay hidden and the popup is not updated.
                        if (!BaseConstant.SHOW_RED_LUCK) return@run
                        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_main_open_red)).visible()
                            .show()
                        PowAnimator.useAt(requireView().findViewById<TextView>(R.id.tv_open_count)).visible()
                            .show()
                        // Pushes each fresh list into an already opened popup; before the first
                        // open the popup is null and showOpenRedPopupWindow hands it the list
                        // instead.
                        mOpenRedPopupWindow?.setData(it)
                    }
                }
            }
        }

        // A count of 0 hides the badge; any other value, e.g. 3, is shown as the text "3".
        mViewModel.mFinishCount.observe(viewLifecycleOwner) {
            if (it == 0) {
                requireView().findViewById<TextView>(R.id.tv_task_count)?.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_task_count)?.text =
                    it.toString()
                requireView().findViewById<TextView>(R.id.tv_task_count)?.visibility = View.VISIBLE
            }
        }
        initListener()
    }

    private val mAutoRewardTipMap = hashMapOf<Int, String>()
    /**
     * Maps a question number to a tip string; every key plus its value sums to 60, in steps of 5
     * from 20 to 55. The map is refilled on each call. getRewardTips(25) gives "35"; a number
     * outside the table, such as 21 or 60, gives "".
     */
    fun getRewardTips(number: Int): String? {
        mAutoRewardTipMap[20] = "40"
        mAutoRewardTipMap[25] = "35"
        mAutoRewardTipMap[30] = "30"
        mAutoRewardTipMap[35] = "25"
        mAutoRewardTipMap[40] = "20"
        mAutoRewardTipMap[45] = "15"
        mAutoRewardTipMap[50] = "10"
        mAutoRewardTipMap[55] = "5"
        // Returns "" rather than null for a missing key, which is why onRewardShow tests the
        // result with TextUtils.isEmpty.
        return if (mAutoRewardTipMap.containsKey(number)) mAutoRewardTipMap[number] else ""
    }

    private fun initListener() {

        RewardManager.getInstance().addCallback(object : RewardManager.OnRewardCallback {
            // JUMP and ERROR both post RewardCloseEvent(false); every other result, including
            // null, posts RewardCloseEvent(true) for subscribers elsewhere to act on.
            override fun onRewardFinish(ritId: String?, result: AdResultStatus?) {
                if (result == AdResultStatus.JUMP) {
                    EventBus.getDefault().post(RewardCloseEvent(false))
                } else if (result == AdResultStatus.ERROR) {
                    EventBus.getDefault().post(RewardCloseEvent(false))
                } else {
                    EventBus.getDefault().post(RewardCloseEvent(true))
                }
            }


            override fun onRewardClick() {
                // Read from the manager at callback time, so it is whatever ad the manager
                // currently holds.
                val baseAd = RewardManager.getInstance().currentAdInfo
                if (baseAd is GMRewardAd && mViewModel != null) {
                    // An ad without showEcpm data skips both the report and the click record.
                    val ecpm = baseAd.showEcpm ?: return
                    // 上报数据
                    mViewModel.postAdInfo(
                        true,
                        ecpm.adNetworkRitId,
                        AdUtils.SCENE,
                        ecpm.preEcpm,
                        ecpm.requestId,
                        ecpm.adNetworkPlatformId,
                        ecpm.adNetworkRitId,
                        "71"
                    )
                    //点击广告
                    com.calsalix.lib_ad.utils.AdUtils.clickAd(baseAd)
                }
            }

            override fun onRewardShow(ritId: String?) {
                // The toast is deferred 10 ms through a Handler on the calling thread's looper,
                // while the report below runs at once. Because the runnable is queued first, the
                // early return on a missing showEcpm does not cancel the toast.
                Handler().postDelayed({
                    // REWARD_TYPE is shared static state set by callers such as
                    // showFullInterstitialAd: "5" and "1" each get a fixed message, other types
                    // fall through to the balance check.
                    if (HomeFragment.REWARD_TYPE == "5") {
                        requireActivity().toastMiddle("观看视频，\n即可提现")
                    } else if (HomeFragment.REWARD_TYPE == "1") {
                        Toast.makeText(requireActivity(), "观看视频，即可复活", Toast.LENGTH_SHORT).show()
                    } else {
                        // For other types a toast appears only when HomeFragment.MONEY is zero or
                        // below.
                        if (HomeFragment.MONEY <= 0) {
                            // Needs both the question and the user loaded and a non-empty tip;
                            // question 30 passes "30" and the user's floorMoney to toastReward,
                            // while question 31 or an unloaded bean falls back to
                            // toastDoubleReward.
                            if (mViewModel.mCurrentQuestionBean.value != null && mViewModel.mUserBean.value != null && !TextUtils.isEmpty(
                                    getRewardTips(mViewModel.mCurrentQuestionBean.value!!.questionNum)
                                )
                            ) {
                                requireActivity().toastReward(
                                    getRewardTips(mViewModel.mCurrentQuestionBean.value!!.questionNum)
                                        ?: "",
                                    "${mViewModel.mUserBean.value!!.floorMoney}"
                                )
                            } else {
                                requireActivity().toastDoubleReward()
                            }
                        }
                    }
                }, 10)
                val baseAd = RewardManager.getInstance().currentAdInfo
                if (baseAd is GMRewardAd) {
                    val ecpm = baseAd.showEcpm ?: return
                    // 上报数据
                    mViewModel.postAdInfo(
                        true,
                        ecpm.adNetworkRitId,
                        AdUtils.SCENE,
                        ecpm.preEcpm,
                        ecpm.requestId,
                        ecpm.adNetworkPlatformId,
                        ecpm.adNetworkRitId,
                        "4"
                    )
                    com.calsalix.lib_ad.utils.AdUtils.showAd(null, baseAd)
                }
            }

            // Sent when the reward is granted; it reports with tag "1" and records the ad through
            // the same showAd call as onRewardShow.
            override fun onRewardReward() {
                val baseAd = RewardManager.getInstance().currentAdInfo
                if (baseAd is GMRewardAd) {
                    val ecpm = baseAd.showEcpm ?: return
                    // 上报数据
                    mViewModel.postAdInfo(
                        true,
                        ecpm.adNetworkRitId,
                        AdUtils.SCENE,
                        ecpm.preEcpm,
                        ecpm.requestId,
                        ecpm.adNetworkPlatformId,
                        ecpm.adNetworkRitId,
                        "1"
                    )
                    com.calsalix.lib_ad.utils.AdUtils.showAd(null, baseAd)
                }
            }

        })

        // Mirrors the reward callbacks for interstitials, with tag "72" on click and "2" on show.
        InterstitialManager.getInstance()
            .addCallback(object : InterstitialManager.OnInterstitialCallback {
                // Left empty, so closing an interstitial posts no RewardCloseEvent and changes no
                // state here.
                override fun onInterstitialFinish(
                    ritId: String?,
                    result: AdResultStatus?
                ) {
                }

                override fun onInterstitialClick() {
                    val baseAd = InterstitialManager.getInstance().currentAdInfo
                    if (baseAd is GMInterstitialFullAd && mViewModel != null) {
                        val ecpm = baseAd.showEcpm ?: return
                        // 上报数据
                        mViewModel.postAdInfo(
                            true,
                            ecpm.adNetworkRitId,
                            AdUtils.SCENE,
                            ecpm.preEcpm,
                            ecpm.requestId,
                            ecpm.adNetworkPlatformId,
                            ecpm.adNetworkRitId,
                            "72"
                        )
                        //点击广告
                        com.calsalix.lib_ad.utils.AdUtils.clickAd(baseAd)
                    }
                }

                override fun onInterstitialShow(ritId: String?) {
                    val baseAd = InterstitialManager.getInstance().currentAdInfo
                    if (baseAd is GMInterstitialFullAd && mViewModel != null) {
                        val ecpm = baseAd.showEcpm ?: return
                        // 上报数据
                        mViewModel.postAdInfo(
                            true,
                            ecpm.adNetworkRitId,
                            AdUtils.SCENE,
                            ecpm.preEcpm,
                            ecpm.requestId,
                            ecpm.adNetworkPlatformId,
                            ecpm.adNetworkRitId,
                            "2"
                        )
                        com.calsalix.lib_ad.utils.AdUtils.showAd(null, baseAd)
                    }

                }

            })
    }

    /**
     * Releases both ad managers and the red-packet popup's ticks before the fragment's own teardown.
     */
    override fun onDestroy() {
        RewardManager.getInstance().destroy()
        InterstitialManager.getInstance().destroy()
        mOpenRedPopupWindow?.destroy()
        super.onDestroy()
    }

    /**
     * Runs after every tab tap, even on the already selected tab, where switchFragment returns
     * early but the interstitial is still requested.
     */
    private fun showFullInterstitialAd() {
        if (!BaseConstant.isShowAdExceptAutoVideo) {
            return
        }
        // Overwrites the shared reward type before showing, so other code reading
        // HomeFragment.REWARD_TYPE sees "6" from this point on.
        HomeFragment.REWARD_TYPE = "6"
        AdUtils.showInterstitialFullScreen(requireActivity(), "点击tab")
    }

    override fun initView() {
        // Without ad views the task tab and top bar are hidden up front; refreshBottomView only
        // reveals the top bar when isShowAdView is true, so it stays hidden.
        if (!BaseConstant.isShowAdView) {
            hideAdContent()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_home_parent).setOnClickListener {
            // Taps that isInvalidClick rejects are dropped before any switch or ad call; the same
            // guard is used on every clickable here.
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            switchHomeFragment()
            showFullInterstitialAd()
        }
        // Touch feedback on both icon states is driven by touches on the parent container, not on
        // the icons themselves.
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_home_normal)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_home_parent))
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_home_selected)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_home_parent))
        requireView().findViewById<ConstraintLayout>(R.id.cl_mine_parent).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            switchMineFragment()
            showFullInterstitialAd()
        }
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_mine_normal)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_mine_parent))
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_mine_selected)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_mine_parent))
        requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            switchTaskFragment()
            showFullInterstitialAd()
        }
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_task_normal)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent))
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_task_selected)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent))
        // The play tab may be missing from the layout, hence the safe calls; a tap first calls
        // addMakeMoney on the view model, then switches and requests the interstitial.
        requireView().findViewById<ConstraintLayout>(R.id.cl_play_parent)?.setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            mViewModel.addMakeMoney()
            switchPlayFragment()
            showFullInterstitialAd()
        }
        if (requireView().findViewById<ConstraintLayout>(R.id.cl_play_parent) != null) {
            PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_play_normal)).touch()
                .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_play_parent))
            PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_play_selected)).touch()
                .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_play_parent))
        }
        // Selects home as the first child, before any of the observers below are attached.
        switchHomeFragment()
        requireView().findViewById<TextView>(R.id.tv_main_title_withdraw).handleTouchDefault()
        requireView().findViewById<ImageView>(R.id.iv_main_open_red).handleTouchDefault()
        requireView().findViewById<TextView>(R.id.tv_main_title_withdraw).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            // Only a logged-in user is taken to the mine tab; clearing mShowWithdrawTips keeps the
            // tip hidden on every later refreshMainWithdrawTipsView call for this instance.
            if (mViewModel.checkLogin(requireActivity())) {
                switchMineFragment()
                mShowWithdrawTips = false
                val view = requireView().findViewById<TextView>(R.id.tv_withdraw_tips)
                PowAnimator.useAt(view).visible().hide()
            }
        }
        // The tip starts hidden; refreshMainWithdrawTipsView decides whether it appears once a
        // user with money is known.
        PowAnimator.useAt(requireView().findViewById<TextView>(R.id.tv_withdraw_tips))
            .visible().hide()
        requireView().findViewById<ImageView>(R.id.iv_main_open_red).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            if (mViewModel.checkLogin(requireActivity())) {
                showOpenRedPopupWindow()
            }
        }
        // Mirrors mRedOpenCount into the counter text whenever it changes.
        mViewModel.mRedOpenCount.observe(viewLifecycleOwner, {
            requireView().findViewById<TextView>(R.id.tv_open_count)?.text = it.toString()
        })
        refreshMainWithdrawTipsView()
        // Every user update rewrites the balance and recomputes the withdraw tip from the new
        // values.
        mViewModel.mUserBean.observe(viewLifecycleOwner) {
            Log.d(TAG, "initView: $it")
            requireView().findViewById<TextView>(R.id.tv_money)?.text = it.currentMoney.toString()
            refreshMainWithdrawTipsView()
        }
        mViewModel.mCurrentQuestionBean.observe(viewLifecycleOwner) {
            if (requireView().findViewById<ImageView>(R.id.iv_can_withdraw) == null) {
                return@observe
            }
            // Null or unparsable fields count as 0, so the badge shows only when level and correct
            // count match and are non-zero: "5" and "5" shows it, "0" and "0" hides it, null and
            // "3" hides it.
            if (((it.questionLevel?.toIntOrNull()
                    ?: 0) == (it.correctCount?.toIntOrNull()
                    ?: 0)) && (it.correctCount?.toIntOrNull() ?: 0) != 0
            ) {
                PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_can_withdraw)).visible()
                    .show()
            } else {
                PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_can_withdraw)).visible()
                    .hide()
            }
        }
        // Only prepared here; showSuccessAnimation starts playback.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view).apply {
            setImageAssetsFolder("images_cash_reward")
            setAnimation("data_cash_reward.json")
        }
        // Kept gone until showSuccessAnimation is called with showBoom set, which shows it and
        // hides it again after 2 seconds.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view1).apply {
            setImageAssetsFolder("images_boom")
            setAnimation("boom.json")
            visibility = View.GONE
        }
        // Icon and counter start hidden; the mTenRedData observer reveals them when a non-empty
        // list arrives and SHOW_RED_LUCK is on.
        if (requireView().findViewById<TextView>(R.id.tv_open_count) != null) {
            PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_main_open_red)).visible()
                .setHide()
            PowAnimator.useAt(requireView().findViewById<TextView>(R.id.tv_open_count)).visible()
                .setHide()
        }
        // A second observer on the same LiveData, kept apart so the game tab is checked only once,
        // at the first user with a non-empty userId.
        mViewModel.mUserBean.observe(viewLifecycleOwner) { userBean ->
            if (userBean != null && userBean.userId.isNotEmpty() && !mHasRefreshTab) {
                refreshGameTab()
                mHasRefreshTab = true
            }
        }
    }

    /**
     * Starts true and is only cleared by a logged-in tap on the withdraw title; it never returns
     * to true in this class.
     */
    private var mShowWithdrawTips = true
    private fun refreshMainWithdrawTipsView() {
        if (requireView().findViewById<TextView>(R.id.tv_withdraw_tips) == null) {
            return
        }
        val currentMoney = mViewModel.mUserBean.value?.currentMoney
        // No user or a zero or negative balance hides both the tip and the can-withdraw badge and
        // leaves the tip text unchanged.
        if (currentMoney == null || currentMoney <= 0) {
            PowAnimator.useAt(requireView().findViewById<TextView>(R.id.tv_withdraw_tips)).visible()
                .setHide()
            PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_can_withdraw)).visible()
                .setHide()
            return
        }
        if (mShowWithdrawTips) {
            PowAnimator.useAt(requireView().findViewById<TextView>(R.id.tv_withdraw_tips)).visible()
                .show()
        } else {
            PowAnimator.useAt(requireView().findViewById<TextView>(R.id.tv_withdraw_tips)).visible()
                .hide()
        }
        // A missing floorMoney becomes 0.0, so the difference turns negative: 0.0 minus 2.5 gives
        // -2.5.
        var floorMoney = mViewModel.mUserBean.value?.floorMoney ?: 0.0
        // Truncates toward zero to two decimals rather than rounding, in decimal arithmetic. With
        // floorMoney 10.0 and currentMoney 3.456: 6.544 gives 6.54, and 3.45 gives 6.55.
        val normalMoney = BigDecimal.valueOf(floorMoney).subtract(BigDecimal.valueOf(currentMoney))
            .setScale(2, RoundingMode.DOWN).toFloat()
        // Going through Float drops trailing zeros, so 6.50 is shown as "6.5" and 6.54 as "6.54".
        val normalMoneyTips = "${normalMoney}元"
        // Values above 1 are cut to a whole number, e.g. 10.9 shows "10"; 1 or less keeps its
        // decimal form, e.g. 0.3 shows "0.3" and 1.0 shows "1.0".
        val floorMoneyTips = "${if (floorMoney > 1) floorMoney.toInt() else floorMoney}元"
        // The two amount strings are passed alongside the full text so that convertSpannableString
        // can pick them out inside it.
        requireView().findViewById<TextView>(R.id.tv_withdraw_tips).text =
            StringUtils.convertSpannableString(
                "再赚$normalMoneyTips\n可提现$floorMoneyTips ",
                arrayOf(normalMoneyTips, floorMoneyTips)
            )
    }


    /**
     * 切换home
     */
    fun switchHomeFragment() {
        // Created once and reused, so returning to home shows the same instance with its state
        // kept.
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment()
        }
        switchFragment(mHomeFragment!!)
        refreshBottomView()
    }

    /**
     * 切换我的
     */
    fun switchMineFragment(money: Double? = -1.0) {
        // Local to this call and true only when this call creates MineFragment, which decides
        // whether the event below is delayed.
        var showMineNotification = false
        if (mMineFragment == null) {
            // The class is fixed by isShowAdView at first creation; later changes to the flag do
            // not swap it.
            if (BaseConstant.isShowAdView) {
                mMineFragment = MineFragment()
                showMineNotification = true
            } else {
                mMineFragment = SettingFragment()
            }
        }
        switchFragment(mMineFragment!!)

        refreshBottomView()

        // The default -1.0 and a null both post nothing; only a positive amount sends the event,
        // posted sticky so a subscriber that registers later still receives the latest one.
        if ((money ?: 0.0) > 0) {
            if (showMineNotification) {
                // When MineFragment was created in this call, the event is posted 800 ms later on
                // the main looper; otherwise it is posted at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault().postSticky(MineDailyWithDrawEvent(money ?: 0.0))
                }, 800)
            } else {
                EventBus.getDefault().postSticky(MineDailyWithDrawEvent(money ?: 0.0))
            }
        }
    }

    /**
     * 切换闯关
     */
    fun switchPlayFragment() {
    }

    /**
     * 切换任务
     */
    private fun switchTaskFragment() {
        if (mTaskFragment == null) {
            mTaskFragment = TaskFragment()
        }
        switchFragment(mTaskFragment!!)
        refreshBottomView()
    }

    private var mOpenRedPopupWindow: MainOpenRedPopupWindow? = null
    /**
     * Created on first open and reused; it needs mTenRedData to already hold a value, since the
     * list is read with !!.
     */
    private fun showOpenRedPopupWindow() {
        if (mOpenRedPopupWindow == null) {
            mOpenRedPopupWindow = MainOpenRedPopupWindow(requireActivity())
        }
        mOpenRedPopupWindow!!.show(
            requireView().findViewById<ConstraintLayout>(R.id.cl_content),
            mViewModel.mTenRedData.value!!
        )
        // Requests a fresh list after opening, which reaches the open popup through setData in the
        // mTenRedData observer.
        mViewModel.getTenRedEnvelope()
    }

    /**
     * Resets every tab to its normal icon and label, then highlights only the one whose child is
     * current; the top bar is shown for home and task and hidden for the others.
     */
    private fun refreshBottomView() {
        requireView().findViewById<ImageView>(R.id.iv_home_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tv_home_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_home_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tv_home_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_task_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tv_task_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_task_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tv_task_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_play_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tv_play_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_play_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tv_play_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_mine_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tv_mine_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_mine_selected).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tv_mine_selected).visibility = View.GONE
        if (mCurrentFragment == mHomeFragment) {
            requireView().findViewById<ImageView>(R.id.iv_home_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tv_home_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_home_selected).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tv_home_selected).visibility = View.VISIBLE
            if (BaseConstant.isShowAdView) {
                PowAnimator.useAt(requireView().findViewById<ConstraintLayout>(R.id.cl_main_top))
                    .visible().show()
            }
        } else if (mCurrentFragment == mTaskFragment) {
            requireView().findViewById<ImageView>(R.id.iv_task_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tv_task_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_task_selected).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tv_task_selected).visibility = View.VISIBLE
            if (BaseConstant.isShowAdView) {
                PowAnimator.useAt(requireView().findViewById<ConstraintLayout>(R.id.cl_main_top))
                    .visible().show()
            }
        } else if (mCurrentFragment == mPlayFragment) {
            requireView().findViewById<ImageView>(R.id.iv_play_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tv_play_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_play_selected).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tv_play_selected).visibility = View.VISIBLE
            if (BaseConstant.isShowAdView) {
                PowAnimator.useAt(requireView().findViewById<ConstraintLayout>(R.id.cl_main_top))
                    .visible().hide()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_mine_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tv_mine_normal).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_mine_selected).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tv_mine_selected).visibility = View.VISIBLE
            if (BaseConstant.isShowAdView) {
                PowAnimator.useAt(requireView().findViewById<ConstraintLayout>(R.id.cl_main_top))
                    .visible().hide()
            }
        }
    }

    /**
     * 切换页面
     */
    private fun switchFragment(targetFragment: Fragment) {
        // Re-selecting the current child returns early, with no transaction, animation or
        // back-stack entry.
        if (mCurrentFragment == targetFragment) {
            return
        }
        val ft = childFragmentManager.beginTransaction()
        // Custom animations apply only to operations added after this call, so it must come before
        // the hide, show and add below.
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
        mCurrentFragment?.let {
            ft.hide(it)
        }
        // A child already added is just shown again; the first time, it is added to fl_main with
        // its class name as tag and the transaction is put on the back stack.
        if (targetFragment.isAdded) {
            ft.show(targetFragment)
        } else {
            ft.addToBackStack(null)
            ft.add(R.id.fl_main, targetFragment, targetFragment.javaClass.name)
        }
        // Allowing state loss lets a switch go through even after state is saved, at the price of
        // the change being dropped if state is restored; the commit runs later, but
        // mCurrentFragment is updated right away.
        ft.commitAllowingStateLoss()
        mCurrentFragment = targetFragment
    }

    /**
     * 刷新底部tab
     */
    fun refreshGameTab(forceShow: Boolean = false) {
        // False unless payStatus is exactly "1"; a missing user also gives false.
        val payEnable = mViewModel.mUserBean.value?.payStatus == "1"
        Log.d(
            TAG,
            "refreshGameTab: forceShow: $forceShow, SHOW_GAME:${BaseConstant.SHOW_GAME}, payStatusEnable: $payEnable,  ${mViewModel.mUserBean.value?.payStatus}"
        )
        // forceShow shows the play tab regardless of SHOW_GAME and pay status.
        if (forceShow || (BaseConstant.SHOW_GAME && payEnable)) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_play_parent)
                ?.setVisibility(View.VISIBLE);
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_play_parent)
                ?.setVisibility(View.GONE);
        }
    }

    /**
     * 显示锦鲤提现动画
     */
    fun showSuccessAnimation(showBoom: Boolean = false) {
        // Does nothing when ad views are off, matching the hidden top bar and task tab.
        if (!BaseConstant.isShowAdView) {
            return
        }
        val lottieView = requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
        lottieView.playAnimation()
        // With showBoom the explosion plays at once, the notification view appears after 1.5 s and
        // the explosion view is hidden again after 2 s.
        if (showBoom) {
            val boomLottieView = requireView().findViewById<LottieAnimationView>(R.id.lottie_view1)
            boomLottieView.visibility = View.VISIBLE
            boomLottieView.playAnimation()
            requireView().findViewById<NotificationView>(R.id.notification_view)?.postDelayed({
                requireView().findViewById<NotificationView>(R.id.notification_view)?.show()
            }, 1500)
            boomLottieView?.postDelayed({
                requireView().findViewById<LottieAnimationView>(R.id.lottie_view1)?.visibility =
                    View.GONE
            }, 2000)
        }
    }

    fun showMineNotification() {
        // Shows the notification at most once per true value of the companion flag.
        if (showMineNotification) {
            showMineNotification = false
            requireView().findViewById<NotificationView>(R.id.notification_view)?.show(true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent: ${intent?.getStringExtra("param_source")}")
        // The nullable equals returns false for a missing extra or intent, so only the source
        // "notification" brings the home tab forward.
        if (intent?.getStringExtra("param_source").equals("notification")) {
            switchHomeFragment()
        }
    }

    /**
     * Called only from initView when isShowAdView is false.
     */
    private fun hideAdContent() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_main_top).visibility = View.GONE
    }
}
