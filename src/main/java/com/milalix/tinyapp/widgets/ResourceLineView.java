/*
 * Shows a titled section of up to eight image-and-caption cells in two rows, with a header icon
 * and a more button. Construction inflates the layout into the view itself and binds the cells.
 * setData then fills the cells from a list of ImageTextModel, hides the second row when four or
 * fewer items are given, and attaches the click listeners. The nested ImageTextModel turns lists
 * of resources or download tasks into the thumb and text pairs that setData reads.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ResourceLineView extends LinearLayout {

    View coreView;

    /**
     * Index 1 is the second row, shown only when more than four items are given.
     */
    @Bind({R.id.ll_line1, R.id.ll_line2}) LinearLayout[] lineContainers;
    /**
     * Exactly eight cells, so items past the eighth are never shown.
     */
    @Bind({R.id.ll_item_0, R.id.ll_item_1, R.id.ll_item_2, R.id.ll_item_3, R.id.ll_item_4, R.id.ll_item_5, R.id.ll_item_6, R.id.ll_item_7}) View[] itemViews;

    @Bind (R.id.iv_header_icon) ImageView ivIndicator;

    @Bind (R.id.iv_header_title) TextView tvTitle;

    @Bind (R.id.ll_indicator) View llMore;


    public ResourceLineView(Context context) {
        this(context, null);
    }

    public ResourceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResourceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Cells without an item turn INVISIBLE rather than GONE, so they keep their space in the row.
     * A null list returns early and leaves the cells, title and listeners unchanged. An empty list
     * hides the second row and blanks every cell. Example: five items show row two, fill cells 0
     * to 4 and leave 5 to 7 invisible.
     */
    public void setData(String title, int indicatorRes, int indicatorBgRes, List<ImageTextModel> datas, View.OnClickListener itemClickListener, View.OnClickListener moreClickListner){
        AppLog.error("mmmm", title+"--->"+(datas == null ? 0 : datas.size()));
        if(datas == null) return;
        lineContainers[1].setVisibility(datas.size() > 4 ? View.VISIBLE : View.GONE);

        for(int i = 0; i < itemViews.length; i++){
            ImageTextModel data = null;
            if(datas.size() > i){
                data = datas.get(i);
            }
            itemViews[i].setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if(data != null){
                ImageView iv = (ImageView) itemViews[i].findViewById(R.id.icon);
                TextView tvText = (TextView) itemViews[i].findViewById(R.id.text);
                // A null or empty thumb shows the default photo without calling the image loader.
                if(TextUtils.isEmpty(data.thumb)){
                    iv.setImageResource(R.drawable.photo_default);
                }else{
                    ImageHelper.loadImage(getContext(), data.thumb, R.drawable.photo_default).into(iv);
                }

                tvText.setText(TextUtils.isEmpty(data.text) ? "" : data.text);
            }
            // Every cell, even an invisible one, gets its index as a tag and the same listener, so
            // the listener can use getTag() to pick the tapped item out of datas.
            itemViews[i].setTag(i);
            itemViews[i].setOnClickListener(itemClickListener);
        }


        tvTitle.setBackgroundResource(indicatorBgRes);
        tvTitle.setText(title);
        ivIndicator.setImageResource(indicatorRes);
        llMore.setOnClickListener(moreClickListner);
    }


    private void init(Context context) {
        // With attachToRoot true the layout is added to this view and inflate returns this view,
        // so binding searches its new children.
        coreView = LayoutInflater.from(context).inflate(R.layout.layout_two_line_view, this, true);
        ButterKnife.bind(this, coreView);
        AppLog.error("mmmmm", "初始化了");
    }


    /**包含图标和文字说明的通用实体，暂时只用url当做图标*/
    public static class ImageTextModel{
        public String thumb;
        public String text;

        /**将视频列表转换成通用数据*/
        public static List<ImageTextModel> fromResourceModelList(List<ResourceModel> datas){
            List<ImageTextModel> imageTextModels = new ArrayList<ImageTextModel>();
            if(datas != null){
                for (ResourceModel data : datas) {
                    ImageTextModel model = new ImageTextModel();
                    model.thumb = data.getThumb();
                    model.text = data.getTitle();

                    imageTextModels.add(model);
                }
            }
            return imageTextModels;
        }
        
        /**
         * Same as above for download tasks, with the task name as the text.
         */
        public static List<ImageTextModel> fromDownloadTaskList(List<DownloadTask> models){
        	List<ImageTextModel> imageTextModels = new ArrayList<ImageTextModel>();
            if(models != null){
                for (DownloadTask data : models) {
                    ImageTextModel model = new ImageTextModel();
                    model.thumb = data.getThumb();
                    model.text = data.getName();

                    imageTextModels.add(model);
                }
            }
            return imageTextModels;
        }
    }

}
