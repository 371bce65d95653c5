/*
 * Binds the VideoData items from the list it is given to grid cells, showing an image loaded
 * through GlideApp, the name, and a view-count line. The list is stored by reference, so the
 * caller changes it and then calls a notify method. Each bind installs a click listener that
 * carries the bound position and forwards taps to the callback supplied at construction.
 */
package com.meltevel.daxueshi.view.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.bean.VideoData;
import com.meltevel.daxueshi.view.GlideApp;

import java.util.List;

public class HomeVideoListAdapter extends RecyclerView.Adapter<HomeVideoListAdapter.ViewHolder> {
    private Context mContext;
    private List<VideoData> mList;
    /**
     * May be null, in which case taps are ignored.
     */
    private onItemClickListener listener;

    public HomeVideoListAdapter(Context context, List<VideoData> mList, onItemClickListener listener) {
        mContext = context;
        this.mList = mList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_home_video_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoData vd = mList.get(position);
        GlideApp.with(mContext).load(vd.getVideo_image())
                .into(holder.ivImage);
        holder.tvName.setText(vd.getVideo_name());
        // A new listener is created on each bind and captures the position at that moment; it
        // stays correct because the owner calls notifyDataSetChanged after every list change,
        // which rebinds the visible items.
        holder.mRootView.setOnClickListener(new MyOnclickListener(position));
        // A play count of 12, for example, is shown as "有12人观看过".
        holder.tvNum.setText("有" + vd.getPlay_count() + "人观看过");
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private LinearLayout mRootView;
        private TextView tvName, tvNum;

        private ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.activity_home_video_list_item_rootView);
            ivImage = itemView.findViewById(R.id.activity_home_video_list_item_image);
            tvName = itemView.findViewById(R.id.activity_home_video_list_item_name);
            tvNum = itemView.findViewById(R.id.activity_home_video_list_item_num);
        }
    }

    /**
     * Holds the adapter position of the cell it was bound to and passes it to the outer listener.
     */
    class MyOnclickListener implements View.OnClickListener {
        int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }
    }

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

}
