/*
 * Builds a horizontal bar of tabs at run time from beans and restyles them on request. initData
 * throws away any earlier tabs and then creates one vertical icon-over-title tab of equal weight
 * for each bean, in order. It keeps the bean, icon and title in three parallel lists at the same
 * index. refreshSelect later walks those lists to give one index its selected look and the others
 * their normal look. A tab click only calls the listener and never refreshSelect, so the listener
 * has to call it.
 */
package com.calsalix.power.view.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs, one per {@link BottomBarBean}: an icon over a title. The selected tab
 * shows its selected icon and a highlighted, selected title.
 */
public class BottomBarView extends LinearLayout {

    /**
     * The grey title colour for unselected tabs; the next line is the blue for the selected tab.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECT = Color.parseColor("#1E88E5");

    /**
     * Parallel lists: index i of each holds the bean, icon and title of the i-th tab, so
     * refreshSelect reaches all three with one position.
     */
    private final List<BottomBarBean> mBeans = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Safe to call again, because it clears the views and all three lists first, so a repeat call
     * replaces the tabs instead of appending to them. Every tab starts in its normal look until
     * refreshSelect runs.
     */
    public void initData(OnItemClickListener listener, BottomBarBean... beans) {
        removeAllViews();
        mBeans.clear();
        mIcons.clear();
        mTitles.clear();
        // 24dp in pixels for this display; for example, 72 px at density 3.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < beans.length; i++) {
            BottomBarBean bean = beans[i];
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(bean.getNormalIconRes());
            tab.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView title = new TextView(getContext());
            title.setText(bean.getTitle());
            title.setTextColor(COLOR_NORMAL);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Copied into a final local so each click lambda reports its own index.
            final int position = i;
            tab.setOnClickListener(v -> {
                // With a null listener the tabs still take clicks but report nothing.
                if (listener != null) {
                    listener.onItemClick(position, bean, v);
                }
            });
            // A width of 0 with weight 1 splits the bar evenly; for example, four tabs on a 360 px
            // bar get 90 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mBeans.add(bean);
            mIcons.add(icon);
            mTitles.add(title);
        }
    }

    /**
     * A position outside 0..size-1, such as -1, matches no index, so every tab shows unselected.
     * Called before initData, it does nothing because the lists are empty.
     */
    public void refreshSelect(int position) {
        for (int i = 0; i < mBeans.size(); i++) {
            boolean selected = i == position;
            BottomBarBean bean = mBeans.get(i);
            mIcons.get(i).setImageResource(selected ? bean.getSelectIconRes() : bean.getNormalIconRes());
            mTitles.get(i).setTextColor(selected ? COLOR_SELECT : COLOR_NORMAL);
            // The selected state is set as well as the colour, so state-based drawables or colour
            // lists on the title react too.
            mTitles.get(i).setSelected(selected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BottomBarBean bean, View view);
    }
}
