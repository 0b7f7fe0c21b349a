/*
 * Shows the detail page for one StandListInfo item chosen from a list passed in by the Intent, and
 * lets the user open or download it. Both the free-read and loading buttons run the same steps. If
 * Wi-Fi is connected, the local xUtils database is checked for UserIdInfo and BzInfo rows for the
 * stored user id. If the item is already recorded, ChapterNavigationActivity opens at once.
 * Otherwise a BzInfo row is saved and mZJHttpRequest fetches the chapter list, saves ZjInfo rows,
 * and starts one mContentHttpRequest per entry whose hasnext is "0". Without Wi-Fi, dialog() asks
 * for confirmation before running a shorter form of the same check.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.db.UserIdInfo;
import nuclear.app.jpyinglian.com.db.ZjInfo;
import nuclear.app.jpyinglian.com.gsonutil.ChapterNavigationInfoList;
import nuclear.app.jpyinglian.com.gsonutil.ChapterNavigationJson;
import nuclear.app.jpyinglian.com.gsonutil.ReadingContentJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Every clickable view on the page, including the header back and menu views set up in
 * initActionBar, sends its clicks to the single onClick below, which dispatches on the view id.
 */
public class StandPaySucceedActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Fields marked with ViewInject stay null until x.view().inject(this) runs in onCreate.
     */
    @ViewInject(R.id.paysucceed_img_context)
    private ImageView img_head;
    @ViewInject(R.id.paysucceed_tv_top_zhangjie)
    private TextView top_name;
    @ViewInject(R.id.paysucceed_tv_top_bzName)
    private TextView top_owner;
    @ViewInject(R.id.paysucceed_tv_price)
    private TextView top_price;
    @ViewInject(R.id.paysucceed_btn_freeRead)
    private TextView paysucceed_btn_freeRead;
    @ViewInject(R.id.paysucceed_joinUs)
    private TextView paysucceed_joinUs;
    @ViewInject(R.id.paysucceed_detail_intro)
    private TextView tv_intro;
    @ViewInject(R.id.paysucceed_actionbar_menus)
    private ImageView paysucceed_actionbar_menus;
    @ViewInject(R.id.list_contents)
    private ListView list_contents;
    /**
     * Not annotated, so onCreate looks it up by hand with findViewById.
     */
    TextView btn_loading;
    BzInfo Bzinfo;
    DbManager db;
    /**
     * The whole list from the calling screen; only the entry at the "Position" extra is used, and
     * it is kept in info.
     */
    ArrayList<StandListInfo> Infos;
    /**
     * The selected item. The click handlers, dialog() and both HTTP callbacks read its BzID, name,
     * icon, number and owner.
     */
    StandListInfo info;
    /**
     * Filled from each chapter-list response in mZJHttpRequest; its getResult() becomes
     * ZJlistInfo.
     */
    ChapterNavigationJson CNJsonInfo;
    ArrayList<ChapterNavigationInfoList> ZJlistInfo;
    /**
     * The base URL ends in "?", so mZJHttpRequest can append "bzid=" plus the id directly as the
     * query string.
     */
    private String ZJUrl = "http://203.0.113.10/api/user/downloadfirst.action?";
    /**
     * Set by mZJHttpRequest to record whether ZjInfo rows for this item already belong to the
     * current user. It is a field, so its value carries over between calls.
     */
    Boolean isEx = false;
    SharedPreferences mSharedPreferences;
    /**
     * Read once in onCreate from the "userInfo" preferences; it is the empty string when no user
     * id is stored, and that value is still used in every query and saved row.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stand_pay_succeed);
        // Must follow setContentView, because injection looks up the annotated ids in the inflated
        // layout; initActionBar relies on paysucceed_actionbar_menus being injected here.
        x.view().inject(this);
        mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = mSharedPreferences.getString("userid","");
        initActionBar();
        Intent intent = getIntent();
        // The "Info" extra must be a non-null list that holds an element at the "Position" index;
        // otherwise the get on the next lines throws.
        Infos = (ArrayList<StandListInfo>)intent.getSerializableExtra("Info");
        // Defaults to 0 when the caller sent no position, so the first list entry is shown.
        int position = intent.getIntExtra("Position",0);
        info = Infos.get(position);
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.failimg)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.failimg)//加载失败后默认显示图片
                .setUseMemCache(true)//如果设置为false，就不会被缓存到内存中
                .setCircular(false)//图片不显示为圆形
                .setIgnoreGif(false)//是否忽略GIF格式的图片
                .build();
        // The icon path from the item is relative and is appended to the server root. The failimg
        // drawable shows while loading and after a failed load.
        x.image().bind(img_head,"http://203.0.113.10/" +info.getBzIcon(),options);
        top_name.setText(info.getBzName());
        top_owner.setText(info.getBzOwner());
        top_price.setText(info.getBzPrice());
        tv_intro.setText(info.getBzIntro());
        btn_loading = (TextView) findViewById(R.id.paysucceed_btn_loading);
        btn_loading.setOnClickListener(this);
        paysucceed_btn_freeRead.setOnClickListener(this);
        // The database comes from the application's DaoConfig. It is assigned in onCreate, before
        // any click can reach onClick, dialog() or the HTTP callbacks that use it.
        db = x.getDb(((App)getApplicationContext()).getDaoConfig());
        paysucceed_joinUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids handled here are the ones given listeners in onCreate and initActionBar; any
        // other id matches no case and does nothing.
        switch (v.getId()){
            case R.id.paysucceed_joinUs:

                startActivity(new Intent(StandPaySucceedActivity.this, VIPCenterActivity.class));
                break;
            // Passes the selected item to SelectPicPopupWindow with Type "bz" so that screen knows
            // what kind of object it received.
            case R.id.paysucceed_actionbar_menus: {
                Intent intent = new Intent(StandPaySucceedActivity.this, SelectPicPopupWindow.class);
                intent.putExtra("info",info);
                intent.putExtra("Type","bz");
                startActivity(intent);
                break;
            }
            case R.id.paysucceed_actionbar_back:
                StandPaySucceedActivity.this.finish();
                break;
            // The free-read path. Any DbException thrown inside the try ends the click without
            // navigation.
            case R.id.paysucceed_btn_freeRead:
                if (isWiFiActive(StandPaySucceedActivity.this))
                {
                    try {
                        // An empty result means this user id has not been recorded locally yet.
                        List<UserIdInfo>isIdExInfo = db.selector(UserIdInfo.class).where("userId","=",userId).findAll();
                        if(isIdExInfo==null||isIdExInfo.size()==0){
                            UserIdInfo mUserIdInfo = new UserIdInfo();
                            mUserIdInfo.setUserId(userId);
                            // Saving the id here means the next click for the same user takes the
                            // else branch at the outer if.
                            db.save(mUserIdInfo);
                            // This lookup is filtered only by userId, so any BzInfo row for the
                            // user, whatever its bzid, is enough to go straight to chapter
                            // navigation.
                            List<BzInfo> isBzExInfo = db.selector(BzInfo.class).where("userId", "=", userId).findAll();
                            if(isBzExInfo!=null&&isBzExInfo.size()!=0){
                                Intent intent1 = new Intent(StandPaySucceedActivity.this, ChapterNavigationActivity.class);
                                intent1.putExtra("Info",info);
                                startActivity(intent1);

                            }else{
                                // No row exists for the user yet: a BzInfo is built from the
                                // selected item, stamped with the current time in epoch
                                // milliseconds, and saved. Then mZJHttpRequest downloads the
                                // chapter list and opens navigation when it succeeds.
                                BzInfo bzinfo = new BzInfo();
                                bzinfo.setUserId(userId);
                                bzinfo.setBzid(info.getBzID());
                                bzinfo.setBzName(info.getBzName());
                                bzinfo.setImg(info.getBzIcon());
                                bzinfo.setBzNo(info.getBzNumber());
                                bzinfo.setBzOwenr(info.getBzOwner());
                                long nowTime = Calendar.getInstance().getTimeInMillis();
                                Log.v("nowTime", "" + nowTime);
                                bzinfo.setLoadingTime(nowTime);
                                db.save(bzinfo);
                                mZJHttpRequest();
                            }
                        }else {
                            // Known user: all of the user's BzInfo rows are loaded, and the loop
                            // below keeps only those whose bzid equals the selected item's BzID.
                            List<BzInfo> isBzExInfo = db.selector(BzInfo.class).where("userId", "=", userId).findAll();
                            List<BzInfo> isMyBzExInfo = new ArrayList<>();
                            if(isBzExInfo!=null&&isBzExInfo.size()!=0){
                                for(int i=0;i<isBzExInfo.size();i++){
                                    // Every stored row must have a non-null bzid, since equals is
                                    // called on it.
                                    if(isBzExInfo.get(i).getBzid().equals(info.getBzID())){
                                       isMyBzExInfo.add(isBzExInfo.get(i));
                                    }
                                }
                                // A match means this item was saved earlier, so no download is
                                // made. For example, rows with bzid "3" and "5" and a selected
                                // BzID "5" give one match and navigation opens.
                                if(isMyBzExInfo!=null&&isMyBzExInfo.size()!=0){
                                    Intent intent1 = new Intent(StandPaySucceedActivity.this, ChapterNavigationActivity.class);
                                    intent1.putExtra("Info",info);
                                    startActivity(intent1);
                                }else{
                                    BzInfo bzinfo = new BzInfo();
                                    bzinfo.setUserId(userId);
                                    bzinfo.setBzid(info.getBzID());
                                    bzinfo.setBzName(info.getBzName());
                                    bzinfo.setImg(info.getBzIcon());
                                    bzinfo.setBzNo(info.getBzNumber());
                                    bzinfo.setBzOwenr(info.getBzOwner());
                                    long nowTime = Calendar.getInstance().getTimeInMillis();
                                    Log.v("nowTime", "" + nowTime);
                                    bzinfo.setLoadingTime(nowTime);
                                    db.save(bzinfo);
                                    mZJHttpRequest();
                                }
                            }else{
                                // The user id is known but has no BzInfo rows at all, so the item
                                // is recorded and downloaded as in the first-time branch.
                                BzInfo bzinfo = new BzInfo();
                                bzinfo.setUserId(userId);
                                bzinfo.setBzid(info.getBzID());
                                bzinfo.setBzName(info.getBzName());
                                bzinfo.setImg(info.getBzIcon());
                                bzinfo.setBzNo(info.getBzNumber());
                                bzinfo.setBzOwenr(info.getBzOwner());
                                long nowTime = Calendar.getInstance().getTimeInMillis();
                                Log.v("nowTime", "" + nowTime);
                                bzinfo.setLoadingTime(nowTime);
                                db.save(bzinfo);
                                mZJHttpRequest();
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without Wi-Fi nothing is read or saved here; dialog() does its own lookup
                    // only if the user confirms.
                    dialog();
                }
                break;
            // Runs the same steps as the free-read case above, so a change to one branch has to be
            // made in the other too.
            case R.id.paysucceed_btn_loading:

                if(isWiFiActive(StandPaySucceedActivity.this))
                {
                    try {
                        List<UserIdInfo>isIdExInfo = db.selector(UserIdInfo.class).where("userId","=",userId).findAll();
                        if(isIdExInfo==null||isIdExInfo.size()==0){
                            UserIdInfo mUserIdInfo = new UserIdInfo();
                            mUserIdInfo.setUserId(userId);
                            db.save(mUserIdInfo);
                            List<BzInfo> isBzExInfo = db.selector(BzInfo.class).where("userId", "=", userId).findAll();
                            if(isBzExInfo!=null&&isBzExInfo.size()!=0){
                                Intent intent = new Intent(StandPaySucceedActivity.this, ChapterNavigationActivity.class);
                                intent.putExtra("Info",info);
                                startActivity(intent);

                            }else{
                                BzInfo bzinfo = new BzInfo();
                                bzinfo.setUserId(userId);
                                bzinfo.setBzid(info.getBzID());
                                bzinfo.setBzName(info.getBzName());
                                bzinfo.setImg(info.getBzIcon());
                                bzinfo.setBzNo(info.getBzNumber());
                                bzinfo.setBzOwenr(info.getBzOwner());
                                long nowTime = Calendar.getInstance().getTimeInMillis();
                                Log.v("nowTime", "" + nowTime);
                                bzinfo.setLoadingTime(nowTime);
                                db.save(bzinfo);
                                mZJHttpRequest();
                            }
                        }else {
                            List<BzInfo> isBzExInfo = db.selector(BzInfo.class).where("userId", "=", userId).findAll();
                            List<BzInfo> isMyBzExInfo = new ArrayList<>();
                            if(isBzExInfo!=null&&isBzExInfo.size()!=0){
                                for(int i=0;i<isBzExInfo.size();i++){
                                    if(isBzExInfo.get(i).getBzid().equals(info.getBzID())){
                                        isMyBzExInfo.add(isBzExInfo.get(i));
                                    }
                                }
                                if(isMyBzExInfo!=null&&isMyBzExInfo.size()!=0){
                                    Intent intent = new Intent(StandPaySucceedActivity.this, ChapterNavigationActivity.class);
                                    intent.putExtra("Info",info);
                                    startActivity(intent);

                                }else{
                                    BzInfo bzinfo = new BzInfo();
                                    bzinfo.setUserId(userId);
                                    bzinfo.setBzid(info.getBzID());
                                    bzinfo.setBzName(info.getBzName());
                                    bzinfo.setImg(info.getBzIcon());
                                    bzinfo.setBzNo(info.getBzNumber());
                                    bzinfo.setBzOwenr(info.getBzOwner());
                                    long nowTime = Calendar.getInstance().getTimeInMillis();
                                    Log.v("nowTime", "" + nowTime);
                                    bzinfo.setLoadingTime(nowTime);
                                    db.save(bzinfo);
                                    mZJHttpRequest();
                                }
                            }else{
                                BzInfo bzinfo = new BzInfo();
                                bzinfo.setUserId(userId);
                                bzinfo.setBzid(info.getBzID());
                                bzinfo.setBzName(info.getBzName());
                                bzinfo.setImg(info.getBzIcon());
                                bzinfo.setBzNo(info.getBzNumber());
                                bzinfo.setBzOwenr(info.getBzOwner());
                                long nowTime = Calendar.getInstance().getTimeInMillis();
                                Log.v("nowTime", "" + nowTime);
                                bzinfo.setLoadingTime(nowTime);
                                db.save(bzinfo);
                                mZJHttpRequest();
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog();
                }
                break;
        }
    }

    /**
     * Sets the header title, shows the back icon, and sends clicks on the back and menu icons to
     * onClick. It must run after injection, because it uses the injected menu view.
     */
    private void initActionBar(){
        TextView titleTv = (TextView)findViewById(R.id.titleText);
        titleTv.setText("详情");
        ImageView iv_back = (ImageView) findViewById(R.id.paysucceed_actionbar_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        paysucceed_actionbar_menus.setOnClickListener(this);
    }


    /**
     * Confirm/cancel prompt shown when no Wi-Fi connection is found. Only the confirm button
     * touches the database or network.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StandPaySucceedActivity.this);
        builder.setMessage("当前状态下没有接入wifi，确认使用流量浏览？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the database work, so it closes whatever the
                // outcome.
                dialog.dismiss();
                try {
                    Log.v("bzid", info.getBzID());
                    // Unlike the Wi-Fi path, this query filters by both bzid and userId in SQL,
                    // and no UserIdInfo row is checked or saved.
                    List<BzInfo> isExInfo = db.selector(BzInfo.class).where("bzid", "=", info.getBzID()).and("userId", "=", userId).findAll();
                    if(isExInfo!=null&&isExInfo.size()!=0){
                        Log.v("size",""+isExInfo.size());
                        Intent intent = new Intent(StandPaySucceedActivity.this, ChapterNavigationActivity.class);
                        intent.putExtra("Info",info);
                        startActivity(intent);

                    }else {
                        // The item is not recorded for this user yet: the same BzInfo is built and
                        // saved as in onClick, then the chapter download starts.
                        BzInfo bzinfo = new BzInfo();
                        bzinfo.setUserId(userId);
                        bzinfo.setBzid(info.getBzID());
                        bzinfo.setBzName(info.getBzName());
                        bzinfo.setImg(info.getBzIcon());
                        bzinfo.setBzNo(info.getBzNumber());
                        bzinfo.setBzOwenr(info.getBzOwner());
                        long nowTime = Calendar.getInstance().getTimeInMillis();
                        Log.v("nowTime",""+nowTime);
                        bzinfo.setLoadingTime(nowTime);
                        db.save(bzinfo);
                        mZJHttpRequest();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mDia = builder.create();
        mDia.show();
    }


    /**
     * Returns true only when some network reported by the system has type name "WIFI" and is
     * connected. For example, a connected mobile network with Wi-Fi off gives false. A null
     * manager or a null network array also gives false.
     */
    public static boolean isWiFiActive(Context inContext) {
        // The application context is used for the system-service lookup instead of the calling
        // activity.
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Downloads the chapter list for the selected item. For a BzID of "12" the request query is
     * "bzid=12". It is called only after a BzInfo row has been saved.
     */
    private void mZJHttpRequest() {
        RequestParams requestParams = new RequestParams(ZJUrl + "bzid=" + info.getBzID());
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("CNresult",result);
                Gson gson = new Gson();
                // Only a response code of 0 is handled. Any other code ends the callback with no
                // rows saved and no navigation.
                CNJsonInfo = gson.fromJson(result,ChapterNavigationJson.class);
                if(CNJsonInfo.getCode()==0){
                    ZJlistInfo = CNJsonInfo.getResult();
                    List<ZjInfo> zjlistinfo = null;
                    try {
                         // If this query throws, zjlistinfo stays null and the code below treats
                         // it as having no rows.
                         zjlistinfo = db.selector(ZjInfo.class).where("bzId","=",info.getBzID()).findAll();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // isEx becomes true if any row for this item belongs to the current user. When
                    // rows exist but none match, isEx keeps whatever value it had from before.
                    if(zjlistinfo!=null&&zjlistinfo.size()!=0){
                        for(int i=0;i<zjlistinfo.size();i++){
                            if(zjlistinfo.get(i).getUserId().equals(userId)){
                                isEx = true;
                            }
                        }
                    }else{
                        // Cleared only when no rows exist at all for this bzId.
                        isEx = false;
                    }
                    Log.v("?????????????",""+isEx);
                    Log.v("????????????????",""+ZJlistInfo.size());
                    // Chapter rows are written only when the user has none for this item yet,
                    // which stops a repeat download from saving the same entries again.
                    if(!isEx) {
                        for (int i = 0; i < ZJlistInfo.size(); i++) {
                            try {
                                Log.v(">>>>>", "执行？？？？");
                                ZjInfo zjinfo = new ZjInfo();
                                zjinfo.setBzId(info.getBzID());
                                zjinfo.setZjName(ZJlistInfo.get(i).getZjName());
                                zjinfo.setHasnext(ZJlistInfo.get(i).getHasnext());
                                zjinfo.setpId(ZJlistInfo.get(i).getZjPid());
                                zjinfo.setZjId(ZJlistInfo.get(i).getZjId());
                                zjinfo.setUserId(userId);
                                Log.v("pid", ZJlistInfo.get(i).getZjPid());


                                // Each entry is saved on its own, so a DbException skips only that
                                // entry and the loop goes on.
                                db.save(zjinfo);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Reads back the rows just saved and keeps those for this item and
                            // user whose hasnext is "0"; each of them gets its own content
                            // request.
                            List<ZjInfo> ZjInfoListForContent = db.selector(ZjInfo.class).where("hasnext","=","0").and("bzId","=",info.getBzID()).and("userId","=",userId).findAll();
                            if(ZjInfoListForContent!=null&&ZjInfoListForContent.size()!=0){
                                for(int j=0;j<ZjInfoListForContent.size();j++) {
                                    mContentHttpRequest(ZjInfoListForContent.get(j).getZjId());
                                }
                            }

                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    // Navigation starts as soon as the content requests are sent, without waiting
                    // for them to finish. It also runs when isEx was true and nothing was saved.
                    Intent intent = new Intent(StandPaySucceedActivity.this, ChapterNavigationActivity.class);
                    intent.putExtra("Info", info);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged; no row is saved and the user stays on this
                // page.
                Log.v("error",ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Fetches the content for one chapter id and saves it as a ContentInfo row for the current
     * user. ZjId is final so the callback can use it, and it is appended to the query, so an id of
     * "7" gives "zjid=7".
     */
    private void mContentHttpRequest(final String ZjId){
        String Url = "http://203.0.113.10/api/user/downloadSecond.action?zjid=";
        Url +=ZjId;
        RequestParams requestParams = new RequestParams(Url);
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The response code is not checked here; whatever getResult returns is stored as
                // the content.
                ReadingContentJson ReadingContent = gson.fromJson(result,ReadingContentJson.class);
                ContentInfo mCInfo = new ContentInfo();
                mCInfo.setContent(ReadingContent.getResult());
                mCInfo.setZjid(ZjId);
                mCInfo.setUserId(userId);
                try {
                    // A failed save is only printed. No other rows depend on this one, so the
                    // remaining content requests go ahead.
                    db.save(mCInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, so a failed chapter simply has no ContentInfo row.
                Log.v("error",ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
