/*
 * Fills a grid of child categories in which each cell shows a one- or two-character abbreviation
 * of the category name on a colored circle. The backgrounds of the text and the marker image cycle
 * through six drawable pairs by position. The marker is visible only on the cell whose position
 * equals flag. setFlag only stores the new selection, so the caller must call notifyDataSetChanged
 * for the marker to move.
 */
package nuclear.app.jpyinglian.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandChildClassify_CategoryList;

public class SDTopKindsAdapter extends BaseAdapter {

    public ArrayList<StandChildClassify_CategoryList> InfoList;
    public Context mContext;
    /**
     * Scratch value that every getView call sets to position modulo 6; it carries nothing between
     * calls.
     */
    int ColorAt;
    /**
     * Position of the selected cell; it starts at 0, so the first cell is marked until setFlag
     * changes it.
     */
    int flag = 0;


    public SDTopKindsAdapter(Context context, ArrayList<StandChildClassify_CategoryList> InfoList) {
        mContext = context;
        this.InfoList = InfoList;


    }

    @Override
    public int getCount() {
        // Equals InfoList.size(); the list must not be null.
        return InfoList.size() != 0 ? InfoList.size() : 0;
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
        if (convertView == null) {
            holder = new ViewHolder();
            //设置展示样式
            convertView = View.inflate(mContext, R.layout.sdtop_kinds_adpterlayout, null);
            holder.tv = (TextView) convertView.findViewById(R.id.SD_Top_Gv_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.SD_Top_Gv_Icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Picks one of six color slots; for example, position 7 gives 7 % 6 = 1 and the second
        // drawable pair.
        ColorAt = position % 6;
        //选择展示背景
        if (ColorAt == 0) {
            // Names longer than two characters are cut to their first two. Shorter names show only
            // their first character in slots 0, 2, 3 and 5 but appear in full in slots 1 and 4, so
            // a two-character name shows one or both characters depending on its slot.
            if (InfoList.get(position).getCyName().length() > 2) {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0) + InfoList.get(position).getCyName().charAt(1));
            } else {
                // An empty name throws StringIndexOutOfBoundsException here at charAt(0), while
                // slots 1 and 4 would just show empty text.
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0));
            }
            // Each slot sets both backgrounds together, so a recycled cell never keeps the
            // previous slot's colors.
            holder.tv.setBackgroundResource(R.drawable.bg_childcircleimg);
            holder.img.setBackgroundResource(R.drawable.bg_childcircleimgflag);
        } else if (ColorAt == 1) {
            if (InfoList.get(position).getCyName().length() > 2) {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0) + InfoList.get(position).getCyName().charAt(1));
            } else {
                holder.tv.setText(InfoList.get(position).getCyName());
            }
            holder.tv.setBackgroundResource(R.drawable.bg_childcircleimg2);
            holder.img.setBackgroundResource(R.drawable.bg_childcircleimgflag2);
        } else if (ColorAt == 2) {
            if (InfoList.get(position).getCyName().length() > 2) {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0) + InfoList.get(position).getCyName().charAt(1));
            } else {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0));
            }
            holder.tv.setBackgroundResource(R.drawable.bg_childcircleimg3);
            holder.img.setBackgroundResource(R.drawable.bg_childcircleimgflag3);
        } else if (ColorAt == 3) {
            if (InfoList.get(position).getCyName().length() > 2) {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0) + InfoList.get(position).getCyName().charAt(1));
            } else {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0));
            }
            holder.tv.setBackgroundResource(R.drawable.bg_childcircleimg4);
            holder.img.setBackgroundResource(R.drawable.bg_childcircleimgflag4);
        } else if (ColorAt == 4) {
            if (InfoList.get(position).getCyName().length() > 2) {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0) + InfoList.get(position).getCyName().charAt(1));
            } else {
                holder.tv.setText(InfoList.get(position).getCyName());
            }
            holder.tv.setBackgroundResource(R.drawable.bg_childcircleimg5);
            holder.img.setBackgroundResource(R.drawable.bg_childcircleimgflag5);
        } else if (ColorAt == 5) {
            if (InfoList.get(position).getCyName().length() > 2) {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0) + InfoList.get(position).getCyName().charAt(1));
            } else {
                holder.tv.setText("" + InfoList.get(position).getCyName().charAt(0));
            }
            holder.tv.setBackgroundResource(R.drawable.bg_childcircleimg6);
            holder.img.setBackgroundResource(R.drawable.bg_childcircleimgflag6);
        }
        // Visibility is set in both branches because a recycled cell may still show the marker
        // from an earlier position.
        if (flag == position) {
            holder.img.setVisibility(View.VISIBLE);
            Log.v("thisFlag", "执行执行执行");
        } else {
            holder.img.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public final class ViewHolder {
        private TextView tv;
        private ImageView img;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Only stores the selection; rows are not rebound until notifyDataSetChanged is called.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
