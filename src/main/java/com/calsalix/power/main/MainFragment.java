/*
 * Builds the tabbed main screen. A four-entry bottom bar swaps one child container between tab
 * fragments that are created lazily, and every tap also requests an interstitial. The fragment
 * also forwards show and click events from the reward, interstitial and native ad managers to the
 * view model and AdUtils. A first-launch dialog starts a rewarded ad. The static sRewardRequester
 * records who asked for the current rewarded ad (1 for the dialog, 3 for the restart game), so
 * onRewardFinish can route the result before resetting it to -1.
 */
package com.calsalix.power.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cn.mengcui.newyear.common.Constant;
import cn.mengcui.newyear.ui.fragment.NetTestingFragment;
import cn.mengcui.newyear.ui.fragment.WifiTwoFragment;

import com.calsalix.lib_ad.AdResultStatus;
import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.lib_ad.reward.RewardManager;
import com.calsalix.lib_ad.template.NativeManager;
import com.calsalix.lib_ad.utils.AdUtils;
import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.lib_common.consts.ContextUtils;
import com.calsalix.lib_common.utils.ViewExtensionKt;
import com.calsalix.lib_restart.LifeManager;
import com.calsalix.lib_restart.OnRestartCallback;
import com.calsalix.lib_restart.RestartEvent;
import com.calsalix.lib_restart.fragment.RestartMainFragment;
import com.calsalix.power.R;
import com.calsalix.power.middle.MiddleFragment;
import com.calsalix.power.net.PowerViewModel;
import com.calsalix.power.setting.SettingFragment;
import com.calsalix.power.utils.AlertDialogFactory;
import com.calsalix.power.video.DPVideoFragment;
import com.calsalix.power.view.bar.BottomBarBean;
import com.calsalix.power.view.bar.BottomBarView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseFragment implements RewardManager.OnRewardCallback {
    private static final String TAG = "MainFragment::";
    /**
     * Each tab fragment is created on its first selection and then kept, so later switches reuse
     * the same instance and its state.
     */
    private Fragment mHomeFragment, mMiddleFragment, mSettingFragment, mVideoFragment, mRestartFragment,mNetTestingFragment;
    /**
     * The child fragment currently shown; switchFragment compares against it to skip redundant
     * transactions.
     */
    private Fragment mCurrentFragment;
    private BottomBarView mBottomBarView;
    private View mAdView;
    private PowerViewModel mViewModel;
    /**
     * Static, so the value outlives a single fragment instance; -1 means no rewarded ad is pending
     * a result.
     */
    private static int sRewardRequester = -1;

    @Override
    public void initView() {

        // Scoped to this fragment, so this is a different instance from the view model
        // MainActivity obtains from its own provider.
        mViewModel = new ViewModelProvider(this).get(PowerViewModel.class);
        mBottomBarView = mRootView.findViewById(R.id.bottom_bar);
        mAdView = mRootView.findViewById(R.id.iv_main_ad);

        // The bar is filled first, then the home fragment is shown, so selecting index 0 matches
        // the visible tab.
        initBottomView();
        switchHomeFragment();
        mBottomBarView.refreshSelect(0);

        mAdView.setVisibility(Constant.SHOW_SIGN?View.VISIBLE:View.GONE);
        mAdView.setOnClickListener(v -> ContextUtils.startModuleActivity(requireActivity(), AdFragment.class.getName()));
        ViewExtensionKt.handleTouchScale(mAdView);

        // The flag is written as true before the dialog opens, so the dialog appears at most once
        // per install even if it is dismissed without watching.
        boolean isAdFirstShow = MMKV.defaultMMKV().decodeBool("ad_first_show", false);
        if(Constant.SHOW_FIRST_BUTTON && !isAdFirstShow) {
            MMKV.defaultMMKV().encode("ad_first_show", true);
            AlertDialogFactory.INSTANCE.createAdFirstDialog(requireActivity(), b -> {
                // Set before show so that onRewardFinish takes the dialog branch when this ad
                // ends.
                sRewardRequester = 1;
                RewardManager.getInstance().show(requireActivity());
                return null;
            });
        }

        RewardManager.getInstance().addCallback(this);
        InterstitialManager.getInstance().addCallback(new InterstitialManager.OnInterstitialCallback() {
            @Override
            public void onInterstitialShow(String adSource) {
                // Each ad type passes its own code to initAdInfo: "4" for interstitial, "1" for
                // native and "3" for reward.
                mViewModel.initAdInfo("4");
                AdUtils.Companion.showAd(null, InterstitialManager.getInstance().getCurrentAdInfo());
            }

            @Override
            public void onInterstitialFinish(String id, AdResultStatus status) {
            }

            @Override
            public void onInterstitialClick() {
                AdUtils.Companion.clickAd(InterstitialManager.getInstance().getCurrentAdInfo());
            }
        });
        AdManager.getInstance().addNativeCallback(new NativeManager.OnNativeCallback() {
            @Override
            public void onNativeShow(Object o) {
                mViewModel.initAdInfo("1");
                AdUtils.Companion.showAd(null, o);
            }

            @Override
            public void onNativeClick(Object o) {
                AdUtils.Companion.clickAd(o);
            }
        });

        // The callback returns null, so the result of getInfo is not used here.
        mViewModel.getInfo(v->null);
    }

    @Override
    public void initData() {
        // The restart callback is registered only when the third tab hosts the restart game
        // instead of video.
        if (!Constant.VIDEO_ENABLE) {
            LifeManager.Companion.getInstance().registerRestartCallback(new OnRestartCallback() {
                @Override
                public boolean onRestartClick() {
                    // The requester is set before the enable check; true is returned only when a
                    // rewarded ad was actually asked to show.
                    sRewardRequester = 3;
                    if (AdManager.getInstance().isRewardEnable()) {
                        RewardManager.getInstance().show(requireActivity());
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageStart(Fragment fragment) {
                    if(fragment != null && fragment.requireActivity() != null) {
                        // Requests an interstitial each time the restart game reports that a page
                        // started.
                        InterstitialManager.getInstance().show(fragment.requireActivity());
                    }
                }
            });
        }
    }

    private void initBottomView() {
        mBottomBarView.initData(new BottomBarView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BottomBarBean bean, View view) {
                Log.d(TAG, "onItemClick: index: " + position);
                mBottomBarView.refreshSelect(position);
                // Requested on every tap, including a tap on the tab already shown, before the
                // fragment switch.
                InterstitialManager.getInstance().show(requireActivity(), "102138889");
                if (position == 0) {
                    switchHomeFragment();
                } else if (position == 1) {
                    switchMiddleFragment();
                } else if (position == 2) {
                    // Position 2 follows VIDEO_ENABLE, the same flag that picks the third entry's
                    // label below.
                    if (Constant.VIDEO_ENABLE) {
                        switchVideoFragment();
                    } else {
                        switchRestartFragment();
                    }
                } else if (position == 3) {
                    switchSettingFragment();
                }
            }
        }, new BottomBarBean("充电", R.mipmap.icon_bottom_bar_home_normal, R.mipmap.icon_bottom_bar_home_select),
                new BottomBarBean("省电", R.mipmap.icon_bottom_bar_middle_normal, R.mipmap.icon_bottom_bar_middle_select),
                new BottomBarBean(Constant.VIDEO_ENABLE ? "视频" : "重开", R.mipmap.icon_bottom_bar_video_normal, R.mipmap.icon_bottom_bar_video_select),
                new BottomBarBean("设置", R.mipmap.icon_bottom_bar_setting_normal, R.mipmap.icon_bottom_bar_setting_select));
    }

    private void switchHomeFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = new WifiTwoFragment();
        }
        switchFragment(mHomeFragment);
    }

    private void switchMiddleFragment() {
        if (mMiddleFragment == null) {
            mMiddleFragment = new MiddleFragment();
        }
        switchFragment(mMiddleFragment);
    }

    private void switchSettingFragment() {
        if (mSettingFragment == null) {
            mSettingFragment = new SettingFragment();
        }
        switchFragment(mSettingFragment);
    }

    private void switchVideoFragment() {
        if (mVideoFragment == null) {
            mVideoFragment = new DPVideoFragment();
        }
        switchFragment(mVideoFragment);
    }

    private void switchRestartFragment() {
        if (mRestartFragment == null) {
            mRestartFragment = new RestartMainFragment();
        }
        switchFragment(mRestartFragment);
    }

    private void switchNetTestingFragment() {
        if (mNetTestingFragment == null) {
            mNetTestingFragment = new NetTestingFragment();
        }
        switchFragment(mNetTestingFragment);
    }

    private void switchFragment(Fragment target) {
        // Reselecting the visible fragment, or passing null, leaves the transaction untouched.
        if (mCurrentFragment == target || target == null) {
            return;
        }
        Log.d(TAG, "switchFragment: target: " + target.getClass().getSimpleName());
        // 开启事务
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        // 设置过度动画
        fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        // 隐藏当前碎片
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }
        // A fragment that was already added is only shown again, keeping its views. The first
        // time, it is added under its class name as tag and gets a back-stack entry.
        if (target.isAdded()) {
            fragmentTransaction.show(target);
        } else {
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.fl_main, target, target.getClass().getName());
        }

        // The commit is allowed after the state has been saved, and the transaction may then be
        // lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        // This is recorded right after the asynchronous commit, so a quick second switch hides
        // this target even before the transaction has run.
        mCurrentFragment = target;
    }

    @Override
    public void onRewardClick() {
        AdUtils.Companion.clickAd(RewardManager.getInstance().getCurrentAdInfo());
    }

    @Override
    public void onRewardShow(String adSource) {
        mViewModel.initAdInfo("3");
        AdUtils.Companion.showAd(null, RewardManager.getInstance().getCurrentAdInfo());
    }

    @Override
    public void onRewardReward() {

    }

    @Override
    public void onRewardFinish(String id, AdResultStatus status) {
        // Dialog path: a null report shows a failure toast. Otherwise a second dialog shows
        // report.getMoney(), and confirming it toasts success and opens AdFragment as a module
        // activity.
        if (sRewardRequester == 1) {
            mViewModel.seeAdReport(report -> {
                if (report == null) {
                    Toast.makeText(requireActivity(), "领取失败", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialogFactory.INSTANCE.createAdSecondDialog(requireActivity(), report.getMoney(), confirmed -> {
                        Toast.makeText(requireActivity(), "领取成功", Toast.LENGTH_SHORT).show();
                        ContextUtils.startModuleActivity(requireActivity(), AdFragment.class.getName());
                        return null;
                    });
                }
                return null;
            });
        } else if (sRewardRequester == 3) {
            // Restart-game path: posts a RestartEvent on the default EventBus for its subscribers.
            EventBus.getDefault().post(new RestartEvent());
        }

        // Reset whatever the status, so a later reward finish with no new requester takes neither
        // branch.
        sRewardRequester = -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed and the reward and interstitial managers destroyed before
        // super.onDestroy.
        LifeManager.Companion.getInstance().unRegisterRestartCallback();
        RewardManager.getInstance().removeCallback(this);
        RewardManager.getInstance().destroy();
        InterstitialManager.getInstance().destroy();
        AdManager.getInstance().removeAllNativeCallback();
        super.onDestroy();
    }
}
