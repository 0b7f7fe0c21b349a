/*
 * Backs a list of standard entries whose row content depends on a mode number held in switchFlag.
 * getView inflates book_list once per new row and caches its child views in a ViewHolder. Modes 1
 * to 3 only swap the trailing icon, while mode 4 also fills the name, number, cover image and a
 * formatted add date from the entry at that position. refresh changes the mode and asks the list
 * to rebind the visible rows.
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BookListAdapter extends BaseAdapter {
    private ArrayList<StandListInfo> InfoList;
    private Context mContext;
    private ImageView book_img, Icon_img;
    /**
     * Mode chosen by the caller; a value other than 1 to 4 leaves each row as inflated or as its
     * recycled view last showed it.
     */
    private int switchFlag;


    public BookListAdapter(Context context, int switchFlag, ArrayList<StandListInfo> InfoList) {
        mContext = context;
        this.switchFlag = switchFlag;
        this.InfoList = InfoList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for a position in that
        // case.
        return InfoList != null && InfoList.size() != 0 ? InfoList.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String sd = "";
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.book_list, null);
            holder.top_name = (TextView) convertView.findViewById(R.id.top_name);
            holder.bottom_name = (TextView) convertView.findViewById(R.id.bottom_name);
            holder.book_icon2 = (TextView) convertView.findViewById(R.id.book_icon2);
            holder.book_head = (ImageView) convertView.findViewById(R.id.book_img);
            holder.book_icon = (ImageView) convertView.findViewById(R.id.book_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Modes 1 to 3 set only the icon drawable, so the texts and cover keep whatever a recycled
        // row held before.
        if (switchFlag == 1) {
            holder.book_icon.setImageResource(R.drawable.icon_right_arror);
        } else if (switchFlag == 2) {
            holder.book_icon.setImageResource(R.drawable.systemsetting);
        } else if (switchFlag == 3) {
            holder.book_icon.setImageResource(R.drawable.systemsetting);
        } else if (switchFlag == 4) {
            holder.book_icon2.setVisibility(View.VISIBLE);
            holder.top_name.setText(InfoList.get(position).getBzName());
            holder.bottom_name.setText(InfoList.get(position).getBzNumber());
            // Loading and failure both show the same failimg drawable, and decoded images may be
            // served from the memory cache.
            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.failimg)
                    .setFailureDrawableId(R.drawable.failimg)
                    .setUseMemCache(true)
                    .setCircular(false)
                    .setIgnoreGif(false)
                    .build();
            x.image().bind(holder.book_head, "http://203.0.113.10/" + InfoList.get(position).getBzIcon(), options);
            // A null add time skips this block and leaves the date text empty.
            if (InfoList.get(position).getBzAddTime() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String sd2 = InfoList.get(position).getBzAddTime();
                // The add time is a string of epoch milliseconds, and Long.parseLong throws
                // NumberFormatException on anything else; for example, 86400000 formats as
                // 1970-01-02 when the default time zone is UTC.
                Date d = new Date(Long.parseLong(sd2));
                sd = sdf.format(d);
            }
            holder.book_icon2.setText(sd);
            Log.v("ListInfo", InfoList.get(position).getBzName());
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row and is stored as the row's tag, so a
     * recycled row is rebound without new lookups.
     */
    public final class ViewHolder {
        private TextView top_name;
        private ImageView book_icon, book_head;
        private TextView book_icon2;
        private TextView bottom_name;
    }

    /**
     * Sets the mode and calls notifyDataSetChanged so the visible rows are redrawn with the new
     * icon or content.
     */
    public void refresh(int i) {
        this.switchFlag = i;
        notifyDataSetChanged();
    }
}
