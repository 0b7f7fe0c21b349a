/*
 * Runs the main screen's four tabs: a standards category list loaded from the server, a frame that
 * hosts the reading or focused fragment, and a "mine" panel with member, settings and push-message
 * entries. Each tab change shows one of the three containers, hides the other two, and sets the
 * action bar title from the checked radio button's text. The category list is fetched once in
 * onCreate, and tapping a row opens the detail screen for that category. Push messages are read
 * from the local database every time the mine tab is selected.
 */
package nuclear.app.jpyinglian.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import nuclear.app.jpyinglian.com.activity.StandDeatilActivity;
import nuclear.app.jpyinglian.com.activity.SystemSettingActivity;
import nuclear.app.jpyinglian.com.activity.VIPCenterActivity;
import nuclear.app.jpyinglian.com.adapter.InfoAdapter;
import nuclear.app.jpyinglian.com.adapter.StandListAdapter;
import nuclear.app.jpyinglian.com.bean.MyApiConfig;
import nuclear.app.jpyinglian.com.db.PushInfo2;
import nuclear.app.jpyinglian.com.fragments.FocusedFragment;
import nuclear.app.jpyinglian.com.fragments.ReadingFragment;
import nuclear.app.jpyinglian.com.gsonutil.StandChildClassifyJson;
import nuclear.app.jpyinglian.com.gsonutil.StandClassify_CategoryList;
import nuclear.app.jpyinglian.com.widget.SettingItem;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页：标准分类、阅读、收藏、我的（会员中心、系统设置、推送消息）
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The annotated views stay null until x.view().inject runs in onCreate.
     */
    @ViewInject(R.id.main_category_list)
    private ListView main_category_list;
    @ViewInject(R.id.main_fragment)
    private FrameLayout main_fragment;
    @ViewInject(R.id.main_mine)
    private LinearLayout main_mine;
    @ViewInject(R.id.main_push_list)
    private ListView main_push_list;
    @ViewInject(R.id.main_tabs)
    private RadioGroup main_tabs;
    @ViewInject(R.id.main_vip)
    private SettingItem main_vip;
    @ViewInject(R.id.main_setting)
    private SettingItem main_setting;

    /**
     * Asks for the top-level categories only, using the fixed parentid of 0.
     */
    private String Url = MyApiConfig.BASE_URL + "/user/getBzCategory.action?parentid=0";
    /**
     * Set only after a response with code 0, and the same list backs the adapter, so a row
     * position indexes the matching category. Before that it is null, but the list has no rows to
     * click.
     */
    ArrayList<StandClassify_CategoryList> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because injection looks the annotated ids up in the
        // inflated layout.
        x.view().inject(this);
        ((TextView) findViewById(R.id.titleText)).setText("标准");
        main_tabs.setOnCheckedChangeListener(this);
        main_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, VIPCenterActivity.class));
            }
        });
        main_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SystemSettingActivity.class));
            }
        });
        // Each row passes its category's cyId to the detail screen as extras.
        main_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, StandDeatilActivity.class);
                intent.putExtra("cyId", categoryList.get(position).getCyId());
                intent.putExtra("cyPid", categoryList.get(position).getCyId());
                startActivity(intent);
            }
        });
        // The request is asynchronous, so the list stays empty until onSuccess sets an adapter.
        mHttpRequest();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The reading and focused tabs share main_fragment, so that container is visible for
        // either one.
        main_category_list.setVisibility(checkedId == R.id.main_tab_stand ? View.VISIBLE : View.GONE);
        main_fragment.setVisibility(checkedId == R.id.main_tab_reading || checkedId == R.id.main_tab_focused ? View.VISIBLE : View.GONE);
        main_mine.setVisibility(checkedId == R.id.main_tab_mine ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.titleText)).setText(((TextView) findViewById(checkedId)).getText());
        if (checkedId == R.id.main_tab_reading) {
            // Each selection creates a new fragment, and replace discards the one shown before.
            showFragment(new ReadingFragment());
        } else if (checkedId == R.id.main_tab_focused) {
            showFragment(new FocusedFragment());
        } else if (checkedId == R.id.main_tab_mine) {
            // Reading the database again on every selection makes newly stored messages appear.
            showPushInfo();
        }
    }

    /**
     * Uses commit, which runs the transaction asynchronously after the current work on the main
     * thread.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
    }

    private void showPushInfo() {
        // Stays null when the query throws, and the null check below also covers findAll returning
        // null.
        List<PushInfo2> pushInfos = null;
        try {
            pushInfos = x.getDb(((App) getApplicationContext()).getDaoConfig()).selector(PushInfo2.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Copies the rows into an ArrayList for the adapter, or passes null when nothing was
        // loaded.
        main_push_list.setAdapter(new InfoAdapter(this, pushInfos == null ? null : new ArrayList<>(pushInfos)));
    }

    private void mHttpRequest() {
        // The callbacks touch views directly.
        x.http().get(new RequestParams(Url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("获取标准分类结果：", result);
                StandChildClassifyJson classifyJson = new Gson().fromJson(result, StandChildClassifyJson.class);
                // Any non-zero code leaves categoryList unchanged and the list without an adapter.
                if (classifyJson.getCode() == 0) {
                    categoryList = new ArrayList<StandClassify_CategoryList>(classifyJson.getCategoryList());
                    main_category_list.setAdapter(new StandListAdapter(MainActivity.this, categoryList));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, so the category list stays empty and nothing is shown to
                // the user.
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
