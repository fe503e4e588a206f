/*
 * Holds the quiz home screen's session state and runs its server requests through
 * AnswerRemoteRepository. Almost every request method launches a coroutine on the IO dispatcher
 * and calls the repository. It then launches a second coroutine on the Main dispatcher, which
 * passes the raw result and the caller's callbacks to a helper or handler that picks success or
 * error. Token, user id, bullet-screen flag and balance persist in the default MMKV store and are
 * mirrored into LiveData fields. Code running on IO threads updates LiveData with postValue, and
 * main-thread code uses value. getSwitch and getQuestion can perform a device login that fills the
 * stored token and user id, which most other requests then send.
 */
package com.belranex.answer.home

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calsalix.lib_common.utils.DeviceUtils
import com.calsalix.lib_common.utils.RomAdUtils
import com.tencent.mmkv.MMKV
import com.belranex.answer.event.UserInfoChangeEvent
import com.belranex.answer.extra.ExtraHomeContentBean
import com.belranex.answer.extra.ExtraMiddleBean
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.utils.AlertDialogFactory
import com.belranex.answer.model.ApkXyBean
import com.belranex.answer.model.BulletScreenBean
import com.belranex.answer.model.LuckDrawBean
import com.belranex.answer.model.OpenRedBean
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.SwitchBean
import com.belranex.answer.model.TodayDrawBean
import com.belranex.answer.model.UserBean
import com.belranex.answer.model.UserTask
import com.belranex.answer.model.WxLoginBean
import com.belranex.answer.net.BaseResponse
import com.belranex.answer.temp.TempUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Has a no-argument constructor, so the default ViewModel factory can create it without a custom
 * factory.
 */
class AnswerViewModel() : ViewModel() {
    /**
     * One shared store for every key in the companion, plus the literal keys "hasWxLogin" and
     * "cy_complete" used further down.
     */
    internal val mmkv = MMKV.defaultMMKV()
    companion object {
        private const val TAG = "AnswerViewModel::"
        private const val KEY_DAN_MU_OPEN = "dan_mu_open"
        private const val TOKEN = "answer_token"
        private const val USER_ID = "user_id"
        const val KEY_CURRENT_MONEY = "current_money"
        // A companion var, so one value per process is shared by every instance. getUserInfo
        // overwrites it even when the fetch returns null.
        var USER_BEAN:UserBean? = null
        // Written only by getSwitch, which stores null too when the switch request fails.
        var SWITCH_BEAN:SwitchBean? = null
    }

    //是否打开弹幕
    val mDanMuOpen = MutableLiveData(isDanMuOpen())
    /**
     * Defaults to true, so the bullet screen starts open until the user turns it off.
     */
    private fun isDanMuOpen() = mmkv.decodeBool(KEY_DAN_MU_OPEN, true)
    /**
     * Uses setValue, which LiveData only allows on the main thread, so call this from UI code.
     */
    fun setDanMuOpen(open: Boolean){
        mDanMuOpen.value = open
        mmkv.encode(KEY_DAN_MU_OPEN, open)
    }

    //红包打开个数（默认打开十次）
    val mRedOpenCount = MutableLiveData(10)

    //用户信息（包括钱、游客状态等）
    val mUserBean = MutableLiveData<UserBean>()

    //十个红包的数据
    val mTenRedData = MutableLiveData<ArrayList<Long>>()

    //token
    val mToken = MutableLiveData(getToken())

    //用户 id
    val mUserId = MutableLiveData(getUserId())

    //当前题目
    var mCurrentQuestionBean = MutableLiveData<QuestionBean>()

    /**
     * Created on the first request, so a ViewModel that never makes a call never builds the
     * repository.
     */
    private val mRemoteRepository by lazy { AnswerRemoteRepository() }

    /**
     * Sends an empty user id when mUserId holds null. The result always replaces USER_BEAN, so a
     * failed fetch clears the shared copy while mUserBean keeps its old value.
     */
    fun getUserInfo(){
        viewModelScope.launch(Dispatchers.IO) {
            //获取用户信息
            val userInfo = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            USER_BEAN = userInfo

            if(userInfo==null){
                //获取数据为空时
                viewModelScope.launch(Dispatchers.Main) {
                    onGetUserInfoEmpty()
                }
            }else{
                //数据加载成功
                viewModelScope.launch(Dispatchers.Main) {
                    onGetUserInfoSuccess()
                }
                //通知有数据
                mUserBean.postValue(userInfo)
                //当前余额
                mmkv.encode(KEY_CURRENT_MONEY, userInfo.currentMoney)
            }
        }
    }

