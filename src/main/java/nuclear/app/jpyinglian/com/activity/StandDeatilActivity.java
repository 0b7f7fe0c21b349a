/*
 * Shows the standards under one category. onCreate reads the category id and parent id from the
 * Intent and the login data from the userInfo preferences. mHttpRequest then fetches the child
 * categories, keeps those whose parent id matches, and lays them out as a one-row grid. Picking a
 * grid item, or the first one automatically, builds Url2, and mHttpRequest2 loads that category's
 * first page of standards into the list. Tapping a standard asks for login if no token or cookie
 * is stored, goes straight to the purchased screen for VIP users, and otherwise lets mHttpRequest3
 * ask the server whether the standard was bought.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.adapter.BookListAdapter;
import nuclear.app.jpyinglian.com.adapter.SDTopKindsAdapter;
import nuclear.app.jpyinglian.com.gsonutil.IsBuyJson;
import nuclear.app.jpyinglian.com.gsonutil.StandChildClassifyJson;
import nuclear.app.jpyinglian.com.gsonutil.StandChildClassify_CategoryList;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;
import nuclear.app.jpyinglian.com.gsonutil.StandListJson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also serves as the click listener for the action bar back button through onClick.
 */
public class StandDeatilActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Holds every child category from the last successful category response; only the filtered
     * subset in listInfoF is shown.
     */
    ArrayList<StandChildClassify_CategoryList> listInfo = new ArrayList<StandChildClassify_CategoryList>();//定义标准大类列表集合，装载全部子类信息
    public BookListAdapter adapter;
    private String SearchId;
    private String cyPid;
    /**
     * Standards from the last successful list response; list positions index into it, and the
     * whole list is passed on with the tapped position.
     */
    ArrayList<StandListInfo> InfoList;
    GridView gv_top;
    @ViewInject(R.id.lv_standDetail)
    public ListView lv_standDetail;
    /**
     * Gets the category id appended in onCreate and the company id in mHttpRequest, so the
     * finished URL is only right for one call.
     */
    private String Url = "http://203.0.113.1/api/user/getBzCategory.action?parentid=";
    /**
     * Each selection appends its query to this base, and the response handlers set it back to the
     * base afterwards.
     */
    private String Url2 = "http://203.0.113.1/api/user/getBzListByCategoryId.action?";
    private String Url3 = "http://203.0.113.1/api/user/isbuy.action";
    private String categoryid;
    private String Token;
    private String cookie;
    private String companyid;
    SharedPreferences sharedPreferences;
    /**
     * Written by the purchase check in mHttpRequest3 with its latest answer.
     */
    public boolean isBuy=false;
   StandChildClassifyJson StandChildClassifyInfo;
    HorizontalScrollView mhsv;
    /**
     * Grid positions index into this list, in the order the server returned the categories.
     */
    ArrayList<StandChildClassify_CategoryList> listInfoF=new ArrayList<StandChildClassify_CategoryList>();//定义标准大类的一级节点父类集合

    @ViewInject(R.id.StandDetail_errortv)
    public TextView tv_Error;//错误标志的控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stand_deatil);
        x.view().inject(this);
        Intent intent=getIntent();

        // With a cyId of "12" the URL ends in "parentid=12".
        Url=Url+intent.getStringExtra("cyId");
        categoryid=intent.getStringExtra("cyId");
         cyPid=intent.getStringExtra("cyPid");
        Log.v("mcategoryid",categoryid);
        gv_top=(GridView)findViewById(R.id.gv_layout_SD_choose);//顶部该分类的大类部分
        mhsv=(HorizontalScrollView)findViewById(R.id.sd_hsv_top);
        // Each read defaults to "", so these strings are never null; an empty token or cookie
        // counts as not logged in.
        sharedPreferences=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        Token=sharedPreferences.getString("userToken","");
        cookie=sharedPreferences.getString("userCookie","");
        companyid=sharedPreferences.getString("companyid","");
        initEvent();
        initActionBar();
        // Starts the asynchronous category load; the grid stays empty until the response arrives.
        mHttpRequest();
        gv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category whose cyId is "5" gives "...?categoryid=5&curpage=1&pagesize=20", so
                // only the first page of 20 items is requested.
                Url2=Url2+"categoryid="+listInfoF.get(position).getCyId()+"&curpage=1&pagesize=20";
                SearchId=listInfoF.get(position).getCyId();
                mHttpRequest2();

            }
        });
        lv_standDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both the stored token and the cookie must be non-empty. Otherwise a dialog
                // appears, and confirming it opens LoginActivity on top of this screen.
                if(Token.equals("")||cookie.equals(""))
                {
                    AlertDialog.Builder builder=new AlertDialog.Builder(StandDeatilActivity.this);
                    builder.setMessage("您还没有登录，请先登录");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            StandDeatilActivity.this.startActivity(new Intent(StandDeatilActivity.this, LoginActivity.class));

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener()   {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else{
                    // A stored isvip of exactly "1" skips the server check and opens the purchased
                    // screen with the whole list and the tapped position.
                    if(sharedPreferences.getString("isvip","").equals("1")){
                        Intent intent1=new Intent(StandDeatilActivity.this,StandPaySucceedActivity.class);
                        intent1.putExtra("Info",InfoList);
                        intent1.putExtra("Position",position);
                        startActivity(intent1);
                    }
                    else{
                        // Everyone else goes through the server purchase check before a screen is
                        // chosen.
                        mHttpRequest3(InfoList, position);
                    }


                }

            }

        });

    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();

                break;
            default:
                break;
        }
    }
    /**
     * The search button passes SearchId, which stays null until a category has been chosen or
     * auto-selected.
     */
    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        ImageView search = (ImageView) findViewById(R.id.actionbar_search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StandDeatilActivity.this,SearchStandActivity.class);
                intent.putExtra("categoryid",SearchId);
                startActivity(intent);

            }
        });
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("标准");
    }
    private void initEvent() {

        lv_standDetail.setOnItemClickListener(new LVItemOnClickListener());
    }
    /**
     * Opens DetailActivity without any extras.
     */
    class LVItemOnClickListener implements AdapterView.OnItemClickListener {


        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            StandDeatilActivity.this.startActivity(new Intent(StandDeatilActivity.this, DetailActivity.class));
        }
    };
    private void mHttpRequest()  {
        // With companyid "3" the URL becomes "...parentid=12&companyid=3". The text is appended on
        // every call, so this method relies on being called once.
        Url=Url+"&companyid="+companyid;
        Log.v("获取分类的URL：",Url);
        RequestParams requestParams=new RequestParams(Url);//请求路径
        x.http().get(requestParams, new Callback.CommonCallback<String>() {//使用get方式进行请求
            //请求成功时回调
            public void onSuccess(String result) {

                Log.v("获取标准分类结果：",result);
                Gson gson=new Gson();
                StandChildClassifyInfo=gson.fromJson(result,StandChildClassifyJson.class);
                // A code of 0 counts as success: the scroll row and list are shown and the error
                // text is hidden.
                if(StandChildClassifyInfo.getCode()==0){
                    mhsv.setVisibility(View.VISIBLE);
                    lv_standDetail.setVisibility(View.VISIBLE);
                    tv_Error.setVisibility(View.GONE);
                listInfo = StandChildClassifyInfo.getCategoryList();//定义一级菜单的大类
                    // Keeps only children whose parent id equals the cyPid passed in. listInfoF is
                    // appended to, never cleared, so a second successful response would add
                    // duplicates.
                    for(int i=0;i<listInfo.size();i++){
                        Log.v("LPid",listInfo.get(i).getCyPid());
                        Log.v("TPid",cyPid);
                        if(listInfo.get(i).getCyPid().equals(cyPid)){
                            listInfoF.add(listInfo.get(i));
                        }
                    }
                    final SDTopKindsAdapter gvadapter = new SDTopKindsAdapter(StandDeatilActivity.this,listInfoF);
                    gv_top.setAdapter(gvadapter);
                    // Replaces the listener set in onCreate. setFlag and notifyDataSetChanged
                    // redraw the grid to mark the chosen item before the list is loaded.
                    gv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            gvadapter.setFlag(position);
                            gvadapter.notifyDataSetChanged();
                            Url2=Url2+"categoryid="+listInfoF.get(position).getCyId()+"&curpage=1&pagesize=20";
                            SearchId=listInfoF.get(position).getCyId();
                            mHttpRequest2();

                        }
                    });
                    // Runs only after listInfoF is filled, because the grid width depends on the
                    // number of categories.
                    initMyGridView();

                    // Auto-selects the first category so the list is not empty on entry and search
                    // has an id. With no matching categories, no list request is made.
                    if(listInfoF.size()>0)
                    {
                        SearchId=listInfoF.get(0).getCyId();
                        Url2=Url2+"categoryid="+listInfoF.get(0).getCyId()+"&curpage=1&pagesize=20";
                        mHttpRequest2();
                    }
                    // Resetting here is fine because mHttpRequest2 copies Url2 into its
                    // RequestParams before returning. The next selection then appends to a clean
                    // base.
                    Url2 = "http://203.0.113.1/api/user/getBzListByCategoryId.action?";
                }
                else{
                    // Any non-zero code hides the scroll row and list and shows the error text
                    // instead.
                    mhsv.setVisibility(View.GONE);
                    lv_standDetail.setVisibility(View.GONE);
                    tv_Error.setVisibility(View.VISIBLE);
                    Url2 = "http://203.0.113.1/api/user/getBzListByCategoryId.action?";

                }


            }

            //请求异常回调
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("error",ex.toString());
                // A failed request leaves the screen in the same error state as a non-zero code.
                mhsv.setVisibility(View.GONE);
                lv_standDetail.setVisibility(View.GONE);
                tv_Error.setVisibility(View.VISIBLE);
            }

            public void onCancelled(Callback.CancelledException cex) {

            }

            public void onFinished() {

            }

        });
    }
    /**
     * Uses whatever Url2 holds at call time, so callers must append the category query first.
     */
    private void mHttpRequest2() {
        RequestParams requestParams=new RequestParams(Url2);//请求路径
        Log.v("获取分类的URL：",Url2);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {//使用get方式进行请求
            //请求成功时回调
            public void onSuccess(String result) {
                Log.v("获取标准列表结果",result);
                Gson gson=new Gson();
                StandListJson standListJson=gson.fromJson(result,StandListJson.class);
                // Here the success code is compared as the string "0", not as a number.
                if(standListJson.getCode().equals("0")){
                    InfoList=standListJson.getBzList();
                    lv_standDetail.setVisibility(View.VISIBLE);
                    tv_Error.setVisibility(View.GONE);
                    // A new adapter is built for each response, so the list content is replaced
                    // rather than merged.
                    BookListAdapter adapter=new BookListAdapter(StandDeatilActivity.this,4, InfoList);
                    lv_standDetail.setAdapter(adapter);
                    lv_standDetail.deferNotifyDataSetChanged();
                    Url2 = "http://203.0.113.1/api/user/getBzListByCategoryId.action?";
                }
                else{
                    lv_standDetail.setVisibility(View.GONE);
                    tv_Error.setVisibility(View.VISIBLE);
                    Url2 = "http://203.0.113.1/api/user/getBzListByCategoryId.action?";
                }


            }

            //请求异常回调
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("error",ex.toString());
                // On failure only Url2 is reset; the list and error text keep their previous
                // visibility.
                Url2 = "http://203.0.113.1/api/user/getBzListByCategoryId.action?";
            }

            public void onCancelled(Callback.CancelledException cex) {

            }

            public void onFinished() {

            }

        });
    }

    /**
     * Posts the stored token and the standard's bzid in the body, with the cookie as a header.
     * Position must be a valid index into infoList, because the id is read before the request is
     * sent.
     */
    private void mHttpRequest3(final ArrayList<StandListInfo> infoList, final int Position) {
        RequestParams requestParams = new RequestParams(Url3);
        requestParams.addBodyParameter("token", sharedPreferences.getString("userToken", ""));
        requestParams.addBodyParameter("bzid", infoList.get(Position).getBzID());
        requestParams.addHeader("cookie", sharedPreferences.getString("userCookie", ""));
        Log.v("id",infoList.get(Position).getBzID());
        x.http().post(requestParams, new Callback.CommonCallback<String>()

        {
            @Override
            public void onSuccess(String result) {
                Log.v("该标准是否购买结果", result);
                Gson gson = new Gson();
                IsBuyJson isBuyInfo = gson.fromJson(result, IsBuyJson.class);
                // Both tests must pass: code 1 and that exact message text. Any other reply,
                // including code 1 with a different message, opens DetailActivity.
                if (isBuyInfo.getCode() == 1 & isBuyInfo.getMsg().equals("该标准已被购买")) {
                    isBuy = true;
                    Intent intent1 = new Intent(StandDeatilActivity.this, StandPaySucceedActivity.class);
                    intent1.putExtra("Info", infoList);
                    intent1.putExtra("Position", Position);
                    startActivity(intent1);

                } else {
                    isBuy = false;
                    // A standard that has not been bought opens the detail screen with the same
                    // list and position.
                    Intent intent2 = new Intent(StandDeatilActivity.this, DetailActivity.class);
                    intent2.putExtra("Info", infoList);
                    intent2.putExtra("Position", Position);
                    startActivity(intent2);
                }
                Log.v("IsBuyInfo", isBuyInfo.getMsg());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the tap only logs, and no screen is opened.
                Log.v("error", ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });

    }



    //设置GRIDVIEW的参数
    public void initMyGridView(){
        // Gives each category one column a quarter of the display wide. With a display 1080 px
        // wide and 6 categories, columns are 270 px and the grid is 1620 px, wider than the
        // screen.
        int size=listInfoF.size();
        WindowManager wm=(WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width=wm.getDefaultDisplay().getWidth();
        int itemWidth=width/4;
        int allWidth=itemWidth*size;
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(allWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_top.setLayoutParams(params);
        gv_top.setColumnWidth(itemWidth);
        gv_top.setHorizontalSpacing(0);
        gv_top.setStretchMode(GridView.NO_STRETCH);
        // Setting the column count equal to the number of categories keeps every item in a single
        // row.
        gv_top.setNumColumns(size);
    }
}
