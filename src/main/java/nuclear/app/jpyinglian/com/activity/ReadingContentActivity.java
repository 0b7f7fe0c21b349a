/*
 * Shows one chapter's HTML in a WebView. It uses a copy saved locally for the same chapter id and
 * logged-in user when one exists, and fetches the chapter from the server otherwise. JavaScript
 * and an "android" bridge object are set on the WebView before any content loads. The collect
 * button opens the favourite popup for this chapter, unless the caller passed DidShow "No".
 */
package nuclear.app.jpyinglian.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.bean.MyApiConfig;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.gsonutil.ReadingContentJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;
import nuclear.app.jpyinglian.com.util.WebAppInterface;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 章节正文：先取本地保存的内容，没有再向服务器请求
 */
public class ReadingContentActivity extends AppCompatActivity {
    @ViewInject(R.id.reading_web)
    private WebView reading_web;
    @ViewInject(R.id.reading_collect)
    private TextView reading_collect;

    /**
     * The chapter id is appended straight onto this URL when the request is made.
     */
    private String Url = MyApiConfig.BASE_URL + "/user/downloadSecond.action?zjid=";
    private String zjid;
    /**
     * Passed on to the favourite popup along with the chapter id.
     */
    StandListInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_content);
        x.view().inject(this);
        zjid = getIntent().getStringExtra("zjid");
        info = (StandListInfo) getIntent().getSerializableExtra("Bzinfo");
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("zjName"));
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the exact value "No" hides the button. A missing extra or any other value keeps it
        // and sets up the click.
        if ("No".equals(getIntent().getStringExtra("DidShow"))) {
            reading_collect.setVisibility(View.GONE);
        } else {
            reading_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReadingContentActivity.this, SelectPicPopupWindow.class);
                    intent.putExtra("info", info);
                    intent.putExtra("Type", "zj");
                    intent.putExtra("zjid", zjid);
                    startActivity(intent);
                }
            });
        }
        // Set up before any content loads, so scripts in saved or downloaded HTML can reach the
        // bridge.
        reading_web.getSettings().setJavaScriptEnabled(true);
        reading_web.addJavascriptInterface(new WebAppInterface(this), "android");

        // Empty when no one is logged in, and then only rows saved with an empty user id can
        // match.
        String userId = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userid", "");
        ContentInfo saved = null;
        try {
            // Both conditions must match, so a chapter saved by one user is not shown to another.
            // findFirst gives null when no row matches.
            saved = x.getDb(((App) getApplicationContext()).getDaoConfig()).selector(ContentInfo.class)
                    .where("zjid", "=", zjid).and("userId", "=", userId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A DbException also leaves saved null, which falls back to the network.
        if (saved != null) {
            showContent(saved.getContent());
        } else {
            mHttpRequest();
        }
    }

    private void showContent(String content) {
        // With a null base URL, the string is loaded as UTF-8 HTML, with no base for relative
        // links.
        reading_web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    private void mHttpRequest() {
        RequestParams requestParams = new RequestParams(Url + zjid);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The downloaded text is only shown here and is not written to the local table.
                ReadingContentJson readingContent = new Gson().fromJson(result, ReadingContentJson.class);
                showContent(readingContent.getResult());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, so the WebView stays blank.
                Log.v("error", ex.toString());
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
