/*
 * Adapts a list of ResourceModel items to a RecyclerView play list and marks one row as current.
 * setData copies the items and reads the current audio index from AudioControllerDelegate. Binding
 * then shows the playing icon and the main text color only on the row at that index. Each row view
 * is tagged with its position so the shared click listener can tell which row was tapped.
 */
package com.milalix.tinyapp.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.models.inner.ResourceModel;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {
    private View.OnClickListener mItemclickListener;
    private List<ResourceModel> musics = new ArrayList<>();
    private int selectIndex = 0;

    public PlayListAdapter(View.OnClickListener itemClickListener) {
        mItemclickListener = itemClickListener;
    }

    public void setData(List<ResourceModel> data) {
        // The current index is read only here; getSelectIndex returns this stored value, not a
        // fresh one.
        selectIndex = AudioControllerDelegate.getInstance().getCurretnAudioIndex();
        musics.clear();
        if (data != null) {
            musics.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_player_list, parent, false), mItemclickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (musics != null && musics.size() > position) {
            ResourceModel info = musics.get(position);
            holder.tvName.setText(info.getTitle());
            // INVISIBLE keeps the icon's space in the row.
            holder.ivPlaying.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
            // 字体的颜色设置
            holder.tvName.setTextColor(position == selectIndex ? holder.tvName.getContext().getResources().getColor(R.color.mainColor) : holder.tvName.getContext().getResources().getColor(R.color.music_black));
        }
        // Set even when the guard above fails, so every bound row carries its adapter position for
        // the click listener.
        holder.coreView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return musics == null ? 0 : musics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_playing)
        ImageView ivPlaying;
        @Bind(R.id.tv_audio_name)
        TextView tvName;

        View coreView;

        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            coreView = itemView;
            ButterKnife.bind(this, itemView);
            // The listener goes on the whole row view, the same view stored as coreView.
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
        }
    }
}
