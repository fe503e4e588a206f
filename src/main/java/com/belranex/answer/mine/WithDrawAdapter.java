/*
 * Shows a list of withdrawal amounts in a RecyclerView and draws each row from its item type (1 to
 * 4) plus three flags the owner sets. setData posts a copy of the list to the main thread. The
 * first time the list holds a type 2 item, setData also starts a one-second ticker that rebinds
 * every type 2 row so its countdown redraws. Clicks and finished countdowns go to the
 * OnItemClickListener. The owner calls destroy to stop the ticker, and the flag setters don't
 * notify, so a new flag value shows only when rows are next bound.
 */
package com.belranex.answer.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.lib_common.entensions.TimeUtils;
import com.calsalix.lib_common.utils.ResUtils;
import com.calsalix.lib_common.utils.ViewExtensionKt;
import com.calsalix.module_anwser.R;
import com.belranex.answer.model.WithDrawBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.ViewHolder> {
    private static final String TAG = "WithDrawAdapter::";
    private Context mContext;
    private List<WithDrawBean> mData;
    private OnItemClickListener mListener;
    /**
     * Read in bind for type 1 rows: true shows the amount with the one-time tag, false hides the
     * amount.
     */
    private boolean mIsShowTagView = false;
    /**
     * Read in bind for type 3 rows: false hides both the tag and the amount.
     */
    private boolean mIsShowTomorrow = false;
    /**
     * Read in bind for type 4 rows: true switches the tag to the grey "already withdrawn" style.
     */
    private boolean mHasWithDraw = false;

    /**
     * The single thread only times the ticks; each tick's work is posted to mHandler, because
     * adapter notifications and reads of mData happen on the main thread.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true once and never cleared, so setData schedules the ticker at most once in the
     * adapter's life.
     */
    private boolean mIsExecuting = false;


    public WithDrawAdapter(Context context) {
        this.mContext = context;
        // Starting with an empty list lets getItemCount and bind work before the first setData.
        mData = new ArrayList<>();
    }

    private int getItemLayout() {
        return R.layout.layout_with_draw_item;
    }

    public void setData(List<WithDrawBean> data) {
        if (data != null) {
            // A copy is swapped in together with the notify, both posted to the main looper, so
            // they run after setData returns rather than during it (it may be called from a bind),
            // and the caller's later changes to its list don't reach the adapter unannounced.
            List<WithDrawBean> newData = new ArrayList<>(data);
            mHandler.post(() -> {
                this.mData = newData;
                notifyDataSetChanged();
            });
            // Scanned from the caller's list, which at this point has the same items as the copy
            // that is posted.
            boolean hasDaily = false;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == 2) {
                    hasDaily = true;
                }
            }
            Log.d(TAG, "setData: hasDaily: " + hasDaily + ", mIsExecuting: " + mIsExecuting);
            // Once started, the ticker keeps running until destroy. Later data without type 2
            // items just leaves it nothing to refresh.
            if (!mIsExecuting && hasDaily) {
                mIsExecuting = true;
                // Starts one second after the first type 2 item arrives and repeats every second.
                // Positions are gathered from the current mData on the main thread, so they match
                // what the RecyclerView was last told; for types [1, 2, 3, 2] each tick calls
                // notifyItemChanged(1) and notifyItemChanged(3).
                mExecutor.scheduleAtFixedRate(() -> mHandler.post(() -> {
                    List<Integer> notifyPositionList = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getType() == 2) {
                            notifyPositionList.add(i);
                        }
                    }
                    for (Integer position : notifyPositionList) {
                        notifyItemChanged(position);
                    }

                }), 1, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Stops the ticker for good; the owner calls it when it is destroyed.
     */
    public void destroy() {
        // A tick already posted to mHandler before the shutdown can still run once.
        mExecutor.shutdownNow();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setIsShowTagView(boolean isShowTagView) {
        this.mIsShowTagView = isShowTagView;
    }

    public void setIsShowTomorrow(boolean isShowTomorrow) {
        this.mIsShowTomorrow = isShowTomorrow;
    }

    public void setHasWithDraw(boolean hasWithDraw) {
        this.mHasWithDraw = hasWithDraw;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns a fixed 300, whatever mData holds.
     */
    public int getFirstMoney() {
        return 300;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvMoney;
        private final TextView mTagView;
        private final TextView mCountDownView;

        ViewHolder(View view) {
            super(view);
            mTvMoney = itemView.findViewById(R.id.tv_money);
            mTagView = itemView.findViewById(R.id.tv_tag);
            mCountDownView = itemView.findViewById(R.id.tv_count_down);
        }

        void bind(int position, WithDrawBean bean) {
            ViewExtensionKt.handleTouchDefault(itemView);
            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClick(position, mData.get(position));
                }
            });
            // Type 1 and type 3 rows may overwrite this with "??元" below.
            mTvMoney.setText(bean.getMoney() + "元");
            mTvMoney.setSelected(bean.isSelected());
            // Reset on every bind because views are recycled, and a type 4 item may have left the
            // grey colour and background.
            mTagView.setTextColor(ResUtils.Companion.getColor(R.color.public_white_color));
            mTagView.setBackgroundResource(R.drawable.shape_mine_left_bg);
            // With mIsShowTagView false the amount is hidden as "??元" and the tag shows "20题" in
            // place of the one-time label.
            if (bean.getType() == 1) {//仅一次
                mTagView.setVisibility(View.VISIBLE);
                if (mIsShowTagView) {
                    mTagView.setText("仅一次");
                } else {
                    mTagView.setText("20题");
                    mTvMoney.setText("??元");
                }
                mCountDownView.setVisibility(View.GONE);
            } else if (bean.getType() == 2) {//倒计时
                mTagView.setVisibility(View.VISIBLE);
                mTagView.setText("每日提现");
                long currentTime = System.currentTimeMillis();
                long nextTime = bean.getEndTime();
                // Whole seconds left, rounded down by the integer division; an end time 90,500 ms
                // ahead gives 90.
                long countDown = (nextTime - currentTime) / 1000;
                // The ticker rebinds type 2 rows every second, so once the end time has passed
                // onItemComplete is called again on each tick until the data changes. Listeners
                // must cope with repeated calls.
                if (countDown <= 0) {
                    mCountDownView.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onItemComplete();
                    }
                } else {
                    mCountDownView.setVisibility(View.VISIBLE);
                    mCountDownView.setText(TimeUtils.Companion.getGapTimeFormat(countDown));
                }
            } else if (bean.getType() == 3) {//次日提现
                mCountDownView.setVisibility(View.GONE);
                mTagView.setText("次日提现");
                if (mIsShowTomorrow) {
                    mTagView.setVisibility(View.VISIBLE);
                    mTvMoney.setText(bean.getMoney() + "元");
                } else {
                    mTagView.setVisibility(View.GONE);
                    mTvMoney.setText("??元");
                }
            } else if (bean.getType() == 4) {//新人专享
                mCountDownView.setVisibility(View.GONE);
                mTvMoney.setText(bean.money + "元");
                mTagView.setVisibility(View.VISIBLE);
                if (mHasWithDraw) {
                    mTagView.setText("已提现");
                    mTagView.setTextColor(ResUtils.Companion.getColor(R.color.public_form_sub_title_text_color));
                    mTagView.setBackgroundResource(R.drawable.shape_has_with_draw);
                } else {
                    mTagView.setText("新人专享");
                    mTagView.setTextColor(ResUtils.Companion.getColor(R.color.public_white_color));
                    mTagView.setBackgroundResource(R.drawable.shape_mine_left_bg);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, WithDrawBean bean);

        void onItemComplete();
    }
}
