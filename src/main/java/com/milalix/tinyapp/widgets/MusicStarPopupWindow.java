/*
 * Builds a small popup for the audio that is playing, with a download toggle and a favourite
 * toggle. The constructor inflates the layout, binds the buttons and has the DAO helper mark the
 * current track. It then picks each button's icon from the track's states and scales the icon so
 * its longer side is 20 dp. Both buttons carry the track as their tag and share one click
 * listener, which queues a download or flips the favourite through the DAO helper and then closes
 * the popup.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.Tools;

/**
 * 当前音频的下载/收藏popupwindow
 */
public class MusicStarPopupWindow extends IPlayerPopupWindow {

    Context mContext;


    View coreView;
    
    @Bind(R.id.tb_music_download) ToggleButton tbDownload;
    @Bind(R.id.tb_music_star) ToggleButton tbStar;

    /**
     * Tells the buttons apart by comparing against tbDownload; any other clicked view is handled
     * as the star button. A download is only queued while the state is NOT, so tapping a track in
     * any other download state just closes the popup.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	ResourceModel data = (ResourceModel) v.getTag();
        	
        	if(v == tbDownload){//下载
        		if(data.getDownloadState() == ResourceModel.DownloadState.NOT){
        			//添加到下载列表
        			CustomDaoHelper.getImpl().addTask(data, "已加入下载列表", "resourceDownload");
        		}
        	}else{//收藏
        		if(v.getTag() instanceof ResourceModel){
        			if(data.getFavState() == ResourceModel.FavState.FAV){
        				CustomDaoHelper.getImpl().unFavResource(data);
        			}else{
        				CustomDaoHelper.getImpl().favResource(data);
        			}
        			
        		}
        	}
            // Dismisses after every click, even when nothing was done; the icons are never redrawn
            // here, and a newly built popup reads the states again.
            dismiss();
        }
    };

    /**
     * The switch button and both image ids are only passed to the base class. The rest of the
     * setup reads the current audio once, so the popup shows the track that was playing when it
     * was built.
     */
    public MusicStarPopupWindow(Context context, ImageView btnSwitch, int showImgRes, int dismissImgRes) {
        super(context, btnSwitch, showImgRes, dismissImgRes);
        mContext = context;
        coreView = LayoutInflater.from(context).inflate(R.layout.popup_music_star, null); //加载布局
        // Must run before any use of tbDownload or tbStar below, which are null until bound.
        ButterKnife.bind(this, coreView);
        setContentView(coreView);
        Drawable drw;
        float scale;
        
        ResourceModel music = AudioControllerDelegate.getInstance().getCurrentAudioInfo();
        // Runs before either state is read below, so whatever it records on the model affects
        // which icons are chosen.
        CustomDaoHelper.getImpl().markResources(music);
        
        // Any state other than NOT gets the downloading icon.
        if(music.getDownloadState() == ResourceModel.DownloadState.NOT){
        	drw = context.getResources().getDrawable(R.drawable.icon_download);
        	scale = computeSampleSize(context, drw.getMinimumWidth(), drw.getMinimumHeight());
        	// setCompoundDrawables draws with the bounds as given, so they must be set here.
        	// Example: a 60x40 icon with 40 px for 20 dp gives scale 0.667 and bounds 40x26.
        	drw.setBounds(0, 0, (int)(drw.getMinimumWidth() * scale), (int)(drw.getMinimumHeight() * scale));
        	tbDownload.setCompoundDrawables(drw, null, null, null);
        }else{
        	drw = context.getResources().getDrawable(R.drawable.icon_downloading);
        	scale = computeSampleSize(context, drw.getMinimumWidth(), drw.getMinimumHeight());
        	drw.setBounds(0, 0, (int)(drw.getMinimumWidth() * scale), (int)(drw.getMinimumHeight() * scale));
        	tbDownload.setCompoundDrawables(drw, null, null, null);
        }
        drw = context.getResources().getDrawable(music.getFavState() == ResourceModel.FavState.FAV ? R.drawable.icon_already_fav : R.drawable.icon_not_fav);
    	scale = computeSampleSize(context, drw.getMinimumWidth(), drw.getMinimumHeight());
    	drw.setBounds(0, 0, (int)(drw.getMinimumWidth() * scale), (int)(drw.getMinimumHeight() * scale));
    	tbStar.setCompoundDrawables(drw, null, null, null);
    	
    	
    	// The track is kept as each button's tag so the shared listener can read it back from the
    	// clicked view.
    	tbDownload.setTag(music);
    	tbStar.setTag(music);
    	
    	
    	tbDownload.setOnClickListener(mItemClickListener);
    	tbStar.setOnClickListener(mItemClickListener);
        
        // Fixed 100x100 size, whatever the content measures.
        setWidth(Tools.getPixelByDip(context, 100));
        setHeight(Tools.getPixelByDip(context, 100));
        
        ColorDrawable cdw = new ColorDrawable(80000000);
        setBackgroundDrawable(cdw);
        
        // Together with the background drawable, this lets a touch outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }
    
    /**
     * Returns the factor that makes the larger of width and height equal the pixels
     * Tools.getPixelByDip gives for 20. Example: if that is 40, a 30x20 icon gives 40 / 30 = 1.33,
     * so small icons are scaled up as well as down. If both sides are 0, the result is infinity.
     */
    float computeSampleSize(Context context, float width, float height){
    	int max = Tools.getPixelByDip(context, 20);
    	float maxValue = width > height ? width : height;
    	
    	return max * 1.0f / maxValue;
    }

}
