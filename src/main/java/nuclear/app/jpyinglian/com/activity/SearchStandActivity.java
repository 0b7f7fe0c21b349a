/*
 * Searches standards by keyword within the category passed in as "categoryid", and lists the hits
 * as book rows. Tapping a row opens that standard through WebAppInterface.openDoc, but only when a
 * login token is stored; otherwise a dialog offers to log in. One tip text view carries the
 * empty-input, no-result and error messages. showTip also clears the list, so old hits are never
 * shown under a new message.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.adapter.BookListAdapter;
import nuclear.app.jpyinglian.com.bean.MyApiConfig;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;
import nuclear.app.jpyinglian.com.gsonutil.StandListJson;
import nuclear.app.jpyinglian.com.util.WebAppInterface;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 在一个分类中按关键字搜索标准，点击打开标准（与标准列表相同）
 */
public class SearchStandActivity extends AppCompatActivity {
    @ViewInject(R.id.search_et)
    private EditText search_et;
    @ViewInject(R.id.search_btn)
    private TextView search_btn;
    @ViewInject(R.id.search_list)
    private ListView search_list;
    @ViewInject(R.id.search_tip)
    private TextView search_tip;

    private String Url = MyApiConfig.BASE_URL + "/user/searchBz.action";
    /**
     * Comes from the intent and is sent unchanged with every search.
     */
    private String categoryid;
    /**
     * Replaced on each successful search. Rows are built from the same list, so a clicked position
     * indexes the right standard.
     */
    ArrayList<StandListInfo> InfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stand);
        x.view().inject(this);
        categoryid = getIntent().getStringExtra("categoryid");
        ((TextView) findViewById(R.id.titleText)).setText("搜索");
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A keyword that is empty after trimming shows a tip and sends no request.
                if (search_et.getText().toString().trim().equals("")) {
                    showTip("请输入搜索关键字");
                } else {
                    mHttpRequest(search_et.getText().toString().trim());
                }
            }
        });
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty stored token counts as logged out. Confirm opens the login screen, and
                // cancel only closes the dialog.
                if (getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userToken", "").equals("")) {
                    new AlertDialog.Builder(SearchStandActivity.this).setTitle("提示").setMessage("您还没有登录，请先登录")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(SearchStandActivity.this, LoginActivity.class));
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    // The standard id is parsed as an int, so an id that is not numeric throws
                    // NumberFormatException.
                    new WebAppInterface(SearchStandActivity.this).openDoc(Integer.parseInt(InfoList.get(position).getBzID()));
                }
            }
        });
    }

    private void showTip(String tip) {
        // Removing the adapter hides earlier results while the message is shown.
        search_list.setAdapter(null);
        search_tip.setText(tip);
        search_tip.setVisibility(View.VISIBLE);
    }

    private void mHttpRequest(String keyword) {
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("categoryid", categoryid);
        requestParams.addBodyParameter("keyword", keyword);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("搜索结果", result);
                StandListJson standListJson = new Gson().fromJson(result, StandListJson.class);
                // The code is compared as the string "0", and a missing code throws here.
                if (standListJson.getCode().equals("0")) {
                    InfoList = standListJson.getBzList();
                    // Hides any earlier message before the new results are shown.
                    search_tip.setVisibility(View.GONE);
                    search_list.setAdapter(new BookListAdapter(SearchStandActivity.this, 4, InfoList));
                } else {
                    // Any code other than "0" is shown as no results.
                    showTip("没有找到相关标准");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The list is cleared and the error text is shown where results would be; a null
                // message shows as "null".
                showTip(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
