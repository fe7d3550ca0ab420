/*
 * An advertising banner built from a ViewPager fed by BannerPagerAdapter, a row of dot indicators,
 * and a collapse toggle. setBannerData pushes models into the adapter and rebuilds the dots.
 * Selecting a page recolours the dots. run() advances one page each time it is invoked. The widget
 * passes itself to the adapter. onClick maps a clicked view's Integer tag to a BannerModel and
 * opens its link according to its open type. The height is always 7/16 of the width.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.WebViewActivity;
import com.milalix.tinyapp.models.BannerModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.adapter.BannerPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class BannerWidget extends FrameLayout implements View.OnClickListener,
		Runnable {

	private BannerPagerAdapter adapter;
	@Bind(R.id.vp_ads)
	ViewPager viewPager;// 广告展示Pager
	@Bind(R.id.ll_points)
	LinearLayout pointsLayout; // 圆点布局
	@Bind(R.id.iv_open_close)
	ImageView ivOpenClose; // 广告关闭开启按钮
	@Bind(R.id.ll_open_close)
	View openCloseContainer;

	@Bind(R.id.ll_core_pager)
	View pagerContentView;

	private ArrayList<BannerModel> bannerModels;
	/**
	 * Number of banner models, or 0 for null data. It decides whether dots are shown, and it is
	 * the modulus that maps pager positions to dots.
	 */
	private int dataCount;// 数据个数

	View coreView;

	/**
	 * init reads this field to decide whether the open/close container is visible; at that point
	 * it still holds its default, false.
	 */
	private boolean showOpenClose;

	public BannerWidget(Context context) {
		super(context);
		init(context);
	}

	public BannerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * dataCount must be set before initPoints runs, because initPoints tests the field, not its
	 * argument, to decide whether to draw dots.
	 */
	public void setBannerData(ArrayList<BannerModel> data) {
		adapter.setData(data);
		this.bannerModels = data;
		dataCount = data == null ? 0 : data.size();
		initPoints(dataCount);
		adapter.notifyDataSetChanged();
		AppLog.error("mmmmmmmmmmmmmmmm----> dataCount", dataCount + "");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a width of 320px gives a height of 140px (320*7/16). That height is passed down
		// as EXACTLY, so the children fill it.
		int height = (int) (width * 7 / 16f);
		setMeasuredDimension(width, height);
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.getMode(widthMeasureSpec)),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * Draws count dots of 10 dip with 5 dip margins, but only while dataCount exceeds one;
	 * otherwise it hides the row. The dot at currentItem mod count gets the focus drawable.
	 * Example: with count 3 and current item 7, dot 1 is highlighted.
	 */
	private void initPoints(int count) {
		pointsLayout.removeAllViews();

		if (dataCount > 1) {
			int selectIndex = 0;
			if (count != 0) {
				selectIndex = viewPager.getCurrentItem() % count;
			}

			int radis = Tools.getPixelByDip(getContext(), 10);
			int margin = Tools.getPixelByDip(getContext(), 5);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					radis, radis);
			params.setMargins(margin, margin, margin, margin);

			for (int i = 0; i < count; i++) {
				View v = new View(getContext());
				v.setBackgroundResource(selectIndex == i ? R.drawable.banner_point_focus
						: R.drawable.banner_point_normal);

				pointsLayout.addView(v, params);
			}
			pointsLayout.setVisibility(View.VISIBLE);
		} else {
			pointsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Recolours the existing dots without rebuilding them. It assumes pointsLayout already holds
	 * dataCount children created by initPoints.
	 */
	private void updatePoints() {
		if (dataCount > 1) {
			int selectIndex = 0;
			if (pointsLayout.getChildCount() != 0) {
				selectIndex = viewPager.getCurrentItem() % dataCount;
			}
			for (int i = 0; i < dataCount; i++) {
				View v = pointsLayout.getChildAt(i);
				v.setBackgroundResource(selectIndex == i ? R.drawable.banner_point_focus
						: R.drawable.banner_point_normal);
			}
		}
	}

	/**
	 * Inflates widget_adbanner into this frame and binds the fields first, because every later
	 * step touches viewPager or pointsLayout.
	 */
	private void init(Context context) {
		coreView = LayoutInflater.from(context).inflate(
				R.layout.widget_adbanner, this, true);
		ButterKnife.bind(this, coreView);

		adapter = new BannerPagerAdapter(getContext(), this);
		viewPager.setAdapter(adapter);
		pointsLayout.setGravity(Gravity.CENTER);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;

		// dataCount is still 0 here, so this call only clears and hides the dot row, whatever
		// count is passed.
		initPoints(4);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		openCloseContainer.setVisibility(showOpenClose ? VISIBLE : GONE);

	}

	/**
	 * Toggles the pager content between visible and gone, showing the up arrow when it is expanded
	 * and the down arrow when it is collapsed.
	 */
	private void openCloseAd() {

		if (pagerContentView.getVisibility() == View.GONE) {
			pagerContentView.setVisibility(View.VISIBLE);
			ivOpenClose.setImageResource(R.drawable.icon_up_grey);
		} else {
			pagerContentView.setVisibility(View.GONE);
			ivOpenClose.setImageResource(R.drawable.icon_down_grey);
		}

	}

	@OnClick(R.id.iv_open_close)
	void onIvCloseClick() {
		openCloseAd();
	}

	/**
	 * For openType 1 or 3, it tries Tools.openTaobaoLink. A return code of 0 ends there; any other
	 * code opens the link in WebViewActivity, and code 2 first converts the link with
	 * transTaobao2HttpLink. openType 2 goes to Tools.openLink. The analytics event fires for every
	 * model that is found, whatever its open type.
	 */
	@Override
	public void onClick(View v) {
		Object tagObj = v.getTag();

		if (tagObj instanceof Integer) {
			Integer tag = (Integer) tagObj;
			BannerModel model = getModelByTag(tag);
			if (model != null) {
				int openType = model.getOpenType();
				String jumpUrl = model.getLink();
				int code = -1;
				if (openType == 1 || openType == 3) {
					code = Tools.openTaobaoLink(getContext(), jumpUrl,
							new Tools.OnLinkOpenListener() {
								@Override
								public void onBeforeOpen() {

								}
							});
					if (code == 0) {
					}else{
						if (code == 2) {
							jumpUrl = Tools.transTaobao2HttpLink(jumpUrl);
						}
						// 淘宝页面跳转失败，直接请求h5
						WebViewActivity.startActivity(getContext(), "", jumpUrl,
								true);
					}
				} else if (openType == 2) {
					Tools.openLink(jumpUrl);
				}
				MobclickAgent.onEvent(getContext(), "homeBannerClick");
			}
		}
	}

	/**
	 * Linear search that returns the first model whose tag matches, or null. bannerModels must
	 * already have been set through setBannerData.
	 */
	private BannerModel getModelByTag(int tag) {
		BannerModel model = null;
		for (BannerModel item : bannerModels) {
			if (item.getTag() == tag) {
				model = item;
				break;
			}
		}
		return model;
	}

	/**
	 * Does nothing when there is one item or none. Otherwise it smooth-scrolls to the next index,
	 * but only while the pager is on screen. The index is not wrapped here; the dots fold it back
	 * with modulo dataCount.
	 */
	@Override
	public void run() {
		if (dataCount <= 1){
			return;
		}

		if(viewPager != null && viewPager.isShown()){
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
	}
}
