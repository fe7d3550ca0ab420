/*
 * Shows the favourites page by splitting the app-wide favourite list into a video row and an audio
 * row, each a ResourceLineView added to the content container. onCreateView inflates and binds
 * only once, keeps the root view for later calls, and posts the first updateFavList. It registers
 * with EventBus so that each FavListChanged event rebuilds both rows. Item clicks carry a position
 * in the view tag, which playResource uses as the start index into the matching list; the "more"
 * buttons open the detail screen for that type.
 */
package com.milalix.tinyapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.ResourceFavDetailActivity;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.ResourceLineView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 个人中心-我的收藏
 */
public class TabCoreLikeFragment extends BaseFragment {
    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.ll_empty_container)
    View mEmptyView;
    @Bind(R.id.ll_containers)
    LinearLayout contentContainer;
    /**
     * Created in code and added to contentContainer in a fixed order: the video row first, then
     * the audio row.
     */
    private ResourceLineView videoFavView, audioFavView;
    /**
     * Both lists are cleared and refilled from AppContext's favourite list on each updateFavList
     * call, and the player receives them as they are, so their order is the play order.
     */
    private ArrayList<ResourceModel> videoFavList = new ArrayList<>();
    private ArrayList<ResourceModel> audioFavList = new ArrayList<>();

    /**
     * The cached root view; non-null means the view is already inflated and bound, so later
     * onCreateView calls reuse it instead of inflating again.
     */
    private View mCoreView;

    private View.OnClickListener onVideoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an Integer tag is read as a position; a click on a view without one does
            // nothing.
            if (v.getTag() instanceof Integer) playResource(true, (Integer) v.getTag());
        }
    };

    private View.OnClickListener onAudioItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) playResource(false, (Integer) v.getTag());
        }
    };

    private View.OnClickListener onVideoMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoFavDetail(true);
        }
    };

    private View.OnClickListener onAudioMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoFavDetail(false);
        }
    };

    /**
     * Audio goes to the shared audio controller with the whole audio list and the tapped index,
     * while video starts the player activity with the video list and start index as extras.
     */
    private void playResource(boolean isVideo, int pos) {
        MobclickAgent.onEvent(getContext(), "resourcePlay");
        if (isVideo == false) {
            AudioControllerDelegate.getInstance().updatePlayList(audioFavList, pos, true);
        } else {
            Intent intent = new Intent(getContext(), PlayerVideoViewActivity.class);
            intent.putExtra("playerVideoInfos", videoFavList);
            intent.putExtra("startIndex", pos);
            // NEW_TASK lets startActivity work even when getContext is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getContext().startActivity(intent);
        }

    }


    private void gotoFavDetail(boolean isVideo) {
        // Navigation is skipped when the fragment is detached and has no context.
        if (getContext() != null) {
            Intent intent = Tools.getIntent(getContext(), ResourceFavDetailActivity.class);
            // Reuses the download fragment's type key, so the detail screen gets "mp4" or "mp3"
            // under the same extra name.
            intent.putExtra(TabDownloadFragment.DATA_RESOURCE_TYPE, isVideo ? "mp4" : "mp3");
            getContext().startActivity(intent);
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_core_tab_like, container, false);
            ButterKnife.bind(this, mCoreView);
            mToolbar.setTitle("收藏");
            videoFavView = new ResourceLineView(getContext());
            audioFavView = new ResourceLineView(getContext());

            contentContainer.addView(videoFavView);
            contentContainer.addView(audioFavView);
            // Posted so the first split runs after onCreateView has returned and the bound views
            // are in place.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    updateFavList();
                }
            });
        }
        // Registration happens on every onCreateView call, including calls that reuse the cached
        // view.
        EventBus.getDefault().register(this);
        // A reused root can still be attached to this container; removing it keeps the returned
        // view from already having a parent.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        return mCoreView;
    }

    /**
     * Splits the shared favourite list by type. A missing or empty type counts as "mp4", and any
     * other type goes to the audio list. When the shared list is empty, only the empty view is
     * shown and both line views are hidden.
     */
    void updateFavList() {
        videoFavList.clear();
        audioFavList.clear();
        if (AppContext.getInstance().getResourceFavList().size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            for (ResourceModel model : AppContext.getInstance().getResourceFavList()) {
                String type = "mp4";
                if (!TextUtils.isEmpty(model.getType())) {
                    type = model.getType();
                }
                if ("mp4".equals(type)) {
                    videoFavList.add(model);
                } else {
                    audioFavList.add(model);
                }
            }

            if (videoFavList != null && videoFavList.size() > 0) {
                videoFavView.setVisibility(View.VISIBLE);
                // setData receives the converted items together with the item and "more"
                // listeners, which is how row clicks reach playResource and gotoFavDetail.
                videoFavView.setData("收藏的视频", R.drawable.icon_tab_core_video, R.drawable.bg_core_video,
                        ResourceLineView.ImageTextModel.fromResourceModelList(videoFavList), onVideoItemClickListener, onVideoMoreClickListener);
            } else {
                videoFavView.setVisibility(View.GONE);
            }

            if (audioFavList != null && audioFavList.size() > 0) {
                audioFavView.setVisibility(View.VISIBLE);
                audioFavView.setData("收藏的音频", R.drawable.icon_tab_core_audio, R.drawable.bg_core_audio,
                        ResourceLineView.ImageTextModel.fromResourceModelList(audioFavList), onAudioItemClickListener, onAudioMoreClickListener);
            } else {
                audioFavView.setVisibility(View.GONE);
            }

        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            videoFavView.setVisibility(View.GONE);
            audioFavView.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this by method name on the posting thread; it changes view visibility through
     * updateFavList.
     */
    public void onEvent(FavListChanged favListChanged) {
        updateFavList();
    }
}
