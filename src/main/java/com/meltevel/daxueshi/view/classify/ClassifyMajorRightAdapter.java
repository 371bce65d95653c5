/*
 * Feeds the right-hand expandable list. Each group is one ClassifyMajorData drawn as a header with
 * its category name. A group has at most one child row, which shows all of its majors as tags in a
 * TagFlowLayout. Tapping a tag reports the group index and the tag's index in that group's majors
 * array to the listener, which is how the owner finds the chosen major. The group list is a
 * reference shared with the owner, who changes it and calls notifyDataSetChanged.
 */
package com.meltevel.daxueshi.view.classify;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.bean.ClassifyMajorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassifyMajorRightAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<ClassifyMajorData> mList;
    private final onItemClickListener listener;
    private Handler handler;

    public ClassifyMajorRightAdapter(Context mContext, List<ClassifyMajorData> mList, onItemClickListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }


    @Override
    public int getGroupCount() {
        return mList == null? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose majors array is null gets no child row, so getChildView is not asked to
        // wrap a null array. A non-null but empty array still gets one row, with no tags.
        if(mList == null || mList.get(i).getList() == null){
            return 0;
        }
        return 1; //只返回一个子项 该组的全部专业都显示在同一个TagFlowLayout中
    }

    @Override
    public Object getGroup(int i) {
        return mList.get(i).getCategory_name();
    }

    @Override
    public Object getChild(int i, int i1) {
        return mList.get(i).getList()[i1];
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        // A recycled header view keeps its holder in its tag, so the text view is looked up only
        // when a view is first inflated.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.classify_right_list_parent_item, viewGroup,false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.classify_right_list_parent_item_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mList.get(i).getCategory_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        // Tag labels are built in the array's order, so a tag's position is also its index in
        // getList(); the click listener relies on this.
        final List<ClassifyMajorData.Major> majorList = Arrays.asList(mList.get(groupPosition).getList()); //为空的时候没有该子项
        List<String> childList = new ArrayList<>();
        for (int i = 0; i < majorList.size(); i++) {
            childList.add(majorList.get(i).getCategory_name());
        }

        ChildViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.classify_right_list_child_item ,viewGroup,false);
            holder = new ChildViewHolder();
            holder.mTagFlowLayout = convertView.findViewById(R.id.classify_right_list_child_item_tag);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A fresh tag adapter and click listener are set on every bind, because a recycled child
        // view may have shown another group's majors before.
        holder.mTagAdapter = new ChildTagAdapter(childList);
        holder.mTagFlowLayout.setAdapter(holder.mTagAdapter);
        holder.mTagFlowLayout.setOnTagClickListener(new MyTagClickListener(groupPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    public interface onItemClickListener{
        void onItemClick(View view, int group, int position);
    }

    class ViewHolder{
        TextView textView;
    }
    class ChildViewHolder{
        ChildTagAdapter mTagAdapter;
        TagFlowLayout mTagFlowLayout;
    }

    private class ChildTagAdapter extends TagAdapter<String>{

        public ChildTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // Each tag is its own inflated view; the cast needs the item layout's root to be a
            // TextView.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.classify_grid_view_item,parent,false);
            textView.setText(s);
            return textView;
        }
    }
    class MyTagClickListener implements TagFlowLayout.OnTagClickListener{
        int group;

        public MyTagClickListener(int group) {
            this.group = group;
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            if(listener != null){
                listener.onItemClick(view, group, position); //position为三级分类的索引
            }
            // Returning true tells the flow layout that the tap was handled.
            return true;
        }
    }
}
