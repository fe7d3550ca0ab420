package com.milalix.tinyapp.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of activity_player_video_view; PlayerVideoViewActivity drives it through the
 * VideoView API.
 */
public class PlayerVideoView extends VideoView {

    /**
     * Layout inflation calls this two-argument constructor. Without it, inflating the layout that
     * declares this view fails.
     */
    public PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