    /**
     * A null response and an empty list both take the empty branch. onSuccess is only handed to
     * the success handler, so it never sees an empty list.
     */
    fun getBulletScreens(onSuccess: (bulletScreens: List<BulletScreenBean>) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val screens = mRemoteRepository.getBulletScreens()

            if(screens?.isNotEmpty() == true){
                //获取数据成功
                viewModelScope.launch(Dispatchers.Main) {
                    BulletScreensSuccessHandler(onSuccess, screens).run()
                }
            }else{
                //获取数据为空时
                viewModelScope.launch(Dispatchers.Main) {
                    BulletScreensHandler().run()
                }
            }
        }
    }

    /**
     * The question, a fresh user info fetch and a task refresh run in that order inside one IO
     * coroutine, and only the question result reaches the callbacks.
     */
    fun getQuestion(onSuccess: ((resultBean: QuestionBean) -> Unit), onError: (() -> Unit)){
        viewModelScope.launch(Dispatchers.IO) {
            // An empty token means no login has happened yet, so a device login runs first. On
            // failure the question is never requested, and only onGetQuestionFailure runs.
            if(getToken().isEmpty()) {
                Log.d(TAG, "getQuestion: token 为空，说明是第一次，需要登录")
                //获取用户登录
                val wxLoginRes = mRemoteRepository.wxLogin("", TempUtils.DEVICE_ID, TempUtils.POSITION, TempUtils.PHONE_NUM, TempUtils.IMEI, TempUtils.ANDROID_ID, TempUtils.MAC, TempUtils.OAID)

                val wxLoginBean = wxLoginRes?.result
                if (wxLoginBean == null){
                    //加载失败
                    viewModelScope.launch(Dispatchers.Main) {
                        onGetQuestionFailure(onError)
                    }
                    // Ends only the outer IO coroutine. The failure coroutine launched just above
                    // still runs on the main thread.
                    return@launch
                }else{
                    //加载成功
                    Log.d(TAG, "getQuestion: 登录成功!")
                    //加载成功
                    viewModelScope.launch(Dispatchers.Main) {
                        // This is launched, not awaited, so the IO coroutine goes straight on to
                        // the 550 ms delay. The question request then reads mUserId.value rather
                        // than the login result directly.
                        onGetQuestionLogin(wxLoginBean)
                    }
                }
            }

            //延时 550 毫秒
            delay(550L)

            //获取题目接口
            val questionRes = mRemoteRepository.getQuestion(mUserId.value ?: "")
            // This is null when the request or its result is missing. onGetQuestionResult
            // receives both callbacks and picks between them.
            val questionBean = questionRes?.result

            //获取用户信息
            val userInfo = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            // When the fetch returns null, mUserBean and the stored balance keep their values.
            if(userInfo!=null){
                mUserBean.postValue(userInfo)
                mmkv.encode(KEY_CURRENT_MONEY, userInfo.currentMoney)
            }

            // Launches its own coroutine, so the question result is delivered without waiting for
            // the task list.
            getUnFinishedUserTasks()

            viewModelScope.launch(Dispatchers.Main) {
                onGetQuestionResult(questionBean, onError, onSuccess)
            }
        }
    }

    /**
     * A null response or a null result is still passed on, and CheckAnswerHandler decides between
     * the two callbacks.
     */
    fun checkAnswer(selection: String, id: String, onSuccess: (selectionBeanResult: SelectionBean) -> Unit, onError: (() -> Unit)){
        viewModelScope.launch(Dispatchers.IO) {
            val selectionRes = mRemoteRepository.checkSelection(mUserId.value ?: "", selection, id)
            val selectionBean = selectionRes?.result
            viewModelScope.launch(Dispatchers.Main) {
                CheckAnswerHandler(selectionBean, onError, onSuccess).run()
            }
        }
    }

    /**
     * Reloads both values from storage with setValue, so this must run on the main thread. It
     * picks up values written by saveToken or saveUserId in async mode.
     */
    fun refreshToken(){
        mToken.value = getToken()
        mUserId.value = getUserId()
    }

    /**
     * 保存 token
     */
    fun saveToken(token: String, async: Boolean = false){
        // Storage is written before LiveData. Callers off the main thread must pass async = true,
        // since setValue there throws.
        mmkv.encode(TOKEN, token)
        if (async) {
            mToken.postValue(token)
        }
        else {
            mToken.value = token
        }
    }

    fun getToken(): String {
        // Never returns null: a missing key or a stored null both come back as an empty string.
        return mmkv.decodeString(TOKEN, "") ?: ""
    }

    fun clearToken(){
        // Stores an empty string rather than removing the key, and uses setValue, so it belongs on
        // the main thread.
        saveToken("")
    }

    /**
     * 保存 user id
     */
    fun saveUserId(userId: String, async: Boolean = false){
        // Same order and threading rule as saveToken: storage first, then postValue when async,
        // otherwise setValue.
        mmkv.encode(USER_ID, userId)
        if (async) {
            mUserId.postValue(userId)
        }
        else {
            mUserId.value = userId
        }
    }

    fun getUserId(): String {
        return mmkv.decodeString(USER_ID, "") ?: ""
    }

    fun clearUserId(){
        // After this, requests that use the "?: \"\"" fallback send an empty id. getSwitch sends
        // "0" instead.
        saveUserId("")
    }

    /**
     *  @return 是否登录
     */
    fun hasLogin(): Boolean{
        // Reads the LiveData, not storage. A token saved with async = true counts only once the
        // post has been delivered.
        return !mToken.value.isNullOrEmpty()
    }

    /**
     * Does not clear the token itself. It rereads the stored token and id, so a session ends only
     * if clearToken ran first. It zeroes the user and the stored balance, notifies EventBus
     * listeners and resets the stored login flag. The next getSwitch therefore logs in with device
     * data again.
     */
    fun logout(){
        refreshToken()
        mUserBean.value = UserBean.zero
        mmkv.encode(KEY_CURRENT_MONEY, 0.0)
        EventBus.getDefault().post(UserInfoChangeEvent())

        mmkv.encode("hasWxLogin", false)
    }

    /**
     * Returns false and opens the login dialog in two cases. The first is wxHasLogin true while
     * isGuest is true. The second is wxHasLogin false while FORCE_LOGIN and isGuest are both true.
     * For example, a user with wxLoginStatus "1" and guestStatus "0" is blocked. A user with
     * wxLoginStatus "0", guestStatus "0" and FORCE_LOGIN true passes, because isGuest is true only
     * when guestStatus is not "1".
     */
    fun checkLogin(context: Context): Boolean {
        if (wxHasLogin()) {
            if (isGuest()) {
                // 已经登录过微信，但是目前是游客状态，需要强制登录
                Log.d(TAG, "checkLogin: 已经登录过微信，但是目前是游客，需要强制登录")
                AlertDialogFactory.createLoginDialog(context)
                return false
            }
        }
        else {
            if (BaseConstant.FORCE_LOGIN && isGuest()) {
                // 没有登录过微信，但是目前是游客状态，并且强制登录，需要强制登录
                Log.d(TAG, "checkLogin: 没有登录过微信，但是目前是游客，并且强制登录，需要强制登录")
                AlertDialogFactory.createLoginDialog(context)
                return false
            }
        }
        return true
    }

    /**
     * @return 是否是游客
     */
    fun isGuest(): Boolean{
        // Only guestStatus "1" means a full account. A null user, as before the first fetch,
        // counts as a guest.
        return mUserBean.value?.guestStatus != "1"
    }
    val isGuest: Boolean @JvmName("isGuestValue") get() = isGuest()

    /**
     * @return 是否使用过微信登录
     */
    fun wxHasLogin(): Boolean{
        // A null user counts as never having logged in.
        return mUserBean.value?.wxLoginStatus == "1"
    }

    /**
     * 先判断下是不是游客，是游客弹出登录对话框
     * @return 是否是游客
     */
    fun checkGuest(context: Context): Boolean{
        // Returns true when the user is a guest and the dialog was shown, the reverse sense of
        // checkLogin's result.
        if(isGuest()){
            AlertDialogFactory.createLoginDialog(context)
            return true
        }
        return false
    }

    /**
     * 获取十个红包数据
     */
    fun getTenRedEnvelope(){
        // Sends an empty user id when none is known. Only a null response goes to
        // onGetTenRedEnvelopeEmpty, and any other result goes to postTenRedWaitTimes.
        viewModelScope.launch(Dispatchers.IO) {
            //获取十个红包的数据
            val tenRedBean = mRemoteRepository.getTenRedEnvelope(mUserId.value ?: "")
            if(tenRedBean==null){
                viewModelScope.launch(Dispatchers.Main) {
                    onGetTenRedEnvelopeEmpty()
                }
            }else{
                viewModelScope.launch(Dispatchers.Main) {
                    postTenRedWaitTimes(tenRedBean)
                }
            }
        }
    }

    /**
     * Only a null response counts as an error here. No response code is checked.
     */
    fun openLuckDraw(onSuccess: (luckDrawBean: LuckDrawBean) -> Unit, onError: (() -> Unit)){
        viewModelScope.launch(Dispatchers.IO) {
            //获取今日的手气翻牌数据
            val luckDrawBean = mRemoteRepository.openLuckDraw(mUserId.value ?: "")
            if(luckDrawBean==null){
                //获取福利数据失败
                viewModelScope.launch(Dispatchers.Main) {
                    openLuckDrawError(onError)
                }
            }else{
                //获取福利数据成功
                viewModelScope.launch(Dispatchers.Main) {
                    openLuckDrawSuccess(onSuccess, luckDrawBean)
                }
            }
        }
    }

    /**
     * type is passed through to the repository unchanged. As with openLuckDraw, only a null
     * response reaches onError.
     */
    fun openTodayDraw(type: String, onSuccess: (todayDrawBean: TodayDrawBean) -> Unit, onError: (() -> Unit)){
        viewModelScope.launch(Dispatchers.IO) {
            //获取今日的手气翻牌数据
            val todayDrawBean = mRemoteRepository.openTodayDraw(mUserId.value ?: "", type)
            if(todayDrawBean==null){
                //获取福利数据失败
                viewModelScope.launch(Dispatchers.Main) {
                    openTodayDrawError(onError)
                }
            }else{
                //获取福利数据成功
                viewModelScope.launch(Dispatchers.Main) {
                    openTodayDrawSuccess(onSuccess, todayDrawBean)
                }
            }
        }
    }

    /**
     * 增加赚钱
     */
    fun addMakeMoney(){
        viewModelScope.launch(Dispatchers.IO) {
            // Falls back to "0", unlike the empty string most other requests send. The result is
            // only logged, and nothing is shown to the user.
            val addMoney = mRemoteRepository.addMakeMoney(mUserId.value ?: "0")
            Log.d(TAG, "addMakeMoney: $addMoney")
        }
    }

    /**
     * 看广告
     * @param type 广告类型
     * @param onSuccess 看到
     * @param onError 没有看到
     */
    fun seeAd(type: String, onSuccess: () -> Unit, onError: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val seeAdRes = mRemoteRepository.seeAd(type)
            // Only response code 100 counts as an ad seen. Any other code, or a null response,
            // goes to seeAdError.
            if(seeAdRes?.code == 100){
                //看到了广告
                viewModelScope.launch(Dispatchers.Main) {
                    seeAdSuccess(onSuccess)
                }
            }else{
                //没有看到广告
                viewModelScope.launch(Dispatchers.Main) {
                    seeAdError(onError)
                }
            }
        }
    }

    /**
     * 红包或任务看广告
     * @param onSuccess 看到
     * @param onError 没有看到
     */
    fun seeAdRedOrTask(type: String, no: String, onSuccess: () -> Unit, onError: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val seeAdRes = mRemoteRepository.seeAdRedOrTask(no, type)
            Log.d(TAG, "seeAdRedOrTask: $seeAdRes")
            // Same rule as seeAd: only code 100 succeeds, and a null response ends in
            // invokeOnError.
            if(seeAdRes?.code == 100){
                //看到了广告
                viewModelScope.launch(Dispatchers.Main) {
                    seeAdRedOrTaskSuccess(onSuccess)
                }
            }else{
                //没有看到广告
                viewModelScope.launch(Dispatchers.Main) {
                    invokeOnError(onError)
                }
            }
        }
    }

    /**
     * 打开红包
     */
    fun openRedEnvelope(position: String, onSuccess: (openRedBean: OpenRedBean) -> Unit, onError: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val openRedEnvelopeRes = mRemoteRepository.openRedEnvelope(mUserId.value ?: "", position)

            val openRedEnvelopeBean = openRedEnvelopeRes?.result

            viewModelScope.launch(Dispatchers.Main) {
                // The first argument is a nullable OpenRedBean, not a String, so this resolves to
                // another openRedEnvelope overload rather than calling itself. A null result is
                // passed on for that overload to handle.
                openRedEnvelope(openRedEnvelopeBean, onError, onSuccess)
            }
        }
    }

    /**
     * 微信登录
     * @param code 获取到的 wx code
     */
    fun wxLogin(context: Context, code: String, failureAction: () -> Unit, onSuccess: (wxLoginBean: WxLoginBean) -> Unit){
        // The whole login, including the callbacks, is driven by performWxLogin from inside this
        // IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            //请求 wx 登录
            performWxLogin(code, failureAction, onSuccess)
        }
    }

    fun deleteSelf(successAction: () -> Unit, failureAction: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val deleteSelfRes = mRemoteRepository.deleteSelf()
            Log.d(TAG, "deleteSelf: $deleteSelfRes")
            viewModelScope.launch(Dispatchers.Main) {
                // Gets the raw response, possibly null, and chooses between successAction and
                // failureAction.
                DeleteSelfHandler(deleteSelfRes, successAction, failureAction).run()
            }
        }
    }

    /**
     * Both fields are var, so code replacing the LiveData object itself would leave earlier
     * observers on the old instance.
     */
    var mTaskData = MutableLiveData<ArrayList<UserTask>>()
    //完成任务的个数
    var mFinishCount = MutableLiveData(0)

    fun getUnFinishedUserTasks(){
        viewModelScope.launch(Dispatchers.IO) {
            //获取任务完成情况接口
            val unFinishedBean = mRemoteRepository.getUnFinishedUserTasks()

            // A null response and an empty task list both reset the task state, and mFinishCount
            // is not posted in that branch.
            if (unFinishedBean == null || unFinishedBean.userTaskList.isNullOrEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    resetUserTasks()
                }
            }
            else {
                var finishCount = 0
                unFinishedBean.userTaskList.forEach{
                    // A task counts as finished once its correct answers reach its target. With
                    // taskCount 5, totalCorrect 5 counts and totalCorrect 4 does not.
                    if(it.totalCorrect >= it.taskCount){
                        finishCount++
                    }
                }
                // Posted from the IO thread before the task list is handed to
                // postUnFinishedUserTasks on the main thread.
                mFinishCount.postValue(finishCount)

                viewModelScope.launch(Dispatchers.Main) {
                    postUnFinishedUserTasks(unFinishedBean)
                }
            }


        }
    }

    /**
     * 完成任务
     */
    fun completedTask(taskNo: String, onSuccess: () -> Unit, onError: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val completedTaskRes = mRemoteRepository.completedTask(taskNo)
            val userInfo = mRemoteRepository.getUserInfo(mUserId.value ?: "")
            // User info is refreshed whatever completedTaskRes says. If the fetch fails, mUserBean
            // and the stored balance keep their values.
            if(userInfo!=null){
                mUserBean.postValue(userInfo)
                //修改钱
                mmkv.encode(KEY_CURRENT_MONEY, userInfo.currentMoney)
            }

            viewModelScope.launch(Dispatchers.Main) {
                // The raw completion response, possibly null, decides which callback runs, after
                // the user info refresh above.
                CompletedTaskHandler(completedTaskRes, onSuccess, onError).run()
            }
        }
    }

    fun getAgreement(){
        viewModelScope.launch(Dispatchers.IO) {
            val agreementRes = mRemoteRepository.getAgreement()
            Log.d(TAG, "getAgreement: ${agreementRes}")
            // This method only ever sets AGREEMENT_TYPE to "0" and never restores it. getApkXy
            // reads the value when its request starts, so it sees "0" only if this response has
            // already arrived.
            if(agreementRes?.code == 100 && agreementRes.result == "0"){
                //要求更换协议
                BaseConstant.AGREEMENT_TYPE = "0"
            }
        }
    }

    fun getXhyQuestion(onSuccess: ((questionBeans: ArrayList<ExtraMiddleBean>) -> Unit)? = null, onError: ((code: String?) -> Unit)? = null){
        viewModelScope.launch(Dispatchers.IO) {
            val xhyQuestionRes = mRemoteRepository.getXhyQuestion()

            // This succeeds only with code 100 and a non-empty xhyList. Anything else, including a
            // null response, goes to getXhyQuestionError.
            if(xhyQuestionRes?.code == 100 && xhyQuestionRes.content?.xhyList?.isNotEmpty() == true){
                viewModelScope.launch(Dispatchers.Main) {
                    // Only reached with code 100 and a non-empty xhyList.
                    getXhyQuestionSuccess(onSuccess, xhyQuestionRes)
                }
            }else{
                viewModelScope.launch(Dispatchers.Main) {
                    getXhyQuestionError(onError, xhyQuestionRes)
                }
            }
        }
    }

    /**
     * 获取开关
     */
    fun getSwitch(callback: (code: String?) -> Unit){
        // The channel is read on the calling thread before the coroutine starts.
        val channel = RomAdUtils.getChannelValue()
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "getSwitch: 开始登录")

            // Blocks the IO worker thread for 500 ms, unlike delay, which suspends.
            Thread.sleep(500)

            //设备 id 为空时生成一个
            if(TempUtils.DEVICE_ID.isNullOrEmpty()){
                // Both identifiers are filled from the same generator when empty. The values stay
                // in TempUtils for later logins in this process.
                TempUtils.DEVICE_ID = DeviceUtils.getUniquePsuedoID()
            }

            if(TempUtils.OAID.isNullOrEmpty()){
                TempUtils.OAID = DeviceUtils.getUniquePsuedoID()
            }
            //如果没有登录过微信，登录之后再获取开关
            val hasWxLogin = mmkv.decodeBool("hasWxLogin", false)

            Log.d(TAG, "getSwitch: hasWxLogin $hasWxLogin")
            if(!hasWxLogin){
                val wxLoginRes = mRemoteRepository.wxLogin("", TempUtils.DEVICE_ID, TempUtils.POSITION, TempUtils.PHONE_NUM, TempUtils.IMEI, TempUtils.ANDROID_ID, TempUtils.MAC, TempUtils.OAID)
                val wxLogin = wxLoginRes?.result
                Log.d(TAG, "getSwitch: 登录成功" + wxLogin?.toString())
                // A failed login keeps the stored token and user id. The async form is needed here
                // because this runs off the main thread.
                if (wxLogin != null) {
                    saveToken(wxLogin.token ?: "", true)
                    saveUserId(wxLogin.userId ?: "", true)
                }
            }

            Log.d(TAG, "getSwitch: 开始请求开关接口")

            // "0" is sent when no user id is stored, for example after a failed login above.
            val userId = getUserId().ifEmpty {
                "0"
            }

            //拿开关
            val switchBean = mRemoteRepository.getSwitch(channel, userId)
            SWITCH_BEAN = switchBean

            Log.d(TAG, "getSwitch: 开关接口请求成功 $switchBean")

            // A null switch response only reaches onGetSwitchCallback. A non-null one goes to
            // applySwitchSettings, and the callback is passed along in both cases.
            if(switchBean==null){
                viewModelScope.launch(Dispatchers.Main) {
                    onGetSwitchCallback(callback)
                }

            }else{
                viewModelScope.launch(Dispatchers.Main) {
                    applySwitchSettings(switchBean, callback)
                }
            }

        }
    }

    fun statistic(type: String, correct:String = ""){
        Log.d(TAG, "statistic: correct: $correct, type: $type")
        // The user id is read on the caller's thread before launching, so a later saveUserId does
        // not change this request.
        val userId = getUserId()
        viewModelScope.launch (Dispatchers.IO) {
            val statisticRes = mRemoteRepository.statistic(correct, type, userId)
            Log.d(TAG, "completedTask: $statisticRes")
        }
    }

    fun uploadSingleFile(path: List<String>, onSuccess: ((base: BaseResponse<String>) -> Unit)? = null, onError: ((msg: String?) -> Unit)? = null){
        viewModelScope.launch(Dispatchers.IO) {
            val uploadRes = mRemoteRepository.uploadSingleFile(path)

            // Only code 100 succeeds. A null response goes to notifyUploadError together with the
            // callback.
            if (uploadRes?.code == 100){
                viewModelScope.launch(Dispatchers.Main) {
                    notifyUploadSuccess(onSuccess, uploadRes)
                }
            }else{
                viewModelScope.launch(Dispatchers.Main) {
                    notifyUploadError(onError, uploadRes)
                }
            }
        }
    }

    fun firstPay(blackBox: String, callback: (Boolean, String?) -> Unit){
        Log.d(TAG, "first pay!!")
        viewModelScope.launch (Dispatchers.IO) {
            val payRes = mRemoteRepository.firstPay(blackBox)
            viewModelScope.launch(Dispatchers.Main) {
                // FirstPayHandler receives the raw response, possibly null, and reports through
                // the two-argument callback.
                FirstPayHandler(payRes, callback).run()
            }
        }
    }

    fun getApkXy(onSuccess: ((apkXy: ApkXyBean) -> Unit)? = null, onError: ((msg: String?) -> Unit)? = null){
        viewModelScope.launch(Dispatchers.IO) {
            // The first argument is always "1". The agreement type is read once, when the request
            // starts.
            val tempAgreementType = BaseConstant.AGREEMENT_TYPE
            val apkXyRes = mRemoteRepository.getApkXy("1", tempAgreementType)

            if(apkXyRes?.code == 100){
                viewModelScope.launch(Dispatchers.Main) {
                    ApkXySuccessHandler(onSuccess, apkXyRes).run()
                }
            }else{
                viewModelScope.launch(Dispatchers.Main) {
                    ApkXyErrorHandler(onError, apkXyRes).run()
                }
            }
        }
    }

    fun getCyQuestion(id: String, onSuccess: ((homeContentBean: ExtraHomeContentBean) -> Unit)? = null, onError: ((code: String?) -> Unit)? = null){
        viewModelScope.launch(Dispatchers.IO) {
            val cyQuestionRes = mRemoteRepository.getCyQuestion(id)

            // Succeeds only with code 100 and a non-empty cyList. A null response, another code or
            // an empty list all reach CyQuestionErrorHandler.
            if (cyQuestionRes?.code == 100 && cyQuestionRes.content?.cyList?.isNotEmpty() == true){
                viewModelScope.launch(Dispatchers.Main) {
                    CyQuestionSuccessHandler(onSuccess, cyQuestionRes).run()
                }
            }else{
                viewModelScope.launch(Dispatchers.Main) {
                    CyQuestionErrorHandler(onError, cyQuestionRes).run()
                }
            }
        }
    }

    fun onPauseLog(){
        viewModelScope.launch(Dispatchers.IO) {
            // Fire-and-forget: the response is neither checked nor logged.
            mRemoteRepository.onPauseLog("")
        }
    }

    /**
     * Read, add, write back. Saving an id twice leaves the set unchanged.
     */
    fun saveCyComplete(id: String) {
        val cyComplete = getCyComplete()
        cyComplete.add(id)
        mmkv.encode("cy_complete", cyComplete)
    }

    fun getCyComplete(): MutableSet<String>{
        // With a HashSet default, a missing key yields an empty set.
        return mmkv.decodeStringSet("cy_complete", HashSet())!!
    }

    fun postAdInfo(isBefore: Boolean, adId: String?, adScene: String?, cpm: String?, requestId: String?, networkFirmId: Int?, networkPlacementId: String?, adType: String?){
        Log.d(TAG, "first pay!!")
        viewModelScope.launch (Dispatchers.IO) {
            // Null strings become empty strings. networkFirmId uses toString on a nullable Int, so
            // a null id is sent as the text "null".
            val adInfoRes = mRemoteRepository.postAdInfo(isBefore, adId ?: "", adScene ?: "", cpm ?: "", requestId ?: "", networkFirmId.toString(), networkPlacementId ?: "", adType ?: "")
            Log.d(TAG, "postAdInfo: $adInfoRes")
        }
    }

    fun antiLogin(blackBox: String, callback: (Boolean) -> Unit){
        viewModelScope.launch (Dispatchers.IO) {
            val antiLoginBean = mRemoteRepository.antiLogin(blackBox)
            viewModelScope.launch(Dispatchers.Main) {
                // AntiLoginHandler receives the raw result, possibly null, and reduces it to the
                // Boolean callback.
                AntiLoginHandler(callback, antiLoginBean).run()
            }
        }
    }

    fun getContact(packageName: String){
        Log.d(TAG, "getContact!!")
        viewModelScope.launch(Dispatchers.IO) {
            val contactBean = mRemoteRepository.getContact(packageName)
            // Overwrites the shared BaseConstant value on every call. It becomes an empty string
            // when the response or its telNum is null.
            BaseConstant.QQ_NUMBER = contactBean?.telNum ?: ""
            Log.d(TAG, "getContact: ${BaseConstant.QQ_NUMBER}")
        }
    }
}
