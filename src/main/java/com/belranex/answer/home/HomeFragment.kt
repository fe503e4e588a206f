/*
 * Runs the home quiz screen. It loads a question through the activity-shared AnswerViewModel,
 * fills three option views and the progress toward a withdrawal, and sends the chosen letter back
 * to be checked. A right or wrong result plays sounds and may show a rewarded video or an
 * interstitial, depending on flags on the returned SelectionBean and on BaseConstant; then it runs
 * the success animation or asks for the next question. The companion's REWARD_TYPE records why an
 * ad was shown, and onRewardCloseEvent and getAdReward read it when the ad-closed event arrives
 * over EventBus. mAnswerButtonClickable locks the options from a click until requestQuestion
 * delivers the next question.
 */
package com.belranex.answer.home

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.sntech.ads.SNADS
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.reward.RewardManager
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.entensions.toast
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.lib_common.utils.handleTouchDefault
import com.calsalix.lib_common.utils.handleTouchScale
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.tencent.mmkv.MMKV
import com.belranex.answer.event.LoginOutEvent
import com.belranex.answer.event.LoginSuccessEvent
import com.belranex.answer.event.OpenRedEvent
import com.belranex.answer.event.RewardCloseEvent
import com.belranex.answer.event.UserInfoChangeEvent
import com.belranex.answer.main.MainFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.extensions.toastSuccess
import com.belranex.answer.middle.manager.MediaPlayManager
import com.belranex.answer.middle.manager.SoundType
import com.belranex.answer.middle.manager.SpeechPlayManager
import com.belranex.answer.middle.utils.AlertDialogFactory
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.temp.AdUtils
import com.belranex.answer.view.MainTopMarqueeView
import com.belranex.powanimator.PowAnimator
import com.belranex.powanimator.base.AnimConfig
import com.belranex.powanimator.controller.AnimState
import com.belranex.powanimator.property.ViewProperty

import kotlinx.android.synthetic.main.fragment_home_anwser.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
@SuppressLint("SetTextI18n")
class HomeFragment : BaseFragment() {

    /**
     * Companion values are shared by every instance and are public vars. MONEY and NO are read in
     * getAdReward but are not assigned anywhere in this class.
     */
    companion object {
        private const val TAG = "HomeFragment::"
        //选项入场动画的起始偏移
        private const val ONCLICK_FORWARD = 1080F
        /**
         * Amount shown in the success toast when REWARD_TYPE is "3". For "4", a claim request is
         * sent only when this is zero or less.
         */
        var MONEY = 0.0

        /**
         * There is one shared value, so the ad shown most recently decides how the next close
         * event is handled. "5" and "" make onRewardCloseEvent ignore the event, and nothing
         * resets the value after an event is handled.
         */
        var REWARD_TYPE = "1" //1答案错误需要看视频   2答对了需要看视频  3开始答题 4立即提现(看视频提现) 5刮刮乐已经广播了  6每日答题(看视频领红包)

        /**
         * Passed unchanged to seeAdRedOrTask as the serial for the "4" claim.
         */
        var NO = ""  //立即提现(看视频提现) 序列号
    }

    //开始状态
    private val mStartState = AnimState("start")
            .add(ViewProperty.TRANSLATION_X, ONCLICK_FORWARD)

    //结束状态(根据开始和结束状态来做动画)
    private val mEndState = AnimState("end").add(ViewProperty.TRANSLATION_X, 0F)

    /**
     * 答题按钮是否可以点击
     * 答过一题后就不能点击了，直到下一题展示后才能点击
     */
    private var mAnswerButtonClickable = true

    //AnswerViewModel
    private val mViewModel: AnswerViewModel by lazy {
        // Scoped to the activity rather than this fragment, so the ViewModel and its LiveData
        // outlive this view and are shared with anything else that asks the same activity's
        // provider.
        ViewModelProvider(requireActivity()).get(AnswerViewModel::class.java)
    }

    //音效播放
    var mMediaPlayManager: MediaPlayManager? = null

    //选项bean
    private var mSelectionBean: SelectionBean? = null

    //语音播放
    var mSpeechPlayManager: SpeechPlayManager? = null

