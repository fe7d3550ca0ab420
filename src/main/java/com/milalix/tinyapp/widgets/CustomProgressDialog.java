/*
 * A loading dialog whose layout, message and cancelability come from an optional HintDialogHelper.
 * Call setBuildHelper before the dialog is first created, because onCreate reads the helper only
 * then.
 */
package com.milalix.tinyapp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class CustomProgressDialog extends Dialog {
    
    Context mContext;
    
    @Bind(R.id.loading_text)
    TextView loadingText;
    
    HintDialogHelper hintDialogHelper;

    public CustomProgressDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
    }
    
    public void setBuildHelper(HintDialogHelper hintDialogHelper){
    	this.hintDialogHelper = hintDialogHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web layout is used only when a helper reports isWebPage. Without a helper the plain
        // layout is used, and both layouts must contain loading_text for the binding that follows.
        setContentView(hintDialogHelper != null && hintDialogHelper.isWebPage()? R.layout.loading_view_web: R.layout.loading_view);
        ButterKnife.bind(this);
        // A missing helper, or empty or null hint text, hides the label entirely.
        if(hintDialogHelper != null && !TextUtils.isEmpty(hintDialogHelper.getHintText())){
        	loadingText.setText(hintDialogHelper.getHintText());
			loadingText.setVisibility(View.VISIBLE);
		}else{
			loadingText.setVisibility(View.GONE);
		}
        // Without a helper, cancelability stays at the Dialog default.
        if (hintDialogHelper != null) {
            setCancelable(hintDialogHelper.isHintDialogCancelable());
        }
    }
    
    public interface HintDialogHelper{
    	
    	/**
    	 * 是否可点击返回键取消
    	 * @return
    	 */
    	boolean isHintDialogCancelable();
    	
    	/**
    	 * 获取显示内容，如果为空，就不显示该文字，相反显示
    	 * @return
    	 */
    	String getHintText();
    	
    	/**
    	 * Selects the web loading layout when true.
    	 */
    	boolean isWebPage();
    }
}
