/*
 * Backs a list of top-level categories, and each row shows the first character of the category
 * name in a circle beside the full name. Rows are recycled through a ViewHolder kept as the view's
 * tag, and the circle background cycles through six drawables by position.
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandClassify_CategoryList;

public class StandListAdapter extends BaseAdapter {
    ArrayList<StandClassify_CategoryList> standList;
    Context context;

    public StandListAdapter(Context context, ArrayList<StandClassify_CategoryList> standList) {
        this.context = context;
        this.standList = standList;
    }

    @Override
    public int getCount() {
        // Every entry in standList gets one row.
        return standList.size();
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
        // The view lookups run only when a new row is inflated; a recycled row reads its holder
        // back from the tag.
        StandListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new StandListAdapter.ViewHolder();
            convertView = View.inflate(context, R.layout.layout_standlist, null);
            holder.left_image = (TextView) convertView.findViewById(R.id.StandClassify_leftIcon);
            holder.left_text = (TextView) convertView.findViewById(R.id.StandClassify_Text);
            convertView.setTag(holder);
        } else {
            holder = (StandListAdapter.ViewHolder) convertView.getTag();
        }

        //获取左侧文字
        holder.left_image.setText(String.valueOf(standList.get(position).getCyName().charAt(0)));
        // The circle text above holds only the first character, so an empty category name throws
        // StringIndexOutOfBoundsException before this line.
        holder.left_text.setText(standList.get(position).getCyName());

        // Six colors repeat down the list; for example, position 8 gives 8 % 6 = 2 and
        // bg_circleimg3.
        if (position % 6 == 0) {
            holder.left_image.setBackgroundResource(R.drawable.bg_circleimg);
        } else if (position % 6 == 1) {
            holder.left_image.setBackgroundResource(R.drawable.bg_circleimg2);
        } else if (position % 6 == 2) {
            holder.left_image.setBackgroundResource(R.drawable.bg_circleimg3);
        } else if (position % 6 == 3) {
            holder.left_image.setBackgroundResource(R.drawable.bg_circleimg4);
        } else if (position % 6 == 4) {
            holder.left_image.setBackgroundResource(R.drawable.bg_circleimg5);
        } else if (position % 6 == 5) {
            holder.left_image.setBackgroundResource(R.drawable.bg_circleimg6);
        }
        return convertView;
    }

    /**
     * Caches the circle and name views of one inflated row.
     */
    public final class ViewHolder {
        private TextView left_image, rightNextIcon;
        private TextView left_text;
    }
}