    //答对后的动画和下一题，随视图取消
    private var mSuccessJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_anwser
    }

    /**
     * Only wires views and listeners here. The first question is requested in initData, after the
     * sound players exist.
     */
    override fun initView() {


        // When ads are off, ad-related views are hidden once here. showRedAnimationView and
        // hideRedAnimationView return early in that mode, so they never make these views visible
        // again.
        if (!BaseConstant.isShowAdView()) {
            hideAdContent()
        }

        handleTouchDefault(tv_answer1)
        handleTouchDefault(tv_answer2)
        handleTouchDefault(tv_answer3)
        handleTouchScale(iv_main_daily_withdraw)
        handleTouchScale(iv_main_red_tips)
        handleTouchScale(iv_answer_more)

        // Each option passes its own letter (A, B or C) and view to onAnswerClick. Clicks that
        // isInvalidClick rejects are dropped before any checks run.
        tv_answer1.setOnClickListener {
            if (!it.isInvalidClick()) {
                tv_answer1.apply {
                    onAnswerClick("A", this)
                }
            }
        }

        tv_answer2.setOnClickListener {
            if (!it.isInvalidClick()) {
                tv_answer2.apply {
                    onAnswerClick("B", this)
                }
            }
        }

        tv_answer3.setOnClickListener {
            if (!it.isInvalidClick()) {
                tv_answer3.apply {
                    onAnswerClick("C", this)
                }
            }
        }

        //每日提现
        iv_main_daily_withdraw.setOnClickListener { v ->
            if (v.isInvalidClick()) {
                return@setOnClickListener
            }

            // The dialog needs a logged-in user with user info loaded. The interstitial below is
            // shown whether or not the user is logged in, right after the dialog when one opens.
            if (mViewModel.hasLogin()) {
                showDailyWithdrawDialog()
            }


            if (BaseConstant.isShowAdExceptAutoVideo()) {
                // With "6", a later close event that succeeds matches no branch in getAdReward,
                // and one that fails shows the failure toast in onRewardCloseEvent.
                REWARD_TYPE = "6"
                AdUtils.showInterstitialFullScreen(
                    requireActivity(),
                    "每日答题"
                )
            }
        }

        // The daily-withdraw button is visible only when SHOW_TODAY_PICK is set and ads are shown.
        if (BaseConstant.SHOW_TODAY_PICK && BaseConstant.isShowAdView()) {
            iv_main_daily_withdraw?.visibility = View.VISIBLE
        } else {
            iv_main_daily_withdraw?.visibility = View.GONE
        }
        // Compares the current question's correctCount with questionLevel. Unparseable or missing
        // values count as 0. Example: level "10" and count "7" give the toast "继续答对3道" instead of
        // opening the mine page.
        iv_main_red_tips.setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            val context = requireActivity()
            if (mViewModel.checkLogin(context) && mViewModel.mCurrentQuestionBean.value != null) {
                val questionBean = mViewModel.mCurrentQuestionBean.value!!
                val totalNum = questionBean.questionLevel?.toIntOrNull() ?: 0
                val hasNum = questionBean.correctCount?.toIntOrNull() ?: 0
                // Two counts that both parse to 0 also count as equal here. requestQuestion, by
                // contrast, needs hasNum != 0 before it shows the withdraw state.
                if (totalNum == hasNum) {
                    getMainFragment().switchMineFragment()
                } else {
                    toast(activity, "继续答对${totalNum - hasNum}道，再次提现哦")
                }
            }
        }
        //立即提现动画点击
        lottie_view_red.setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            // The animation is only visible once the target count is reached, so its click opens
            // the mine page without re-checking the counts or the login.
            getMainFragment().switchMineFragment()
        }

        iv_answer_more.setOnClickListener {

            if (it.isInvalidClick()) {
                return@setOnClickListener
            }

            AlertDialogFactory.createCorrectTipDialog(requireActivity())

        }

        //点击展示弹幕开关
        cb_dan_mu.isChecked = (mViewModel.mDanMuOpen.value ?: true)
        // Writes each toggle into the ViewModel. The initial state above falls back to true when
        // mDanMuOpen has no value yet.
        cb_dan_mu.setOnCheckedChangeListener { buttonView, isChecked ->
            mViewModel.setDanMuOpen(isChecked)
        }

        // Configured but not started here. requestQuestion starts it when a question arrives and
        // it is not already running.
        home_lottie_view.apply {
            this.imageAssetsFolder = "images_play"
            this.setAnimation("data_play.json")
            this.repeatCount = LottieDrawable.INFINITE
        }
    }

    /**
     * Swaps the count text and its button for the looping withdraw animation. requestQuestion
     * calls it when hasNum reaches a non-zero totalNum.
     */
    private fun showRedAnimationView() {
        if (!BaseConstant.isShowAdView()) {
            return
        }
        lottie_view_red.visibility = View.VISIBLE
        tv_main_red_tips.visibility = View.INVISIBLE
        iv_main_red_tips.visibility = View.INVISIBLE

        //设置要播放的json以及图片文件夹目录
        lottie_view_red.apply {
            this.imageAssetsFolder = "images_tixian"
            this.setAnimation("tixian_data.json")
            this.repeatCount = LottieDrawable.INFINITE
            this.playAnimation()
        }

    }

    /**
     * Reverses showRedAnimationView. The animation view is set to GONE, while the tips become
     * visible again.
     */
    private fun hideRedAnimationView() {
        if (!BaseConstant.isShowAdView()) {
            return
        }
        lottie_view_red.visibility = View.GONE
        tv_main_red_tips.visibility = View.VISIBLE
        iv_main_red_tips.visibility = View.VISIBLE
    }

    /**
     * 回答成功
     */
    fun onAnswerSuccess(selectionBean: SelectionBean, forceShowAd: Boolean = false) {
        // A video flagged "1" defers answerSuccessFinish until the close event, which reaches it
        // through getAdReward or the failure branch. An interstitial flagged "1" lets
        // answerSuccessFinish run at once and shows the ad 3 s later. Flag "2" only preloads.
        Log.d(TAG, "onAnswerSuccess: correct count: ${mViewModel.mCurrentQuestionBean.value?.correctCount}")

        //用户信息为空，没法进行下一步操作
        if (mViewModel.mUserBean.value == null) {
            return
        }
        // Kept so that answerSuccessFinish, which may run later from an ad callback, can still
        // show this answer's money.
        mSelectionBean = selectionBean

        //正确提示
        mMediaPlayManager?.start(SoundType.RIGHT)
        //停止读题
        mSpeechPlayManager?.pause()

        if (selectionBean.forceAd == "2" && BaseConstant.isAllSupport()) { //提前预加载激励视频
            RewardManager.getInstance().preload(requireActivity())
        }

        if (selectionBean.forcePlaqueAd == "2" && BaseConstant.isShowAdExceptAutoVideo()) {
            InterstitialManager.getInstance().preload(requireActivity())
        }

        // && binds tighter than ||, so forceShowAd alone shows the video even when isAllSupport is
        // false. The first-correct-answer dialog in onAnswerClick passes true.
        if (selectionBean.forceAd == "1" && BaseConstant.isAllSupport() || forceShowAd) { //展示激励视频
            // With "2", the close event continues to answerSuccessFinish whether the reward claim
            // succeeds or fails.
            REWARD_TYPE = "2" //答对了需要看视频
            AdUtils.showReward(
                requireActivity(),
                "自动-回答正确"
            )
        } else if (selectionBean.forcePlaqueAd == "1" && BaseConstant.isShowAdExceptAutoVideo()) {
            //展示插屏
            Handler().postDelayed({
                // Runs 3000 ms after the post, by which time answerSuccessFinish has already
                // started. The activity check skips the ad if the fragment is no longer attached.
                REWARD_TYPE = "2" //答对了需要看视频
                if (activity != null) {
                    AdUtils.showInterstitialFullScreen(
                        requireActivity(),
                        "自动-回答正确"
                    )
                }
            }, 3000)
            // The success flow is not held back for the interstitial.
            answerSuccessFinish()
        } else {
            answerSuccessFinish()
        }

        //行为统计
        mViewModel.statistic("1", "0")
    }

    /**
     * 回答成功后的收尾：提示获得的金额并准备下一题
     */
    private fun answerSuccessFinish() {
        // Reached directly from onAnswerSuccess, from getAdReward after a successful seeAd for
        // "2", or from onRewardCloseEvent when a "2" video was not completed.
        if (mSelectionBean != null) {
            val context = requireActivity()
            toastSuccess(context, mSelectionBean!!.money)
        }
        mMediaPlayManager?.start(SoundType.RIGHT)
        //准备下一题的数据
        mSuccessJob = mViewModel.viewModelScope.launch(Dispatchers.Main) {
            // Launched in the ViewModel's scope, so the work survives view changes. onDestroyView
            // cancels it through mSuccessJob, and the nested launch below is a child that is
            // cancelled with it.
            delay(1500)
            val questionBean = mViewModel.mCurrentQuestionBean.value!!
            val currentCount = questionBean.correctCount?.toIntOrNull() ?: 0
            // Examples: correctCount "8" gives true (8 ≥ 4 and 8 % 4 == 0); "6" gives false; "0"
            // gives false because of the ≥ 4 test; an unparseable value reads as 0.
            val showBoom = (currentCount >= 4) && currentCount % 4 == 0
            Log.d(TAG, "answerSuccessFinish: showBoom: $showBoom, currentCount: $currentCount")
            getMainFragment().showSuccessAnimation(showBoom)
            //正确回答的金币音效
            if (BaseConstant.isShowAdView()) {
                mMediaPlayManager?.start(SoundType.COIN)
            }
            //每答对4题会显示炸弹动画，此时需要播放炸弹音效
            if (showBoom) {
                mMediaPlayManager?.start(SoundType.BOOM)
            }
            //等待动画播放完后，恢复音效和语音播放
            launch {
                // Waits 3800 ms before restarting sound and speech, so they stay paused through
                // the animation. It runs alongside requestQuestion, which does not wait for it.
                delay(3800L)
                mMediaPlayManager?.start()
                mSpeechPlayManager?.resume()
            }
            // Called after the 1500 ms delay, while the 3800 ms restore is still pending.
            requestQuestion()
        }
    }

    /**
     * 回答错误
     */
    private fun onAnswerFailure(selectionBean: SelectionBean) {
        // Uses the same ad flags as onAnswerSuccess, but there is no forceShowAd. A video flagged
        // "1" leaves sound paused and the next question unrequested until the close event with
        // REWARD_TYPE "1".
        Log.d(TAG, "onAnswerFailure: ")
        mMediaPlayManager?.start(SoundType.ERROR)
        //停止读题
        mSpeechPlayManager?.pause()

        if (selectionBean.forceAd == "2" && BaseConstant.isAllSupport()) { //提前预加载激励视频
            RewardManager.getInstance().preload(requireActivity())
        }

        if (selectionBean.forcePlaqueAd == "2" && BaseConstant.isShowAdExceptAutoVideo()) {
            InterstitialManager.getInstance().preload(requireActivity())
        }

        if (selectionBean.forceAd == "1" && BaseConstant.isAllSupport()) { //展示激励视频
            REWARD_TYPE = "1" //答案错误需要看视频
            AdUtils.showReward(
                requireActivity(),
                "自动-回答错误"
            )
        } else if (selectionBean.forcePlaqueAd == "1" && BaseConstant.isShowAdExceptAutoVideo()) {
            // Unlike the right-answer path, the interstitial is shown at once, and sound and the
            // next question resume without waiting for it to close.
            REWARD_TYPE = "1" //答案错误需要看视频
            AdUtils.showInterstitialFullScreen(
                requireActivity(),
                "自动-回答错误"
            )
            mMediaPlayManager?.start()
            mSpeechPlayManager?.resume()

            requestQuestion()
        } else {
            mMediaPlayManager?.start()
            mSpeechPlayManager?.resume()

            requestQuestion()
        }


        //行为统计
        mViewModel.statistic("1", "1")
    }

    /**
     * Runs each time the view is built. It creates new players to replace those released in
     * onDestroyView, and the media player starts immediately.
     */
    override fun initData() {
        //默认播放
        mMediaPlayManager = MediaPlayManager(requireActivity()).apply { start() }
        //语音播放
        mSpeechPlayManager = SpeechPlayManager(requireActivity())

        // Observed with viewLifecycleOwner, so updates stop with the view. Each change that
        // reaches the views also posts UserInfoChangeEvent.
        mViewModel.mUserBean.observe(viewLifecycleOwner) {
            if (tv_main_daily_withdraw != null) {
                // Shows today's count against a fixed 100, for example "37/100".
                tv_main_daily_withdraw.text = "${it.todayCorrectCount}/100"
                tv_question_right_num.text = "${it.totalCorrectCount}"
                tv_continue_count.text = "${it.continueTime}"
                EventBus.getDefault().post(UserInfoChangeEvent())
            }
        }

        requestQuestion()
    }

    /**
     * Called on every successful question load, but the MMKV "first_show" flag is cleared right
     * after the dialog is created, not when it is clicked. So the dialog appears once while the
     * stored flag persists. If isShowAdExceptAutoVideo is false, the flag stays set and the check
     * repeats.
     */
    private fun dealWithFirstShow() {
        val firstShow = MMKV.defaultMMKV().decodeBool("first_show", true)
        Log.d(TAG, "dealWithFirstShow: firstShow:$firstShow")
        if (firstShow && BaseConstant.isShowAdExceptAutoVideo()) {
            AlertDialogFactory.createFirstShowTipsDialog(requireActivity()) {
                if(BaseConstant.SHOW_AD_TYPE != "3"){
                    // "" makes onRewardCloseEvent ignore the close of this video. SHOW_AD_TYPE "3"
                    // skips the video entirely.
                    REWARD_TYPE = ""
                    AdUtils.showReward(
                        requireActivity(),
                        "点击开始答题赚钱"
                    )
                }
            }
            MMKV.defaultMMKV().encode("first_show", false)
        }
    }

    /**
     * 更新回答框背景
     */
    private fun updateAnswerTvBg(tvView: TextView, isSuccess: Boolean?) {
        // Three states: true sets the right-answer background, false the wrong one, and null
        // resets to the default.
        if (isSuccess == true) {
            tvView.setBackgroundResource(R.mipmap.bg_big_winner_option_right)
        } else if (isSuccess == false) {
            tvView.setBackgroundResource(R.mipmap.bg_big_winner_option_wrong)
        } else {
            tvView.setBackgroundResource(R.mipmap.icon_main_answer_bg)
        }
    }

    /**
     * 请求下一道题目
     */
    private fun requestQuestion() {
        // On success, the options are unlocked and the bean stored before any view work. View
        // filling sits in a try, so an exception is only printed, and showContent and showAnswer
        // still run. On failure, the error page is shown.
        Log.d(TAG, "requestQuestion: ")
        mViewModel.getQuestion({ bean ->

            dealWithFirstShow()

            mAnswerButtonClickable = true
            // The red-tips click, onAnswerClick and answerSuccessFinish all read the question from
            // here.
            mViewModel.mCurrentQuestionBean.value = bean
            try {
                // requireView throws when there is no view. The surrounding try catches that.
                val homeLottieView = requireView().findViewById<LottieAnimationView>(R.id.home_lottie_view)
                if (homeLottieView != null && !homeLottieView.isAnimating) {
                    homeLottieView.playAnimation()
                }
                tv_question_num.text = bean.questionId
                tv_question.text = bean.questionDesc
                // items[0] and items[1] are required. With fewer items, the index exception is
                // caught and the remaining view updates are skipped.
                tv_answer1.text = bean.items[0]
                tv_answer2.text = bean.items[1]

                updateAnswerTvBg(tv_answer1, null)
                updateAnswerTvBg(tv_answer2, null)
                updateAnswerTvBg(tv_answer3, null)

                // With only two items, tv_answer3 keeps the previous question's text, though its
                // background was reset above.
                if (bean.items.size >= 3) {
                    tv_answer3.text = bean.items[2]
                }
                val totalNum = bean.questionLevel?.toIntOrNull() ?: 0
                val hasNum = bean.correctCount?.toIntOrNull() ?: 0
                tv_main_red_tips.text =
                    StringUtils.convertSpannableString("${hasNum}/${totalNum}", arrayOf("${hasNum}"))
                // Example: 3 of 10 correct gives a ratio of 0.3.
                main_progress_view.setRatio(hasNum * 1.0f / totalNum)
                // hasNum != 0 keeps 0/0 out of the withdraw state. Example: 10/10 shows the
                // animation, while 7/10 shows the text with lastNum 3 and passes "3" and "提现" to
                // convertSpannableString.
                if (hasNum == totalNum && hasNum != 0) {
                    //显示可以提现的文案
                    tv_main_bottom_tips.text = "恭喜获得提现机会，快去提现吧"
                    //显示提现动画
                    showRedAnimationView()
                } else {
                    hideRedAnimationView()
                    val lastNum = totalNum - hasNum
                    tv_main_bottom_tips.text =
                        StringUtils.convertSpannableString("继续答对${lastNum}道题，再次提现哦", arrayOf("${lastNum}", "提现"))
                }
                //播放下一题目的内容
                if (!isHidden) {
                    // Speech for the new question starts only while the fragment is visible.
                    // onHomeResume handles the hidden case later.
                    mSpeechPlayManager?.start(bean.musicUrl)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Runs even if the view filling above threw.
            showContent()
            //展示动画
            showAnswer()

        }, {
            //获取题目失败
            showError()
        })
    }

    /**
     * 选择答案被点击
     */
    private fun onAnswerClick(selection: String, clickView: TextView) {
        // The guards run in order: a loaded question, then login, then the lock. The lock is taken
        // before the async checkAnswer, so further taps are ignored until a later requestQuestion
        // succeeds, including after the error page.
        Log.d(TAG, "onAnswerClick: mAnswerButtonClickable: $mAnswerButtonClickable")
        //当前题目没有加载成功点击无效
        if (mViewModel.mCurrentQuestionBean.value == null) {
            return
        }

        //没登录点击无效
        val context = requireActivity()
        if (!mViewModel.checkLogin(context)) {
            return
        }

        //不可以点击的时候，点击无效
        if (!mAnswerButtonClickable) {
            return
        }
        mAnswerButtonClickable = false

        // The letter and this question's id are what checkAnswer sends.
        val questionBean = mViewModel.mCurrentQuestionBean.value!!
        val questionId = questionBean.questionId
        mViewModel.checkAnswer(selection, questionId, { selectionBean ->
            if (selectionBean.result) {
                //更新提示背景
                updateAnswerTvBg(clickView, true)
                // A missing or unparseable count becomes -1, so the dialog is skipped. Example:
                // "0" shows the dialog, and its confirmation calls onAnswerSuccess with
                // forceShowAd true.
                val currentCount =
                    mViewModel.mCurrentQuestionBean.value?.correctCount?.toIntOrNull() ?: -1
                //当第一次回答正确时，弹窗提示用户回答正确，点击后继续
                if (currentCount == 0 && BaseConstant.isShowAdExceptAutoVideo()) {
                    AlertDialogFactory.createFirstQuestion(
                        requireActivity(),
                        "${selectionBean.money}"
                    ) {
                        onAnswerSuccess(selectionBean, true)
                    }
                } else {
                    onAnswerSuccess(selectionBean)
                }
            } else {
                //更新提示背景
                updateAnswerTvBg(clickView, false)
                onAnswerFailure(selectionBean)
            }
        }, {
            //校验答案失败(如请求失败)时显示错误页面
            showError()
        })
    }

    /**
     * 进入答题动画
     */
    private fun showAnswer() {
        // Each option is snapped to translationX 1080 and animated back to 0. The delays of 0, 50
        // and 100 make the options arrive one after another.
        Log.d(TAG, "showAnswer: ")
        PowAnimator.useAt(tv_answer1)
            .state()
            .setTo(mStartState)
            .to(mEndState, AnimConfig())
        PowAnimator.useAt(tv_answer2)
            .state()
            .setTo(mStartState)
            .to(mEndState, AnimConfig().setDelay(50))
        PowAnimator.useAt(tv_answer3)
            .state()
            .setTo(mStartState)
            .to(mEndState, AnimConfig().setDelay(100))
    }

    /**
     * onResume and onHiddenChanged both lead to onHomeResume. A fragment hidden and shown with
     * hide/show gets no onPause or onResume from that.
     */
    override fun onResume() {
        super.onResume()
        onHomeResume()
    }

    override fun onPause() {
        super.onPause()
        onHomePause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards permission results to the ad SDK's handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将权限申请结果转给广告SDK
        SNADS.onRequestPermissionResult(requireActivity(), requestCode, permissions, grantResults);
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onHomePause()
        } else {
            onHomeResume()
        }
    }


    /**
     * The guard is needed because onResume also runs for a hidden fragment when the activity
     * resumes. That would restart sound behind another tab.
     */
    private fun onHomeResume() {
        if (isHidden) {
            return
        }
        //恢复音效、语音和跑马灯
        mMediaPlayManager?.resume()
        mSpeechPlayManager?.resume()
        // requireView throws if there is no view. The marquee itself is looked up null-safely.
        requireView().findViewById<MainTopMarqueeView>(R.id.top_marquee_view)?.resume()
        //显示我的消息展示
        getMainFragment().showMineNotification()
    }

    /**
     * Pauses without checking isHidden, and reports the pause through onPauseLog.
     */
    private fun onHomePause() {
        mMediaPlayManager?.pause()
        mSpeechPlayManager?.pause()
        requireView().findViewById<MainTopMarqueeView>(R.id.top_marquee_view)?.pause()
        mViewModel.onPauseLog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Players are released and the right answer's follow-up cancelled with the view; initData
        // creates new players and asks for a question when the view is rebuilt.
        mMediaPlayManager?.release()
        mSpeechPlayManager?.release()
        mSuccessJob?.cancel()
    }

    /**
     * 按条件展示，每日答题
     */
    private fun showDailyWithdrawDialog() {
        // The dialog reports a type. A type of 0 uses the showOneHundred and oneHundredOutMoney
        // fields, and any other type uses the TwoHundred fields. When the flag is "1" and the
        // money is null or ≤ 0.0, it withdraws through withDrawByDialog. Otherwise it opens the
        // mine page with that amount and refreshes the user info.
        if (mViewModel.mUserBean.value != null) {
            AlertDialogFactory.createDailyWithdrawDialog(
                requireActivity(),
                mViewModel.mUserBean.value!!
            ) { type: Int ->
                if (mViewModel.checkLogin(requireActivity())) {
                    if (type == 0) {
                        //满足条件且没有可提现金额时，通过弹窗提现
                        if (mViewModel.mUserBean.value!!.showOneHundred == "1" && (mViewModel.mUserBean.value!!.oneHundredOutMoney
                                ?: 0.0) <= 0.0
                        ) {
                            withDrawByDialog(type)
                        } else {
                            getMainFragment().switchMineFragment(mViewModel.mUserBean.value!!.oneHundredOutMoney)
                            mViewModel.getUserInfo()
                        }
                    } else {
                        //满足条件且没有可提现金额时，通过弹窗提现
                        if (mViewModel.mUserBean.value!!.showTwoHundred == "1" && (mViewModel.mUserBean.value!!.twoHundredOutMoney
                                ?: 0.0) <= 0.0
                        ) {
                            withDrawByDialog(type)
                        } else {
                            getMainFragment().switchMineFragment(mViewModel.mUserBean.value!!.twoHundredOutMoney)
                            mViewModel.getUserInfo()
                        }
                    }
                }

            }
        }
    }

    /**
     * 每日答题提现
     */
    private fun withDrawByDialog(type: Int) {
        // Sends the type as a string, for example "0". On success, it shows the result dialog with
        // the returned money and refreshes the user info. On failure, only a toast is shown.
        mViewModel.openTodayDraw("$type", {
            //展示提现结果弹窗
            AlertDialogFactory.createDailyLuckyDrawDialog(
                this,
                it.money
            )
            mViewModel.getUserInfo()
        }, {
            toast(activity, "提现失败")
        })
    }

    /**
     * The cast throws if the parent is not a MainFragment, including when there is no parent.
     */
    fun getMainFragment(): MainFragment =
        parentFragment as MainFragment
    val mainFragment: MainFragment @JvmName("mainFragmentValue") get() = getMainFragment()

    override fun needRegisterEvent(): Boolean {
        return true
    }

    /**
     * 显示错误页面
     */
    private fun showError() {
        // showError and showContent swap the status and content containers. The safe calls skip
        // either one when it cannot be found.
        Log.d(TAG, "showError: ")
        cl_status?.visibility = View.VISIBLE
        cl_content?.visibility = View.GONE
    }

    /**
     * 显示正常内容
     */
    private fun showContent() {
        cl_status?.visibility = View.GONE
        cl_content?.visibility = View.VISIBLE
    }

    /**
     * Both account events refresh the ViewModel's account data and then load a fresh question.
     * That also unlocks the options if a previous answer left them locked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        Log.d(TAG, "onLoginSuccessEvent: ")
        mViewModel.refreshToken()
        mViewModel.getUserInfo()
        mViewModel.getTenRedEnvelope()
        //重新请求下题目，接着答题
        requestQuestion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOutEvent(event: LoginOutEvent) {
        Log.d(TAG, "onLoginOutEvent: ")
        mViewModel.logout()
        mViewModel.getUserInfo()
        mViewModel.getTenRedEnvelope()
        //重新请求下题目，接着答题
        requestQuestion()
    }

    //Ad

    /**
     * 发放广告奖励
     */
    private fun getAdReward() {
        // Runs only after a close event that reports success. The callbacks read REWARD_TYPE when
        // they fire, not when seeAd was called, so an ad shown in between changes the branch
        // taken.
        when (REWARD_TYPE) {
            "1", "2" -> { //看完视频之后继续下一步操作
                mViewModel.seeAd(REWARD_TYPE, {
                    if (REWARD_TYPE == "1") {
                        //复活成功
                        toast(activity, "复活成功")
                        mMediaPlayManager?.start()
                        mSpeechPlayManager?.resume()
                        requestQuestion()
                    } else {
                        //答对动画
                        answerSuccessFinish()
                    }
                }, {
                    // A failed claim moves on as a video that was not completed does.
                    onRewardCloseEvent(RewardCloseEvent(false))
                })
            }
            "3", "4" -> { //开始答题活动奖励
                // For "3", the toast and the success animation run 200 ms later, and the method
                // returns. Only "4" reaches the claim below.
                if (REWARD_TYPE == "3") {
                    //直接展示红包
                    Log.d(TAG, "getAdReward: type: $REWARD_TYPE, money: $MONEY")
                    Handler().postDelayed({
                        toastSuccess(requireActivity(), MONEY)
                        getMainFragment().showSuccessAnimation(false)
                    }, 200)
                    return
                }
                //金额为0时，调用看视频之后的领取接口
                if (MONEY <= 0) {
                    val type = if (REWARD_TYPE == "3") "1" else "2"
                    Log.d(TAG, "getAdReward: 开始领取奖励 $type")
                    mViewModel.seeAdRedOrTask(type, NO, {
                        toast(activity, "领取成功")
                        mViewModel.getUserInfo()
                    }, {
                    })
                }
            }
        }
    }

    /**
     * 以Toast的方法展示领取红包成功，背景是看视频领红包的背景图片
     */
    private fun showRewardToast() {
        // A centred short toast whose whole view is layout_reward_toast, with no text set.
        Toast(activity).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            view = View.inflate(activity, R.layout.layout_reward_toast, null)
            show()
        }
    }

    /**
     * 激励视频关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardCloseEvent(event: RewardCloseEvent) {
        // Example: a wrong answer's forced video closed early leaves REWARD_TYPE "1" with
        // isSuccess false, so sound resumes and the next question loads anyway. "2" still plays
        // the success flow. Any other type only toasts the failure.
        Log.d(TAG, "onRewardCloseEvent: type: $REWARD_TYPE")
        //类型5和空类型不在这里处理
        if (REWARD_TYPE == "5" || REWARD_TYPE == "") {
            return
        }
        if (event.isSuccess) {
            //需要领取广告奖励
            getAdReward()
        } else {
            if (REWARD_TYPE == "1") { //复活失败
                mMediaPlayManager?.start()
                mSpeechPlayManager?.resume()
                requestQuestion()
            } else if (REWARD_TYPE == "2") { //看视频奖励没有领取成功但是答题成功要播放动画
                answerSuccessFinish()
            } else {
                toast(requireActivity(), "领取失败")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenRedEvent(event: OpenRedEvent) {

    }

    /**
     * 关闭所有的广告展位
     */
    private fun hideAdContent() {
        // Called from initView when ads are off. The tips text is set to INVISIBLE rather than
        // GONE, which keeps its space in the layout.
        iv_answer_more.visibility = View.GONE
        tv_continue_count.visibility = View.GONE
        iv_main_red_tips.visibility = View.GONE
        tv_main_red_tips.visibility = View.INVISIBLE
        iv_main_red_tips.visibility = View.INVISIBLE
        lottie_view_red.visibility = View.GONE
        main_progress_view.visibility = View.GONE
        tv_main_bottom_tips.visibility = View.GONE
        cb_dan_mu.visibility = View.GONE
        iv_main_daily_withdraw.visibility = View.GONE
    }
}
