/*
 * Binds hot-search results to a ListView, one video name per row. getView inflates a row only when
 * no recycled one is offered and then overwrites its text. The adapter keeps the caller's list
 * reference, so later changes to that list appear after notifyDataSetChanged.
 */
package com.meltevel.daxueshi.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.bean.SearchData;

import java.util.List;

/**
 * The hot searches, one video name a row. Reads the list it was given.
 */
public class HotSearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchData> mList;

    public HotSearchAdapter(Context context, List<SearchData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the ListView never asks getItem or getView for one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list above it
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the row layout must be a TextView, because the cast below relies on it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_search_list_item, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getVideo_name());
        return convertView;
    }
}
