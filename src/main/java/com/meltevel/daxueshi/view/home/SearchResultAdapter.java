/*
 * Feeds search results into a RecyclerView and reports taps back to its owner. onCreateViewHolder
 * inflates a single TextView row, and onBindViewHolder only changes that row's text, so rows are
 * reused across positions. Each ViewHolder installs itself as its row's click listener once, at
 * creation. On a tap it passes the current adapter position to the listener given at construction.
 */
package com.meltevel.daxueshi.view.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.bean.SearchData;

import java.util.List;

/**
 * The videos a search found, one name a row. Reads the list it was given.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchData> mList;
    /**
     * This may be null; taps are then ignored.
     */
    private onItemClickListener listener;

    public SearchResultAdapter(Context context, List<SearchData> list, onItemClickListener listener) {
        mContext = context;
        mList = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ViewHolder casts the inflated root to a TextView, so the root of this layout must be
        // one.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_result_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getVideo_name());
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is never reached.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;

        private ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time, not bind time, so it follows moves. During
                // data changes it can be RecyclerView.NO_POSITION (-1).
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter position, which the owner uses as an index into its own list.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
