/*
 * Dialog with four mutually exclusive age toggles that saves the chosen index to AppContext.
 * onCreateView inflates the layout once, binds mAgeButtons, tags each button with its array index
 * and checks the one that matches AppContext's stored value. Later calls reuse the view after
 * detaching it from its old parent. Clicking an unchecked button makes it the only checked one and
 * saves its tag.
 */
package com.milalix.tinyapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;

public class AgeSettingDialogFragment extends DialogFragment {
    private  View mCoreView;
    @Bind({R.id.user_age_all,R.id.user_age_0,R.id.user_age_1,R.id.user_age_2})
    ToggleButton[] mAgeButtons;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_age_settings, container, false);
            ButterKnife.bind(this, mCoreView);

            int size = mAgeButtons.length;
            for (int i = 0; i <size ; i++) {
                mAgeButtons[i].setTag(i);
                mAgeButtons[i].setChecked(AppContext.getInstance().getAgeCheckedButton() == i);
            }
        } else {
            if (mCoreView.getParent() != null) {
                ((ViewGroup)mCoreView.getParent()).removeView(mCoreView);
            }
        }
        return mCoreView;
    }

    @OnClick({R.id.user_age_all,R.id.user_age_0,R.id.user_age_1,R.id.user_age_2})
    void onAgeButtonsClick(ToggleButton clickV){
        Integer tag = (Integer) clickV.getTag();
        if(clickV.isChecked()){
            for(ToggleButton tb : mAgeButtons){
                tb.setChecked(clickV ==tb);
            }
            AppContext.getInstance().setAgeParams(tag);
        }
        // A ToggleButton flips its state before this handler runs, so clicking the already
        // selected button unchecks it and skips the branch above; forcing it back on keeps it
        // selected.
        clickV.setChecked(true);

    }
    
}
