/*
 * Shows resource models as list rows with a thumbnail, title, hot rate, a download/play button and
 * a favourite toggle. setData copies the list and splits it into video and audio sub-lists by
 * type, and onBindViewHolder fills each row and tags its views so the shared click listeners can
 * find the row's model when clicked. A click either queues a download through CustomDaoHelper or
 * calls playVideo, which hands audio to AudioControllerDelegate as a playlist and opens
 * PlayerVideoViewActivity for video. Each starts at the clicked item's position within its own
 * sub-list, and favourite clicks toggle the stored state and log an analytics event.
 */
package com.milalix.tinyapp.adpters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource list item with download, play and favourite actions
 *
 */
public class ResourceItemAdapter extends UltimateViewAdapter<ResourceItemAdapter.MusicItemHolder> {

    /**
     * The literal comparison is false, so each of these icons resolves to its second drawable.
     */
    private static final int ICON_DOWNLOAD = "mp3,mp4".equals("mp4") ? R.drawable.icon_core_download : R.drawable.icon_download;
    private static final int ICON_DOWNLOADING = "mp3,mp4".equals("mp4") ? R.drawable.icon_core_downloading : R.drawable.icon_downloading;
    private static final int ICON_PLAY_RESOURCE = "mp3,mp4".equals("mp4") ? R.drawable.icon_core_play_resource : R.drawable.icon_play_music;
    private static final int ICON_ALREADY_FAV = "mp3,mp4".equals("mp4") ? R.drawable.icon_core_already_fav : R.drawable.icon_already_fav;
    private static final int ICON_NOT_FAV = "mp3,mp4".equals("mp4") ? R.drawable.icon_core_not_fav : R.drawable.icon_not_fav;


    private List<ResourceModel> mResourceModelList = new ArrayList<>();
    private ArrayList<ResourceModel> mVideoInfos = new ArrayList<>();
    private ArrayList<ResourceModel> mAudioInfos = new ArrayList<>();


