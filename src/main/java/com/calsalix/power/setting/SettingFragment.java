package com.calsalix.power.setting;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The settings page (tab 3 of the power shell).
 */
public class SettingFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_power_setting;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
