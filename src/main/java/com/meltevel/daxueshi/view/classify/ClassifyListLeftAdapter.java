/*
 * Drives the left menu column: one text row per menu entry, drawn from a list shared with the
 * owner. It tracks which row is selected, gives that row's text view the selected state so it can
 * look different, and reports each change of selection to the listener. A flag tells the owner
 * whether it must still load the first entry's data itself; the flag stays true until a selection
 * has been reported.
 */
package com.meltevel.daxueshi.view.classify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.bean.ClassifyMenuData;

import java.util.List;

public class ClassifyListLeftAdapter extends RecyclerView.Adapter<ClassifyListLeftAdapter.ViewHolder> {
    private Context mContext;
    private List<ClassifyMenuData> list;
    private onItemSelectorListener mListener;
    private boolean isNeedLoadData = true; //第一次默认需要加载
    /**
     * Starts at 0, so the first row is shown as selected before any tap.
     */
    private int currentIndex; //当前选中的那一个索引

    public ClassifyListLeftAdapter(Context mContext, List<ClassifyMenuData> list, onItemSelectorListener mListener) {
        this.mContext = mContext;
        this.list = list;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.classify_left_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ClassifyMenuData data = list.get(i);
        viewHolder.textView.setText(data.getCategory_name());
        if(i == currentIndex){
            viewHolder.textView.setSelected(true);
        }else {
            viewHolder.textView.setSelected(false);
        }
        viewHolder.textView.setOnClickListener(new MyOnclickListener(i));
    }

    @Override
    public int getItemCount() {
        return list == null? 0 : list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.classify_left_list_item_text);
        }
    }

    class MyOnclickListener implements View.OnClickListener{
        int position;
        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected does nothing, so the same category is not
            // requested twice in a row. The flag is cleared only when a listener exists. The full
            // notify rebinds every row, so the old row loses the selected state and the new one
            // gains it.
            if(currentIndex != position){
                if(mListener != null) {
                    mListener.onItemSelected(view, position);
                    isNeedLoadData = false;
                }
                currentIndex = position;
                notifyDataSetChanged();
            }
        }
    }

    //第一次是否需要加载一二三级数据
    public boolean isNeedLoadChild() {
        return isNeedLoadData;
    }


    public interface onItemSelectorListener{
        void onItemSelected(View view, int position);
    }
}