    /**
     * Shared by the thumbnail, download button and whole row, each tagged with its holder; the
     * model is read from the holder at click time, so a recycled row acts on whatever model it
     * currently shows.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MusicItemHolder) {
                MusicItemHolder holder = (MusicItemHolder) v.getTag();
                ResourceModel clickModel = holder.model;
                // Only the download button on a not-downloaded item queues a download. The
                // download button while ONGOING matches neither branch and is ignored, a thumbnail
                // or row click in any state plays, and the download button on a finished item
                // plays.
                if (clickModel.getDownloadState() == ResourceModel.DownloadState.NOT && v.getId() == R.id.music_download) {
                    CustomDaoHelper.getImpl().addTask(clickModel, "已加入下载列表", "resourceDownload");
                } else if (clickModel.getDownloadState() != ResourceModel.DownloadState.ONGOING || v.getId() != R.id.music_download) {
                    // The click only yields the model, so its position is recovered from the full
                    // list; playVideo then maps it into the per-type list.
                    playVideo(mResourceModelList.indexOf(clickModel));
                }
            }
        }
    };


    /**
     * Attached only to the favourite icon, whose tag is the model itself rather than the holder.
     */
    private View.OnClickListener mFavClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ResourceModel) {
                final ResourceModel model = (ResourceModel) v.getTag();
                if (model.getFavState() == ResourceModel.FavState.FAV) {
                    //unfav
                    CustomDaoHelper.getImpl().unFavResource(model);
                } else {
                    CustomDaoHelper.getImpl().favResource(model);
                }

                // Logged for both favourite and unfavourite clicks.
                MobclickAgent.onEvent(mContext, "resourceFav");
            }
        }
    };


    private Context mContext;

    public ResourceItemAdapter(Context context) {

        this.mContext = context;
    }

    /**
     * Null just empties the adapter. An empty type counts as mp4; other types stay in the full
     * list but join neither sub-list, so clicking them plays nothing. All three lists hold the
     * same model objects, which is what lets playVideo find a model by indexOf in both.
     */
    public void setData(List<ResourceModel> resourceModelList) {
        mResourceModelList.clear();
        mVideoInfos.clear();
        mAudioInfos.clear();
        if (resourceModelList != null) {
            for (ResourceModel model : resourceModelList) {
                mResourceModelList.add(model);
                String type = !TextUtils.isEmpty(model.getType()) ? model.getType() : "mp4";
                if ("mp4".equals(type)) {
                    mVideoInfos.add(model);
                } else if ("mp3".equals(type)) {
                    mAudioInfos.add(model);
                }
            }
        }
    }

    @Override
    public MusicItemHolder getViewHolder(View view) {
        // Passing false skips view binding and listeners, so this holder's view fields and
        // coreView stay null.
        return new MusicItemHolder(view, false);
    }

    @Override
    public MusicItemHolder onCreateViewHolder(ViewGroup parent) {
        // Rows for data items are inflated here and built with isItem true, so they get bound
        // views and click listeners.
        return new MusicItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_music, parent, false), true);
    }

    @Override
    public int getAdapterItemCount() {
        return mResourceModelList.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position returns -1, so no header id is generated.
        return -1;
    }

    @Override
    public void onBindViewHolder(MusicItemHolder holder, int position) {
        // With a custom header, adapter position 0 is the header and getItem shifts by one, so
        // positions up to size are allowed: with 3 items, positions 1 to 3 map to items 0 to 2.
        // Without a header, positions 0 to 2 map directly; a null from getItem also skips the row.
        if (position < getItemCount() && (customHeaderView != null ? position <= mResourceModelList.size() : position < mResourceModelList.size()) && getItem(position) != null) {
            final ResourceModel model = getItem(position);
            // Runs before the download and favourite states are read below.
            CustomDaoHelper.getImpl().markResources(model);
            // An empty thumb loads the default drawable as both the image and its placeholder.
            if (TextUtils.isEmpty(model.getThumb())) {
                ImageHelper.loadImage(mContext, R.drawable.photo_default, R.drawable.photo_default).into(holder.thumbView);
            } else {
                ImageHelper.loadImage(mContext, model.getThumb(), R.drawable.photo_default).into(holder.thumbView);
            }
            holder.model = model;
            // Tags must be set on every bind because holders are reused; mClickListener reads
            // holder.model through them.
            holder.coreView.setTag(holder);
            holder.thumbView.setTag(holder);
            holder.downloadView.setTag(holder);
            holder.titleView.setText(model.getTitle());
            holder.hotRateView.setText(model.getHotRate());
            // NOT shows the download icon, ONGOING the downloading icon, and any other state the
            // play icon.
            if (model.getDownloadState() == ResourceModel.DownloadState.NOT) {
                holder.downloadView.setImageResource(ICON_DOWNLOAD);
            } else if (model.getDownloadState() == ResourceModel.DownloadState.ONGOING) {
                holder.downloadView.setImageResource(ICON_DOWNLOADING);
            } else {
                holder.downloadView.setImageResource(ICON_PLAY_RESOURCE);
            }
            holder.ivFav.setImageResource(model.getFavState()==ResourceModel.FavState.FAV?ICON_ALREADY_FAV:ICON_NOT_FAV);
            holder.coreView.setTag(holder);
            holder.ivFav.setTag(model);
            holder.ivFav.setOnClickListener(mFavClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header is a bare TextView, and onBindHeaderViewHolder leaves it empty.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * pos indexes mResourceModelList. With the list [v0, a0, v1], clicking v1 gives pos 2, and
     * startIndex becomes 1 in mVideoInfos [v0, v1].
     */
    private void playVideo(int pos) {
        MobclickAgent.onEvent(mContext, "resourcePlay");
        ResourceModel resourceModel = mResourceModelList.get(pos);
        String type = !TextUtils.isEmpty(resourceModel.getType()) ? resourceModel.getType() : "mp4";
        // An mp3 item replaces the player's playlist with the audio sub-list and starts playback
        // at once because autoStart is true.
        if ("mp3".equals(type)) {
            // index within the audio-only list
            AudioControllerDelegate.getInstance().updatePlayList(mAudioInfos, mAudioInfos.indexOf(resourceModel), true);

        } else if ("mp4".equals(type)) {
            Intent intent = new Intent(mContext, PlayerVideoViewActivity.class);
            intent.putExtra("playerVideoInfos", mVideoInfos);
            // index within the video-only list
            intent.putExtra("startIndex", mVideoInfos.indexOf(resourceModel));
            // NEW_TASK is needed because mContext may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }


    public ResourceModel getItem(int position) {
        // The header takes adapter position 0, so data starts at position 1.
        if (customHeaderView != null) position -= 1;
        // Positions outside the list return null instead of throwing.
        return position > -1 && position < mResourceModelList.size() ? mResourceModelList.get(position) : null;
    }

    /**
     * Holds one row's views and the model last bound to it.
     */
    class MusicItemHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.music_thumb)
        ImageView thumbView;
        @Bind(R.id.music_title)
        TextView titleView;
        @Bind(R.id.music_hot)
        TextView hotRateView;
        @Bind(R.id.music_download)
        ImageView downloadView;
        @Bind(R.id.music_fav)
        ImageView ivFav;

        /**
         * The whole row view; null for holders built with isItem false.
         */
        View coreView;

        /**
         * Set in onBindViewHolder and read by mClickListener.
         */
        ResourceModel model;

        public MusicItemHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                coreView = itemView;
                // Fills the @Bind fields through the generated ViewBinder; it must run before the
                // listeners below, since those fields are null until then.
                ButterKnife.bind(this, itemView);
                thumbView.setOnClickListener(mClickListener);
                downloadView.setOnClickListener(mClickListener);
                coreView.setOnClickListener(mClickListener);
            }
        }
    }
}
