/*
 * Runs a three-tab bottom bar (home, task, mine) that swaps child fragments inside fl_main. A tab
 * click lazily creates that tab's fragment, and switchFragment hides the current child and shows
 * or adds the target. refreshBottomView then matches mCurrentFragment against the cached fragments
 * to show one selected icon. switchFragment has to run first so that the icon follows the new
 * child.
 */
package com.belranex.answer.extra

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.mine.SettingFragment
import com.belranex.powanimator.PowAnimator

class ExtraFragment : BaseFragment() {
    companion object {
        private const val TAG = "ExtraFragment::"
    }

    /**
     * Each tab's fragment is created once and reused, so it is hidden rather than rebuilt when the
     * user leaves the tab.
     */
    private var mHomeFragment: ExtraHomeFragment? = null
    private var mTaskFragment: ExtraMiddleFragment? = null
    private var mMineFragment: BaseFragment? = null
    /**
     * The child now shown, null before the first switch; refreshBottomView and switchFragment
     * compare it by equality with the cached fragments.
     */
    private var mCurrentFragment: BaseFragment? = null

    /**
     * Scoped to the hosting activity, so its fragments share one AnswerViewModel.
     */
    private val mViewModel: AnswerViewModel by lazy {
        ViewModelProvider(this.requireActivity())[AnswerViewModel::class.java]
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_extra
    }

    override fun initView() {

        requireView().findViewById<ConstraintLayout>(R.id.cl_home_parent).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            switchHomeFragment()
        }
        // Both icon states of a tab are bound to the same parent layout, since refreshBottomView
        // leaves only one of them visible.
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_home_normal)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_home_parent))
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_home_selected)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_home_parent))

        requireView().findViewById<ConstraintLayout>(R.id.cl_mine_parent).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            switchMineFragment()
        }
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_mine_normal)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_mine_parent))
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_mine_selected)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_mine_parent))

        // 挑战
        requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent).setOnClickListener {
            if (it.isInvalidClick()) {
                return@setOnClickListener
            }
            switchTaskFragment()
        }
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_task_normal)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent))
        PowAnimator.useAt(requireView().findViewById<ImageView>(R.id.iv_task_selected)).touch()
            .handleTouchOf(requireView().findViewById<ConstraintLayout>(R.id.cl_task_parent))

        // Opens on home: mCurrentFragment is still null here, so ExtraHomeFragment is added and
        // its selected icon is shown.
        switchHomeFragment()
    }


    override fun initData() {
    }

    private fun switchHomeFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = ExtraHomeFragment()
        }
        switchFragment(mHomeFragment!!)
        refreshBottomView()
    }


    /**
     * Public, unlike the other two switchers, so outside code can select the mine tab.
     */
    fun switchMineFragment() {
        if (mMineFragment == null) {
            mMineFragment = SettingFragment()
        }
        switchFragment(mMineFragment!!)
        refreshBottomView()
    }


    private fun switchTaskFragment() {
        if (mTaskFragment == null) {
            mTaskFragment = ExtraMiddleFragment()
        }
        switchFragment(mTaskFragment!!)
        refreshBottomView()
    }

    /**
     * Resets every tab to its normal icon first, so only the branch below picks a selected icon.
     */
    private fun refreshBottomView() {

        requireView().findViewById<ImageView>(R.id.iv_home_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_home_selected).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.iv_task_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_task_selected).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.iv_mine_normal).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_mine_selected).visibility = View.GONE


        // Example: after home then task, mCurrentFragment is mTaskFragment, so the first test
        // fails and the second passes; the else branch covers the mine tab.
        if (mCurrentFragment == mHomeFragment) {
            requireView().findViewById<ImageView>(R.id.iv_home_selected).visibility = View.VISIBLE

        } else if (mCurrentFragment == mTaskFragment) {
            requireView().findViewById<ImageView>(R.id.iv_task_selected).visibility = View.VISIBLE

        } else {
            requireView().findViewById<ImageView>(R.id.iv_mine_selected).visibility = View.VISIBLE
        }

    }

    private fun switchFragment(targetFragment: BaseFragment) {
        // Choosing the tab already shown returns here, so no transaction, animation or back-stack
        // entry is made.
        if (mCurrentFragment == targetFragment) return
        val ft = this.childFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        mCurrentFragment?.let { ft.hide(it) }
        if (targetFragment.isAdded) {
            ft.show(targetFragment)
        } else {
            // Only a first add pushes a back-stack entry; later visits to the cached fragment just
            // show it.
            ft.addToBackStack(null)
            ft.add(R.id.fl_main, targetFragment, targetFragment.javaClass.name)
        }
        // Lets the commit go through after the host state was saved, and the change can then be
        // lost on restore.
        ft.commitAllowingStateLoss()
        // Set right away, not when the commit runs, so the refreshBottomView call that follows
        // already sees the target.
        mCurrentFragment = targetFragment
    }

}
