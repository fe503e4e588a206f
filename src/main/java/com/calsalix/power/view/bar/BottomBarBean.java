package com.calsalix.power.view.bar;

/**
 * One tab of the bottom bar: its title and its normal and selected icons.
 */
public class BottomBarBean {

    private final String mTitle;
    private final int mNormalIconRes;
    private final int mSelectIconRes;

    public BottomBarBean(String title, int normalIconRes, int selectIconRes) {
        mTitle = title;
        mNormalIconRes = normalIconRes;
        mSelectIconRes = selectIconRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getNormalIconRes() {
        return mNormalIconRes;
    }

    public int getSelectIconRes() {
        return mSelectIconRes;
    }
}
