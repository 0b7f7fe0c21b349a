/*
 * A settings row that inflates setting_item_layout into itself and fills a left icon, left and
 * right texts, an optional trailing icon and an optional divider from the SettingItem styled
 * attributes. The constructor does all the lookups and applies the attributes. The two text
 * setters later replace the text by finding the TextView again through view. Any exception during
 * setup is printed and swallowed, and the attribute array is recycled whether or not setup
 * succeeds.
 */
package nuclear.app.jpyinglian.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.android.percent.support.PercentRelativeLayout;

import nuclear.app.jpyinglian.com.R;

public class SettingItem extends PercentRelativeLayout {

    /**
     * View.inflate with this as root attaches the layout and returns this, so lookups through view
     * search this item's own children.
     */
    View view;
    String leftText;
    String rightText;

    public String getLeftText() {
        return leftText;
    }

    /**
     * Works only after the constructor has inflated the layout, because the TextView is found
     * through view.
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftTextView= (TextView) view.findViewById(R.id.left_text);
        leftTextView.setText(leftText);
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTextView= (TextView) view.findViewById(R.id.right_text);
        rightTextView.setText(rightText);
    }

    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView imageView;
    private View spliter;
    /**
     * Both flags default to true when the attribute is absent from XML.
     */
    private boolean showIcon;
    private boolean showSpliter;

    public SettingItem(Context context)
    {
        this(context,null);
    }
    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With the one-argument constructor attrs is null, so every getter below returns its
        // default: null strings, a null drawable and true flags.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);

        try {
            //导入布局
            view=View.inflate(context,R.layout.setting_item_layout,this);

            left_image= (ImageView) view.findViewById(R.id.left_image);
            leftTextView= (TextView) view.findViewById(R.id.left_text);
            leftTextView.setText(typedArray.getString(R.styleable.SettingItem_leftText));
            rightTextView= (TextView) view.findViewById(R.id.right_text);
            rightTextView.setText(typedArray.getString(R.styleable.SettingItem_rightText));
            imageView= (ImageView) view.findViewById(R.id.rightNextIcon);
            showIcon=typedArray.getBoolean(R.styleable.SettingItem_showIcon,true);
            // GONE, not INVISIBLE, so the hidden icon takes no space in the row.
            imageView.setVisibility(showIcon ? VISIBLE : GONE);
            showSpliter=typedArray.getBoolean(R.styleable.SettingItem_showSpliter,true);

            // Without srcLeft this sets a null drawable, leaving the left image empty.
            left_image.setImageDrawable(typedArray.getDrawable(R.styleable.SettingItem_srcLeft));

            // Both branches look up the same divider view; only its visibility differs.
            if (showSpliter)
            {
                spliter= view.findViewById(R.id.spliter);
                spliter.setVisibility(VISIBLE);

            }else {
                spliter= view.findViewById(R.id.spliter);
                spliter.setVisibility(GONE);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            // In finally so the array is released even when a lookup throws.
            typedArray.recycle();
        }
    }

    /**
     * Public so callers can change the left icon after construction.
     */
    public ImageView left_image;

}
