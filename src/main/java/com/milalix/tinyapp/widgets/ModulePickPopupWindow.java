/*
 * A full-screen popup showing a grid of the resource modules for one resource type. Tapping a
 * toggle that ends up checked posts SelectModuleChanged, with the type and the module id, on the
 * default EventBus. Every item tap dismisses the popup, as does releasing a touch above or below
 * the grid.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.SelectModuleChanged;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.widgets.adapter.ModuleAdapter;

import de.greenrobot.event.EventBus;

public class ModulePickPopupWindow extends PopupWindow {

	@Bind(R.id.gv_modules)
	GridView moduleGridView;
	
	View coreView;
	
	Context mContext;
	String mResourceType;
    
	/**
	 * The clicked view must be a ToggleButton whose tag is a ResourceModule, or the casts throw.
	 * Tapping a toggle that is unchecked only dismisses the popup and posts no event.
	 */
	View.OnClickListener mItemClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToggleButton clickV = (ToggleButton)v;
			if(clickV.isChecked()){
				ResourceModule resourceModule = (ResourceModule)v.getTag();
				EventBus.getDefault().post(new SelectModuleChanged(mResourceType, resourceModule.getId()));
			}
			dismiss();
		}
	};
	
	public ModulePickPopupWindow(Context context, String data_type) {
		super();
		mContext = context;
		mResourceType = data_type;
		coreView = LayoutInflater.from(context).inflate(R.layout.layout_module_pick, null);
		ButterKnife.bind(this, coreView);
		
		ModuleAdapter adapter = new ModuleAdapter(context, mItemClicklistener, false);
		adapter.setData(AppContext.getInstance().getResourceModules(mResourceType));
		// The highlighted module is the one matching AppContext's current module id; it is not
		// looked up by mResourceType.
		adapter.setSelectModuleId(AppContext.getInstance().getCurModuleId());
		
		this.setContentView(coreView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable cdw = new ColorDrawable(80000000);
		this.setBackgroundDrawable(cdw);
		this.setFocusable(true);
		
		moduleGridView.setAdapter(adapter);
		setOutsideTouchable(true);
		// Compares the release y, in coreView coordinates, with the grid's top and bottom within
		// its parent. Example: for a grid spanning 100 to 600, releasing at 650 dismisses and
		// releasing at 300 does not. Returning true consumes every touch that reaches this
		// listener.
		coreView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int bottom = moduleGridView.getBottom();
				int top = moduleGridView.getTop();
				int y = (int)event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if (y > bottom || y < top) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
