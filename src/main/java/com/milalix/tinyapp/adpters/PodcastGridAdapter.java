/*
 * Shows ResourceModule entries as podcast grid cells and opens PodcastResourcesActivity for the
 * tapped module. setData fills the list inherited from UltimateGridLayoutAdapter. bindNormal draws
 * one cell and tags it with its module. onClick is shared by all cells and passes that module,
 * serialized to JSON, to the activity.
 */
package com.milalix.tinyapp.adpters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.PodcastResourcesActivity;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.utils.Tools;
import com.marshalchen.ultimaterecyclerview.UltimateGridLayoutAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class PodcastGridAdapter extends UltimateGridLayoutAdapter<ResourceModule, PodcastGridAdapter.ViewHolder>
	implements View.OnClickListener
{
	private Context mContext;

	public PodcastGridAdapter(Context context)
	{
		super();
		mContext = context;
	}

	@Override
	protected void bindNormal(ViewHolder holder, ResourceModule resourceModule, int position)
	{
		// A negative id shows only the placeholder and makes no request; any other id, zero
		// included, is appended to the image URL.
		if (resourceModule.getId() < 0)
		{
			holder.ivIcon.setImageResource(R.drawable.photo_default);
		}
		else
		{
			String url = "http://www.appserver.example/rest/android/course/getTRPICByModuleId?moduleId="
				+ resourceModule.getId();
			ImageHelper.loadImage(mContext, url, R.drawable.photo_default)
				.centerInside().fit().into(holder.ivIcon);
		}
		holder.tvName.setText(resourceModule.getModuleName());
		holder.coreView.setTag(resourceModule);
	}

	/**
	 * Replaces the inherited list contents, and a null argument leaves the list empty.
	 */
	public void setData(List<ResourceModule> modules)
	{
		list.clear();
		if (modules != null)
		{
			list.addAll(modules);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
	{
		View itemView = LayoutInflater.from(mContext)
			.inflate(R.layout.row_podcast_package, parent, false);
		// One listener serves every cell, and the module is recovered from the tag set in
		// bindNormal.
		itemView.setOnClickListener(this);
		return new ViewHolder(itemView);
	}

	@Override
	public void onClick(View v)
	{
		// A view without a ResourceModule tag is ignored.
		if (v.getTag() instanceof ResourceModule)
		{
			ResourceModule module = (ResourceModule) v.getTag();
			Intent intent = Tools.getIntent(mContext, PodcastResourcesActivity.class);
			// The module travels as a Gson JSON string under the key "module", so whoever reads
			// the extra must parse it back into a matching type.
			intent.putExtra("module", AppContext.getInstance().getGsonInstance().toJson(module));
			mContext.startActivity(intent);
		}
	}

	class ViewHolder extends UltimateRecyclerviewViewHolder
	{
		@Bind(R.id.tv_name)
		TextView tvName;
		@Bind(R.id.iv_icon)
		ImageView ivIcon;

		/**
		 * The root of the cell, which carries the module tag.
		 */
		View coreView;

		public ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			coreView = itemView;
		}
	}
}
