/*
 * Shows download tasks in a RecyclerView, drawing each row's progress, thumbnail and delete-mode
 * checkbox from the state CustomDaoHelper reports for the task id, and turns row taps into
 * selection toggles, playback or a new download. setData swaps in the list, setDeleteMode switches
 * rows between normal and selection behaviour, and getSelectedItems hands out the live selection;
 * neither setter calls notifyDataSetChanged. onBindViewHolder stores the task on the holder and
 * the holder as the row's tag, then registers the holder with CustomDaoHelper; the click listeners
 * read those tags back. Playback builds a playlist of same-type tasks for the audio controller or
 * the video activity.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadItemAdapter extends RecyclerView.Adapter<DownloadItemAdapter.DownloadItemHolder> {

    /**
     * Used to start the video activity; the intent carries FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when the Context is not an Activity.
     */
    private Context mContext;

    /**
     * Holds the caller's own list by reference after setData, so later changes the caller makes to
     * that list show up on the next refresh.
     */
    private List<DownloadTask> mDownloadItemList;

    /**
     * Tasks picked in delete mode; contains and remove match by DownloadTask.equals.
     */
    private List<DownloadTask> mSelectItemList;
    private boolean isDeleteMode;

    public DownloadItemAdapter(Context context) {
        this.mDownloadItemList = new ArrayList<>();
        this.mSelectItemList = new ArrayList<>();
        this.isDeleteMode = false;
        mContext = context;
    }

    /**
     * A null list empties both the rows and the selection; a non-null list replaces the rows but
     * keeps the current selection.
     */
    public void setData(List<DownloadTask> datas) {
        if (datas != null) {
            this.mDownloadItemList = datas;
        } else {
            mDownloadItemList.clear();
            mSelectItemList.clear();
        }
    }

    /**
     * The selection is cleared only when the mode really changes, so setting the same mode twice
     * keeps the picks.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (this.isDeleteMode != isDeleteMode) {
            mSelectItemList.clear();
        }
        this.isDeleteMode = isDeleteMode;
    }

    /**
     * Builds a playlist of every task whose type matches the clicked one; pos is the clicked
     * task's index in that playlist. With no type the task is treated as "mp4". Any type other
     * than "mp3" or "mp4" does nothing.
     */
    private void playVideo(DownloadTask clickedTask) {
        ResourceModel clickModel = ResourceModel.fromDownloadTask(clickedTask);
        ArrayList<ResourceModel> list = new ArrayList<>();
        // pos is set right after the clicked task is added, so it is that task's index in the
        // filtered list; e.g. types [mp4, mp3, mp4] with the third clicked give a two-item list
        // and pos 1. The match is by identity, so a task not in mDownloadItemList leaves pos at 0.
        int pos = 0;
        for (int i = 0; i < mDownloadItemList.size(); i++) {
            DownloadTask task = mDownloadItemList.get(i);
            ResourceModel model = ResourceModel.fromDownloadTask(task);
            if (model.getType().equals(clickModel.getType())) {
                list.add(model);
            }
            if (clickedTask == task) {
                pos = list.size() - 1;
            }
        }
        String type;
        if (!TextUtils.isEmpty(clickedTask.getType())) {
            type = clickedTask.getType();
        } else {
            type = "mp4";
        }
        if ("mp3".equals(type)) {
            AudioControllerDelegate.getInstance().updatePlayList(list, pos, true);
        } else if ("mp4".equals(type)) {
            //to play video
            Intent intent = new Intent(mContext, PlayerVideoViewActivity.class);
            // The player receives the whole filtered playlist and starts at pos.
            intent.putExtra("playerVideoInfos", list);
            intent.putExtra("startIndex", pos);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while RecyclerView does the attaching itself.
        return new DownloadItemHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tasks_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final DownloadItemHolder holder, final int position) {
        final DownloadTask model = mDownloadItemList.get(position);

        holder.taskNameTv.setText(model.getName());

        // When the helper is not ready, only the play button is hidden and the progress views are
        // left as they were.
        final int status = CustomDaoHelper.getImpl().getStatus(model.getTaskId());
        if (CustomDaoHelper.getImpl().isReady()) {
            // Existence is checked before status, so a task the helper does not know shows 0% even
            // if its status reads as downloaded.
            if (!CustomDaoHelper.getImpl().isExist(model.getTaskId())) {
                holder.updateNotDownloaded(status, 0, 0);
            } else if (CustomDaoHelper.getImpl().isDownloaded(status)) {
                holder.updateDownloaded();
            } else if (CustomDaoHelper.getImpl().isDownloading(status)) {
                holder.updateDownloading(status,
                        CustomDaoHelper.getImpl().getSoFar(model.getTaskId()),
                        CustomDaoHelper.getImpl().getTotal(model.getTaskId()));
            } else {
                holder.updateNotDownloaded(status,
                        CustomDaoHelper.getImpl().getSoFar(model.getTaskId()),
                        CustomDaoHelper.getImpl().getTotal(model.getTaskId()));
            }
        } else {
            holder.taskPlayVideo.setVisibility(View.GONE);
        }
        // The check image shows whether this task is in the selection, so a recycled row never
        // keeps another task's tick.
        if (isDeleteMode) {
            holder.checkImg.setVisibility(View.VISIBLE);
            holder.checkImg.setImageResource(mSelectItemList.contains(model) ? R.drawable.bg_radio_checked : R.drawable.bg_radio_unchecked);
        } else {
            holder.checkImg.setVisibility(View.GONE);
        }


        holder.checkContainer.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);

        //Only load when the image source exists
        if (!TextUtils.isEmpty(model.getThumb())) {
            ImageHelper
                    .loadImage(holder.taskIcon.getContext(), model.getThumb(), R.drawable.photo_default)
                    .into(holder.taskIcon);
        } else {
            holder.taskIcon.setImageResource(R.drawable.photo_default);
        }

        // The play listener and the row click listener both rely on these tags and holder.model
        // being set on every bind.
        holder.model = model;
        holder.taskPlayVideo.setTag(model);
        holder.taskPlayVideo.setOnClickListener(mPlayListener);

        holder.coreView.setTag(holder);
        holder.coreView.setOnClickListener(mItemClickListener);

        // Registers this holder under the task id so download progress can update the row; a
        // recycled holder is registered again under its new id.
        CustomDaoHelper.getImpl().updateViewHolder(holder.model.getTaskId(), holder);
    }

    /**
     * The live list is returned, not a copy, so a later mode change that clears the selection also
     * empties what the caller holds.
     */
    public List<DownloadTask> getSelectedItems() {
        return mSelectItemList;
    }

    @Override
    public int getItemCount() {
        return mDownloadItemList.size();
    }

    static public class DownloadItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.task_name_tv)
        TextView taskNameTv;
        @Bind(R.id.task_progress)
        TextView taskProgressNum;
        @Bind(R.id.task_progressbar)
        ProgressBar taskProgressBar;
        @Bind(R.id.task_play_video)
        ImageView taskPlayVideo;
        @Bind(R.id.task_icon)
        ImageView taskIcon;
        @Bind(R.id.task_radio_img)
        ImageView checkImg;
        @Bind(R.id.task_radio_area)
        LinearLayout checkContainer;

        public DownloadTask model;
        View coreView;

        public DownloadItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            coreView = itemView;
        }

        /**
         * A finished task fills the bar, then hides the bar and percentage and shows the play
         * button.
         */
        public void updateDownloaded() {
            taskProgressBar.setMax(1);
            taskProgressBar.setProgress(1);
            taskProgressBar.setVisibility(View.INVISIBLE);
            taskProgressNum.setVisibility(View.INVISIBLE);
            taskPlayVideo.setVisibility(View.VISIBLE);
        }

        public void updateNotDownloaded(final int status, final long sofar, final long total) {
            // Only when both counts are positive is a percentage shown, e.g. 30 of 120 gives 25%.
            if (sofar > 0 && total > 0) {
                final float percent = sofar
                        / (float) total;
                // The bar truncates while the label rounds, so 2 of 3 gives progress 66 and the
                // text 67%.
                taskProgressBar.setMax(100);
                taskProgressBar.setProgress((int) (percent * 100));
                taskProgressNum.setText(Math.round(percent * 100) + "%");
            } else {
                // With max 1 and progress 0 the bar shows empty.
                taskProgressBar.setMax(1);
                taskProgressBar.setProgress(0);
                taskProgressNum.setText("0%");
            }
            taskProgressBar.setVisibility(View.VISIBLE);
            taskProgressNum.setVisibility(View.VISIBLE);
            taskPlayVideo.setVisibility(View.GONE);
        }

        /**
         * A total not yet known (0 or less) shows as 0%.
         */
        public void updateDownloading(final int status, final long sofar, final long total) {
            // e.g. 50 of 200 gives 0.25, so progress 25 and the text 25%.
            final float percent = total > 0 ? sofar
                    / (float) total : 0;
            taskProgressBar.setMax(100);
            taskProgressBar.setProgress((int) (percent * 100));
            taskProgressNum.setText(Math.round(percent * 100) + "%");

            taskProgressBar.setVisibility(View.VISIBLE);
            taskProgressNum.setVisibility(View.VISIBLE);
            taskPlayVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the task that onBindViewHolder stored as the play button's tag.
     */
    private View.OnClickListener mPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadTask model = (DownloadTask) v.getTag();
            playVideo(model);
        }
    };

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows are tagged with their holder in onBindViewHolder; an untagged view is ignored.
            if (v.getTag() != null) {
                DownloadItemHolder holder = (DownloadItemHolder) v.getTag();
                // In delete mode a tap toggles the task in the selection and updates only this
                // row's check image, without rebinding.
                if (isDeleteMode) {
                    holder.model.getResourceId();
                    if (mSelectItemList.contains(holder.model)) {
                        mSelectItemList.remove(holder.model);
                        holder.checkImg.setImageResource(R.drawable.bg_radio_unchecked);
                    } else {
                        mSelectItemList.add(holder.model);
                        holder.checkImg.setImageResource(R.drawable.bg_radio_checked);
                    }
                } else {
                    // A task that is downloaded and exists plays; any other task that is not
                    // downloading starts a download; a tap on a running download does nothing.
                    int status = CustomDaoHelper.getImpl().getStatus(holder.model.getTaskId());
                    if (CustomDaoHelper.getImpl().isDownloaded(status) && CustomDaoHelper.getImpl().isExist(holder.model.getTaskId())) {
                        playVideo(holder.model);
                    } else if (!CustomDaoHelper.getImpl().isDownloading(status)) {
                        String path = CustomDaoHelper.getImpl().createPath(holder.model.getUrl());
                        // The file path is made from the URL, progress is reported up to 100
                        // times, and the app-wide download listener gets the callbacks.
                        BaseDownloadTask task = FileDownloader.getImpl().create(holder.model.getUrl())
                                .setPath(path)
                                .setCallbackProgressTimes(100)
                                .setListener(AppContext.getInstance().getTaskDownloadListener());
                        // The task and this row are both registered with the helper before
                        // start(), so they are already known when callbacks begin.
                        CustomDaoHelper.getImpl().addTaskForViewHoder(task);
                        CustomDaoHelper.getImpl().updateViewHolder(holder.model.getTaskId(), holder);
                        task.start();
                        // Tells subscribers that the task list has changed after a download
                        // starts.
                        EventBus.getDefault().post(new TaskListChanged());
                    }
                }
            }
        }
    };
}
