/*
 * Lists the stored play history in a RecyclerView and offers a delete mode in which rows are
 * ticked instead of played. The rows and the item count are read from
 * CustomDaoHelper.getImpl().getPlayHistory() on each call, not from a local copy, while the ticked
 * entries live in mSelectItemList. setDeleteMode and selectDeselect change that selection and
 * redraw every row. onClick either toggles one entry or starts playback, and getSelectedItems
 * hands the selection to the caller.
 */
package com.milalix.tinyapp.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryAdapter extends RecyclerView.Adapter<PlayHistoryAdapter.ViewHolder>
		implements View.OnClickListener
{
	/**
	 * Decides for every row whether a tap selects the entry or plays it.
	 */
	private boolean isDeleteMode;
	/**
	 * Entries are matched with contains and remove, so whether two entries count as the same
	 * depends on PlayHistory equals.
	 */
	private List<PlayHistory> mSelectItemList = new ArrayList<PlayHistory>();

	private Context mContext;

	public PlayHistoryAdapter(Context context)
	{
		mContext = context;
	}

	public void setDeleteMode(boolean deleteMode)
	{
		// Switching mode in either direction drops the selection, while calling with the current
		// mode keeps it but still redraws.
		if (isDeleteMode != deleteMode)
		{
			mSelectItemList.clear();
		}
		isDeleteMode = deleteMode;
		notifyDataSetChanged();
	}

	public void selectDeselect(boolean selectAll)
	{
		mSelectItemList.clear();
		if (selectAll)
		{
			// Selecting all copies every stored entry, and passing false leaves the selection
			// empty.
			mSelectItemList.addAll(CustomDaoHelper.getImpl().getPlayHistory());
		}
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.row_play_history, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// The position indexes the list fetched at this moment, so it lines up only if the stored
		// history has not changed since the count was last read.
		PlayHistory history = CustomDaoHelper.getImpl().getPlayHistory().get(position);
		if (TextUtils.isEmpty(history.getThumb()))
		{
			holder.appIcon.setImageResource(R.drawable.photo_default);
		} else
		{
			ImageHelper.loadImage(mContext, history.getThumb(), R.drawable.photo_default)
					.into(holder.appIcon);
		}
		holder.model = history;
		holder.appName.setText(history.getName());
		// The holder itself is the tag, so onClick can reach both the model and the radio image of
		// the tapped row.
		holder.coreView.setTag(holder);
		holder.coreView.setOnClickListener(this);

		if (isDeleteMode)
		{
			holder.checkImg.setVisibility(View.VISIBLE);
			// The tick is recomputed from the selection on every bind, so a recycled row shows the
			// correct mark.
			holder.checkImg.setImageResource(mSelectItemList.contains(history)
					? R.drawable.bg_radio_checked : R.drawable.bg_radio_unchecked);
		} else
		{
			holder.checkImg.setVisibility(View.GONE);
		}
		holder.checkContainer.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount()
	{
		return CustomDaoHelper.getImpl().getPlayHistory().size();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getTag() instanceof ViewHolder)
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			if (isDeleteMode)
			{
				holder.model.getResourceId();
				// A tapped entry that is already selected is removed and unticked, and otherwise
				// it is added and ticked; only this row's image changes, without a full redraw.
				if (mSelectItemList.contains(holder.model))
				{
					mSelectItemList.remove(holder.model);
					holder.checkImg.setImageResource(R.drawable.bg_radio_unchecked);
				} else
				{
					mSelectItemList.add(holder.model);
					holder.checkImg.setImageResource(R.drawable.bg_radio_checked);
				}
			} else
			{
				PlayHistory history = holder.model;
				Tools.playVideoFromHistory(mContext, history);
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so the caller sees later toggles and any change it makes
	 * alters the selection.
	 */
	public List<PlayHistory> getSelectedItems()
	{
		return mSelectItemList;
	}

	class ViewHolder extends RecyclerView.ViewHolder
	{
		@Bind(R.id.iv_app_icon)
		ImageView appIcon;
		@Bind(R.id.tv_app_name)
		TextView appName;
		@Bind(R.id.task_radio_img)
		ImageView checkImg;
		@Bind(R.id.task_radio_area)
		LinearLayout checkContainer;

		View coreView;
		/**
		 * The entry last bound to this row, read back when the row is tapped.
		 */
		PlayHistory model;

		public ViewHolder(View itemView)
		{
			super(itemView);
			coreView = itemView;
			ButterKnife.bind(this, itemView);
		}
	}
}
