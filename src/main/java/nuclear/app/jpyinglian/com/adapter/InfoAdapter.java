/*
 * Lists stored push messages, and each row shows the message text and its time string exactly as
 * PushInfo2 holds them. Every getView call inflates a new row instead of reusing convertView, and
 * items carry no object or id (null and 0).
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.PushInfo2;

public class InfoAdapter extends BaseAdapter {
    private ArrayList<PushInfo2> mInfo;
    public Context mContext;

    public InfoAdapter(Context context, ArrayList<PushInfo2> mInfo) {
        mContext = context;
        this.mInfo = mInfo;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mInfo != null && mInfo.size() != 0 ? mInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout root is cast to PercentRelativeLayout, so info_list_item2 must keep that root
        // type or this cast fails.
        PercentRelativeLayout view = (PercentRelativeLayout) View.inflate(mContext, R.layout.info_list_item2, null);
        TextView mMsg = (TextView) view.findViewById(R.id.pushInfo2_tv);
        TextView mTime = (TextView) view.findViewById(R.id.pushInfo2_time);
        mMsg.setText(mInfo.get(position).getMsg());
        mTime.setText(mInfo.get(position).getTime());
        return view;
    }
}
