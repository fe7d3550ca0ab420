/*
 * Backs a list of resource modules where each row is one ToggleButton showing the module name. A
 * module whose id equals the id given to setSelectModuleId is drawn checked with a highlight
 * background. divideText switches to a compact style with 30 dip buttons, 14 sp single-line text
 * and shortened names. The button's tag holds the row's ResourceModule, so the click listener
 * passed in can read which module was tapped.
 */
package com.milalix.tinyapp.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：资源分类显示列表adapter
 */
public class ModuleAdapter extends BaseAdapter {
    /**
     * Owned list: setData clears it and copies the given items, so a null argument leaves it
     * empty.
     */
    List<ResourceModule> resourceModuleList = new ArrayList<>();
    private Context mContext;
    /**
     * Stays -1 until setSelectModuleId is called; a row is highlighted only when its module id
     * equals this value.
     */
    private int mMoudleId = -1;
    private View.OnClickListener mItemclickListener;
    LinearLayout.LayoutParams mBtnParams;
    private boolean mDivideText = false;

    public ModuleAdapter(Context context, View.OnClickListener itemClickListener, boolean divideText) {
        mContext = context;
        mDivideText = divideText;

        // One LayoutParams object shared by every row's button, 30 dip high in the compact style
        // and 45 dip otherwise.
        mBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.getPixelByDip(mContext, mDivideText ? 30 : 45));

        mItemclickListener = itemClickListener;
    }

    public void setData(List<ResourceModule> data) {
        resourceModuleList.clear();
        if (data != null) {
            resourceModuleList.addAll(data);
        }
    }

    public void setSelectModuleId(int moduleId) {
        mMoudleId = moduleId;
    }

    @Override
    public int getCount() {
        return resourceModuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return resourceModuleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int normalBackground = R.drawable.shape_white_retangle;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_resource_module, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            holder.tbName.setLayoutParams(mBtnParams);
            // The listener is attached once per created row; on reuse only the module tag set
            // later in getView changes.
            holder.tbName.setOnClickListener(mItemclickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResourceModule module = (ResourceModule) getItem(position);
        holder.tbName.setSingleLine(mDivideText);  //设置单行
        if (mDivideText) {
            holder.tbName.setBackgroundResource(mMoudleId == module.getId() ? R.drawable.bg_module : normalBackground);
        } else {
            holder.tbName.setBackgroundResource(mMoudleId == module.getId() ? R.drawable.shape_lightpink_retangle : normalBackground);
        }
        holder.tbName.setChecked(mMoudleId == module.getId()); //设置选中
        holder.tbName.setTextSize(mDivideText ? 14 : 16);   //设置文字大小
        Tools.setToggleText(holder.tbName, adjustText(module.getModuleName()));    //设置文本
        holder.tbName.setTag(module);
        return convertView;
    }

    private String adjustText(String text) {
        // Compact style only: a name of 5 or more characters keeps its first 5 and gains "...", so
        // a 7-character name becomes 5 characters plus the dots.
        return (mDivideText && text.length() >= 5) ? (text.substring(0, 5) + "...") : text;
    }

    class ViewHolder {
        @Bind(R.id.module_name)
        ToggleButton tbName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
