package com.milalix.tinyapp.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.WebViewActivity;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.HotActivityInfo;
import com.milalix.tinyapp.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotActivitiesAdapter extends RecyclerView.Adapter<HotActivitiesAdapter.ViewHolder> {

    private List<HotActivityInfo> mHotActivities;
    private Context mContext;
    /**
     * Parses date-only strings, so every parsed date falls at midnight in the default time zone.
     */
    private SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
    public HotActivitiesAdapter(Context context){
        mContext=context;
        mHotActivities=new ArrayList<>();
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter; null
     * leaves it empty.
     */
    public void setData(List<HotActivityInfo> data){
        mHotActivities.clear();
        if(data!=null) {
            mHotActivities.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is wired once per holder; which link a tap opens comes from the tags set on
        // each bind.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_hot_activity,parent,false),mGotoWebViewListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        HotActivityInfo activityInfo=mHotActivities.get(position);
        // A remote picture uses the banner placeholder while loading; a missing one shows the
        // photo default.
        if(!TextUtils.isEmpty(activityInfo.getPhoneSrc())) {
            ImageHelper.loadImage(mContext, activityInfo.getPhoneSrc(), R.drawable.banner_default).into(holder.activityPic);
        } else {
            holder.activityPic.setImageResource(R.drawable.photo_default);
        }
        // Both images carry the link, so a tap on the picture or the badge opens the same
        // activity.
        holder.activityPic.setTag(activityInfo.getActivityLink());
        holder.statePic.setTag(activityInfo.getActivityLink());
        String startTime=activityInfo.getStartTime();
        String endTime=activityInfo.getEndTime();
        try {
            Date now= new Date(System.currentTimeMillis());

            // Dates parse to midnight of that day, so the end date's whole day is added: an
            // activity ending "2020-01-05" reads as ended from midnight of the 6th. A parse
            // failure or null date clears the badge, so no recycled row's state shows.
            if(now.before(simpleDateFormat.parse(startTime))){ //没开始
                holder.statePic.setImageResource(R.drawable.hot_activity_no_start);
            }else if(now.after( new Date(simpleDateFormat.parse(endTime).getTime() + 24 * 60 * 60 * 1000) )){ // 结束
                holder.statePic.setImageResource(R.drawable.hot_activity_end);
            }else {
                holder.statePic.setImageResource(R.drawable.hot_activity_starting); //正在进行
            }
        }catch (Exception e){
            holder.statePic.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mHotActivities.size();
    }

    static public class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.hot_activity_pic)
        ImageView activityPic;
        @Bind(R.id.hot_activity_state)
        ImageView statePic;

        public ViewHolder(View itemView,View.OnClickListener listener) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            activityPic.setOnClickListener(listener);
            statePic.setOnClickListener(listener);
        }
    }

    private View.OnClickListener mGotoWebViewListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or non-String tag is ignored.
            if(v.getTag() instanceof String) {
                MobclickAgent.onEvent(mContext,"hotActivityClick");
                final String url = (String) v.getTag();

                if(url != null && url.startsWith("taobao://")) {
                    Tools.openLink(url, new Tools.OnLinkOpenErrorListener() {
                        @Override
                        public void onError() {
                            if (url.startsWith("taobao:")) {
                                WebViewActivity.startActivity(mContext,"活动", "http" + url.substring(6, url.length()));
                            }
                        }
                    });
                } else if(url != null && url.startsWith("tmall://")) {
                    Tools.openLink(url, new Tools.OnLinkOpenErrorListener() {
                        @Override
                        public void onError() {
                            if(url.startsWith("tmall:")) {
                                WebViewActivity.startActivity(mContext,"活动", "http" + url.substring(5, url.length()));
                            }
                        }
                    });
                } else {
                    // Every other link opens directly in the in-app web view.
                    WebViewActivity.startActivity(mContext,"活动",url);
                }

            }
        }
    };
}
