package com.calsalix.power.main;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The ad page, opened from the ad entry and after the first reward is claimed.
 */
public class AdFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
