/*
 * Holds a footer view for load-more lists, inflated from custom_bottom_progressbar, and exposes
 * setters for its hint text and progress bar. The constructor inflates against parent with
 * attachToRoot false, so the layout params suit that parent but the caller must add
 * getLoadMoreView() itself.
 */
package com.milalix.tinyapp.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;

public class LoadMoreHolder {

    private View mCoreView;
    private TextView mHintView;
    private ProgressBar mProgressView;

    public LoadMoreHolder(Context context, ViewGroup parent) {
        mCoreView = LayoutInflater.from(context).inflate(R.layout.custom_bottom_progressbar, parent, false);
        mHintView = (TextView) mCoreView.findViewById(R.id.tv_loadmore);
        mProgressView = (ProgressBar) mCoreView.findViewById(R.id.pb_loadmore);
    }

    public View getLoadMoreView() {
        return mCoreView;
    }


    public void setHintText(String hintText) {
        mHintView.setText(hintText);
    }

    /**
     * 隐藏加载进度条
     */
    public void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * 显示加载进度条
     */
    public void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }
}
