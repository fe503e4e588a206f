package cn.mengcui.newyear.ui.fragment;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The charging page (tab 0 of the power shell).
 */
public class WifiTwoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_two;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
