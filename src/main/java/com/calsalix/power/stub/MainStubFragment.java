package com.calsalix.power.stub;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The main page shown instead of the power pages on a xiaomi ROM whose switch type is not "0".
 */
public class MainStubFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_stub;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
