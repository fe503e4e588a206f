package com.calsalix.lib_common.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * Inflates getLayoutId() into mRootView, then calls initView() and initData() once the view
 * exists. Fragments that return true from needRegisterEvent() are on EventBus while their view
 * lives.
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mRootView: View

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun needRegisterEvent(): Boolean = false

    /**
     * The host activity hands its new intents to the fragment it shows.
     */
    open fun onNewIntent(intent: Intent?) {
    }

    /**
     * Closes the whole host activity.
     */
    fun finish() {
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needRegisterEvent()) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
    }

    override fun onDestroyView() {
        if (needRegisterEvent()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
