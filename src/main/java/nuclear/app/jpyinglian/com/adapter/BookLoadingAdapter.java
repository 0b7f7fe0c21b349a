/*
 * Binds a list of locally stored standard records to book_list rows. Each row shows a record's
 * name and number, plus a cover image that xUtils loads from a fixed host prefix joined to the
 * record's img path.
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.BzInfo;

import org.xutils.x;

/**
 * Standards this user has cached: name, number and icon.
 */
public class BookLoadingAdapter extends BaseAdapter {
    private List<BzInfo> bzList;
    private Context mContext;

    /**
     * Keeps the caller's list by reference, so a null list makes getCount throw.
     */
    public BookLoadingAdapter(Context context, List<BzInfo> bzList) {
        mContext = context;
        this.bzList = bzList;
    }

    @Override
    public int getCount() {
        return bzList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows when given. The name, number and image are all set again on every
        // call, so a reused row never keeps old data.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.book_list, null);
        }
        ((TextView) convertView.findViewById(R.id.top_name)).setText(bzList.get(position).getBzName());
        ((TextView) convertView.findViewById(R.id.bottom_name)).setText(bzList.get(position).getBzNo());
        x.image().bind((ImageView) convertView.findViewById(R.id.book_img), "http://203.0.113.10/" + bzList.get(position).getImg());
        return convertView;
    }
}
