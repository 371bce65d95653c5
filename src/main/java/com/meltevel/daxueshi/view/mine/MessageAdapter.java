/*
 * Binds messages to a ListView, each row showing one MessageData's content and creation time.
 * getView inflates the row layout only when no recycled view is offered. It then looks up both
 * text views by id on every call and overwrites their text, so a reused row never keeps the
 * previous message's values.
 */
package com.meltevel.daxueshi.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.bean.MessageData;

import java.util.List;

/**
 * One row a message: its text and when it was written. Reads the list it was given.
 */
public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageData> mList;

    public MessageAdapter(Context context, List<MessageData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions. Because hasStableIds is left at BaseAdapter's false, the ListView
        // does not rely on these ids across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
        }
        // Fetched once, so both text views show fields of the same item.
        MessageData data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.message_list_item_content)).setText(data.getMessage_content());
        ((TextView) convertView.findViewById(R.id.message_list_item_time)).setText(data.getMessage_created());
        return convertView;
    }
}
