/*
 * Shows one standard picked from a list that travels in the intent, and offers to buy it or to
 * join the membership. The whole list and the position come in as extras, and the buy button
 * forwards them, together with the selected item, to the payment screen. Back, buy and
 * join-membership clicks all go to one listener that switches on the view id.
 */
package nuclear.app.jpyinglian.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 未购买标准的详情：名称、编号、发布单位、价格、简介，购买或开通会员
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.detail_tv_name)
    private TextView detail_tv_name;
    @ViewInject(R.id.detail_tv_number)
    private TextView detail_tv_number;
    @ViewInject(R.id.detail_tv_owner)
    private TextView detail_tv_owner;
    @ViewInject(R.id.detail_tv_price)
    private TextView detail_tv_price;
    @ViewInject(R.id.detail_tv_intro)
    private TextView detail_tv_intro;
    @ViewInject(R.id.detail_btn_buy)
    private TextView detail_btn_buy;
    @ViewInject(R.id.detail_joinVip)
    private TextView detail_joinVip;

    /**
     * The list and the position are kept so they can be sent on unchanged when buying.
     */
    ArrayList<StandListInfo> Infos;
    int position;
    StandListInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        x.view().inject(this);
        ((TextView) findViewById(R.id.titleText)).setText("详情");
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // Unchecked cast. The "Info" extra must be an ArrayList of StandListInfo; if it is
        // missing, the get call below throws on null.
        Infos = (ArrayList<StandListInfo>) getIntent().getSerializableExtra("Info");
        // Defaults to 0 when the caller gives no position, which opens the first item.
        position = getIntent().getIntExtra("Position", 0);
        // Throws if the position is outside the list, for example position 3 with a list of 3
        // items.
        info = Infos.get(position);
        detail_tv_name.setText(info.getBzName());
        detail_tv_number.setText(info.getBzNumber());
        detail_tv_owner.setText(info.getBzOwner());
        detail_tv_price.setText(info.getBzPrice());
        detail_tv_intro.setText(info.getBzIntro());
        detail_btn_buy.setOnClickListener(this);
        detail_joinVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.detail_btn_buy:
                Intent intent = new Intent(DetailActivity.this, PayTypeDialogActivity.class);
                // Tags the purchase with "bz" under BuyWhat, alongside the item, the list and the
                // position.
                intent.putExtra("BuyWhat", "bz");
                intent.putExtra("info", info);
                intent.putExtra("Info", Infos);
                intent.putExtra("Position", position);
                startActivity(intent);
                break;
            case R.id.detail_joinVip:
                startActivity(new Intent(DetailActivity.this, VIPCenterActivity.class));
                break;
            default:
                break;
        }
    }
}
