/*
 * Shows each ZjInfo as a single built-in text row with its chapter name. getItem returns the
 * ZjInfo itself, so a click handler can read the chapter's ids from it.
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.db.ZjInfo;

/**
 * Chapter name list of one level of the chapter tree.
 */
public class ContentNameListAdpter extends BaseAdapter {
    private ArrayList<ZjInfo> zjList;
    private Context mContext;

    /**
     * Holds the caller's list by reference, so later edits to it appear after
     * notifyDataSetChanged.
     */
    public ContentNameListAdpter(Context context, ArrayList<ZjInfo> zjList) {
        mContext = context;
        this.zjList = zjList;
    }

    @Override
    public int getCount() {
        return zjList.size();
    }

    @Override
    public Object getItem(int position) {
        return zjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's simple_list_item_1 layout, whose only text view has the id
            // android.R.id.text1.
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(zjList.get(position).getZjName());
        return convertView;
    }
}
