/*
 * Shows the fragment_net_testing layout and nothing more, since initView and initData set up no
 * views or data.
 */
package cn.mengcui.newyear.ui.fragment;

import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.power.R;

/**
 * The network testing page.
 */
public class NetTestingFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_net_testing;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
