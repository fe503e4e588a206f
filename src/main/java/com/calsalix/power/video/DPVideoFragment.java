package com.calsalix.power.video;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The video page (tab 2 of the power shell when video is enabled).
 */
public class DPVideoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dp_video;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
