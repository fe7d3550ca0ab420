/*
 * A popup of 200 by 300 dip listing AudioControllerDelegate's audio list in a vertical
 * RecyclerView with dividers. The constructor registers it on the default EventBus, and each
 * OnPlayingMusicChanged event reloads the list and scrolls the selected entry to the top. Tapping
 * an item plays that index and dismisses the popup.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.events.OnPlayingMusicChanged;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.adapter.PlayListAdapter;

import de.greenrobot.event.EventBus;

public class MusicListPopupWindow extends IPlayerPopupWindow {
	@Bind(R.id.rv_music_list)
	RecyclerView recyclerView;
	
	View coreView;
	
	PlayListAdapter adapter;
	
	Context mContext;
	
	LinearLayoutManager linearLayoutManager;

	/**
	 * An item's tag must be its Integer position to start playback; any tap dismisses, even
	 * without a usable tag.
	 */
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getTag() instanceof Integer){
				int pos = (Integer) v.getTag();
				AudioControllerDelegate.getInstance().playMusicByIndex(pos);
			}
			dismiss();
		}
	};
    
	public MusicListPopupWindow(Context context, ImageView stateImage, int showImgRes,
			int dismissImgRes) {
		super(context, stateImage, showImgRes, dismissImgRes);
		
		mContext = context;
		
		coreView = LayoutInflater.from(context).inflate(R.layout.layout_music_list, null);
		ButterKnife.bind(this, coreView);
		// Registration subscribes the onEvent method below; this EventBus finds subscribers by the
		// onEvent method name and event type.
		EventBus.getDefault().register(this);
		
		this.setContentView(coreView);

		this.setWidth(Tools.getPixelByDip(context, 200));
		this.setHeight(Tools.getPixelByDip(context, 300));
		ColorDrawable cdw = new ColorDrawable(80000000);
		this.setBackgroundDrawable(cdw);
		this.setFocusable(true);
		linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new PlayListAdapter(mItemClickListener);
		adapter.setData(AudioControllerDelegate.getInstance().getAudioList());
		// Offset 0 puts the selected track at the top. Because this runs before setAdapter, the
		// layout manager keeps it as a pending position and applies it on the first layout.
		linearLayoutManager.scrollToPositionWithOffset(adapter.getSelectIndex(), 0);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);
		setOutsideTouchable(true);
	}

	/**
	 * Replaces the whole list rather than patching it, then scrolls to the new selection index
	 * again.
	 */
	public void onEvent(OnPlayingMusicChanged event) {
		adapter.setData(AudioControllerDelegate.getInstance().getAudioList());
		linearLayoutManager.scrollToPositionWithOffset(adapter.getSelectIndex(), 0);
	}
	
}
