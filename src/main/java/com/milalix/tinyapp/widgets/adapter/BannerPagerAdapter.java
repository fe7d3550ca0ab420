/*
 * Feeds a ViewPager with banner pages built on demand. Each page is a LinearLayout wrapping a
 * full-size ImageView that Glide fills from the banner's image URL. The page carries the banner's
 * tag and the shared click listener, so the listener can tell which banner was tapped.
 */
package com.milalix.tinyapp.widgets.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.models.BannerModel;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private View.OnClickListener listener;

    public BannerPagerAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list is ignored and the previous banners stay.
     */
    public void setData(ArrayList<BannerModel> models) {
        if (models != null) {
            banners = models;
        }
    }

    /**
     * With 0 or 1 banner the real size is returned, so an empty list creates no pages and the
     * modulo in instantiateItem never divides by zero.
     */
    @Override
    public int getCount() {
        // two or more banners loop endlessly
        return banners.size() < 2 ? banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Positions wrap around the list: with 3 banners, position 7 shows banners.get(1).
        BannerModel model = banners.get(position % banners.size());
        LinearLayout linearLayout = new LinearLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) container).addView(linearLayout);
        Glide.with(context).load(model.getImgUrl()).placeholder(R.drawable.banner_default).into(imageView);
        linearLayout.setTag(model.getTag());
        linearLayout.setOnClickListener(listener);
        return linearLayout;
    }

}
