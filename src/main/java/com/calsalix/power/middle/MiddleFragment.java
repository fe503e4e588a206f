package com.calsalix.power.middle;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The power saving page (tab 1 of the power shell).
 */
public class MiddleFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_middle;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
