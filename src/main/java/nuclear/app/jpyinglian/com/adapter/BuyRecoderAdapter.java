/*
 * Shows purchase records in a list where manual purchases and VIP purchases use two different row
 * layouts. getItemViewType sorts each record by its buy type, so the list only hands getView a
 * recycled view of the matching layout. getView then fills either the five manual fields or the
 * two VIP fields of a shared ViewHolder. Both kinds turn their purchase time, stored as epoch
 * milliseconds, into a yyyy-MM-dd date.
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.BuyListInfo;

import org.xutils.x;

public class BuyRecoderAdapter extends BaseAdapter {
    List<BuyListInfo> BuyInfo;
    public Context mContext;
    public TextView tv_buy_bzName;
    public TextView buy_price;
    public TextView buy_state;
    public TextView tv_buy_zhangjie;
    public ImageView img_buy;
    public ImageView img_buy_delete;

    /**
     * 构造方法
     *
     * @param context
     */
    public BuyRecoderAdapter(Context context, List<BuyListInfo> buyds) {
        super();
        mContext = context;
        // The list is kept by reference, so the caller edits it and then notifies the adapter to
        // show the changes.
        this.BuyInfo = buyds;
    }

    @Override
    public int getCount() {
        // Counts every record, including ones whose buy type is neither bz nor vip.
        return BuyInfo.size();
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
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType, 0 and 1, since the list keeps one
        // recycle pool per view type.
        return 2;
    }

    //手册与Vip记录使用不同布局，分开复用
    @Override
    public int getItemViewType(int position) {
        // Any type other than vip, including bz, maps to 0, so a bz row is only recycled from
        // another non-vip row.
        return BuyInfo.get(position).getBuytypeid().equals("vip") ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder holder2 = null;
        // A record typed neither bz nor vip skips both branches here and below, and convertView is
        // returned just as it was passed in.
        if (BuyInfo.get(position).getBuytypeid().equals("bz")) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.buyrecoder_list_item, null);
                holder.book_img = (ImageView) convertView.findViewById(R.id.img_buy);//手册图标
                holder.top_time = (TextView) convertView.findViewById(R.id.buyrecoder_top_time);//时间
                holder.top_name = (TextView) convertView.findViewById(R.id.tv_buy_zhangjie);//手册名称
                holder.bottom_name = (TextView) convertView.findViewById(R.id.tv_buy_bzName);//手册底编码
                holder.price_tv = (TextView) convertView.findViewById(R.id.buy_price);//价格
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } else if (BuyInfo.get(position).getBuytypeid().equals("vip")) {
            if (convertView == null) {
                holder2 = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.buyrecoder_list_item2, null);
                holder2.vip_time = (TextView) convertView.findViewById(R.id.buyrecoder_top_time_vip);
                holder2.vip_price = (TextView) convertView.findViewById(R.id.buy_price_vip);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder) convertView.getTag();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd = null;
        if (BuyInfo.get(position).getBuytypeid().equals("bz")) {
            sd = BuyInfo.get(position).getBuytime();
            // Both branches parse the time as epoch milliseconds; for example, 0 gives 1970-01-01
            // in UTC, and a non-numeric string throws NumberFormatException.
            Date d = new Date(Long.parseLong(sd));
            sd = sdf.format(d);
            // The record's image path is appended to a fixed server prefix to form the image URL.
            x.image().bind(holder.book_img, "http://203.0.113.10/" + BuyInfo.get(position).getBuyimage());//手册图标
            holder.top_name.setText(BuyInfo.get(position).getBuyname());
            holder.top_time.setText(sd);
            holder.bottom_name.setText(BuyInfo.get(position).getBuyid());
            holder.price_tv.setText(BuyInfo.get(position).getBuyprice());
        } else if (BuyInfo.get(position).getBuytypeid().equals("vip")) {
            sd = BuyInfo.get(position).getBuytime();
            Date d = new Date(Long.parseLong(sd));
            sd = sdf.format(d);
            holder2.vip_time.setText(sd);
            holder2.vip_price.setText(BuyInfo.get(position).getBuyprice());
        }
        return convertView;
    }


    //列表项的控件
    public final class ViewHolder {
        private ImageView book_img;//手册图标
        private TextView top_time;//时间
        private TextView top_name;//手册名称
        private TextView bottom_name;//手册编码
        private TextView bottom_nametext;//手册编码文字
        private TextView price_tv;//多少钱
        private TextView vip_time;
        private TextView vip_price;
        private TextView vip_type;
    }

}
