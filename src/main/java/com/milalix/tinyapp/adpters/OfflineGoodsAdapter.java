/*
 * Shows a list of OfflineGoods in a RecyclerView, one row_offline_goods row per item, and opens an
 * item's link when its row is tapped. setData copies the caller's list into mGoodsList and
 * refreshes the view. onBindViewHolder fills the widgets and stores the goods link as the row's
 * tag. onClick is shared by every row and reads that tag back, so the tag is the only state passed
 * from binding to click handling.
 */
package com.milalix.tinyapp.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.OfflineGoods;
import com.milalix.tinyapp.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflineGoodsAdapter extends RecyclerView.Adapter<OfflineGoodsAdapter.ViewHolder>
		implements View.OnClickListener
{
	/**
	 * The adapter keeps its own copy, because setData replaces the contents instead of keeping the
	 * caller's list, so later changes to that list show up only after setData is called again.
	 */
	private List<OfflineGoods> mGoodsList = new ArrayList<OfflineGoods>();
	private Context mContext;

	public OfflineGoodsAdapter(Context context)
	{
		mContext = context;
	}

	public void setData(List<OfflineGoods> data)
	{
		mGoodsList.clear();
		// A null argument leaves the list empty, so getItemCount returns 0.
		if (data != null)
		{
			mGoodsList.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View coreView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_offline_goods, parent, false);
		// One listener serves every row, and which item was tapped is known only from the tag set
		// in onBindViewHolder.
		coreView.setOnClickListener(this);
		return new ViewHolder(coreView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		OfflineGoods model = mGoodsList.get(position);
		holder.name.setText(model.getGoodsName());
		// getGoodsPrice is concatenated after the yuan sign, so a price of 12.5 shows as ￥12.5.
		holder.price.setText("￥" + model.getGoodsPrice());

		// The image URL ends with the goods picture id, and photo_default is passed as the
		// placeholder resource.
		String url = "http://www.appserver.example/rest/android/course/getOffLineGoodsImg?id="
				+ model.getGoodsPicture();
		ImageHelper.loadImage(AppContext.getInstance().getAppContext(),
				url, R.drawable.photo_default).into(holder.icon);

		holder.classification.setText(model.getGoodsClassification());
		holder.from.setText(model.getGoodsFrom());
		holder.content.setText(model.getDetail());
		// The tag is set on every bind because a recycled row would otherwise keep the previous
		// item's link.
		holder.coreView.setTag(model.getGoodsLink());
	}

	@Override
	public int getItemCount() {
		return mGoodsList.size();
	}

	@Override
	public void onClick(View v)
	{
		// A null tag fails this check, so the tap does nothing and no analytics event is logged.
		if (v.getTag() instanceof String)
		{
			String link = (String) v.getTag();
			Tools.openLink(link);
			MobclickAgent.onEvent(mContext, "offlineItemClick");
		}
	}


	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@Bind(R.id.tv_offline_name)
		TextView name;
		@Bind(R.id.tv_offline_price)
		TextView price;
		@Bind(R.id.iv_rescourseicon)
		ImageView icon;
		@Bind(R.id.tv_offline_classification)
		TextView classification;
		@Bind(R.id.tv_offline_package)
		TextView from;
		@Bind(R.id.tv_offline_content)
		TextView content;

		/**
		 * Keeps the row root so onBindViewHolder can set the link tag on it.
		 */
		View coreView;

		public ViewHolder(View itemView) {
			super(itemView);
			coreView = itemView;
			ButterKnife.bind(this, itemView);
		}
	}

}
