/*
 * Shows a book's chapter tree as a drill-down list. It reads the chapter rows for the book and the
 * current user from the local database, or downloads and stores them first when none are cached.
 * findChapter fills the list with the children of one parent id, starting at "-1" for the top
 * level. Each click on a branch pushes the shown list onto a stack and descends, the back button
 * pops it, and both rebuild a ">"-joined breadcrumb. A click on a leaf opens
 * ReadingContentActivity, and after a download the text of leaf chapters is also fetched and
 * saved.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.adapter.ContentNameListAdpter;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.db.UserIdInfo;
import nuclear.app.jpyinglian.com.db.ZjInfo;
import nuclear.app.jpyinglian.com.gsonutil.ChapterNavigationInfoList;
import nuclear.app.jpyinglian.com.gsonutil.ChapterNavigationJson;
import nuclear.app.jpyinglian.com.gsonutil.ReadingContentJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChapterNavigationActivity extends Activity {
    @ViewInject(R.id.list_contents)
    private ListView list_contents;
    @ViewInject(R.id.tv_contents)
    private TextView tv_contents;
    /**
     * Book passed in under the "Info" extra. Its id keys every query and request, and its name
     * heads the title and the breadcrumb.
     */
    StandListInfo info;
    ChapterNavigationJson CNJsonInfo;
    private String Url = "http://203.0.113.10/api/user/getZjById.action?";
    DbManager db;
    private String content_topInfo = "目录：";
    ArrayList<ChapterNavigationInfoList> ZJlistInfo;
    List<ZjInfo> zjlistinfo;
    /**
     * Chapter rows of this book that were saved for the stored user id. findChapter searches only
     * this list.
     */
    List<ZjInfo> Fzjlistinfo = new ArrayList<ZjInfo>();
    /**
     * Rows currently shown, in adapter order, so a click position indexes straight into it.
     * findChapter assigns a new list rather than clearing this one, so lists already pushed onto
     * LvList keep their contents.
     */
    ArrayList<ZjInfo> FisrstChapterInfoList = new ArrayList<>();
    ArrayList FisrstChapterPositionInfoList = new ArrayList();
    /**
     * Breadcrumb parts: the contents prefix joined with the book name, then one chapter name per
     * level descended.
     */
    ArrayList<String> DirectoryNameList = new ArrayList<>();
    /**
     * Stack of earlier shown lists, one per level descended. When it is empty, the top level is
     * shown.
     */
    ArrayList<ArrayList<ZjInfo>> LvList;
    ArrayList<ZjInfo> listInfoforBack;

    SharedPreferences mSharedPreferences;
    private String userId;
    private String ZJUrl = "http://203.0.113.10/api/user/downloadfirst.action?";

    /**
     * isEx starts false and is read after a download to decide whether the chapters get saved.
     */
    Boolean Hehe,
            isEx = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come after setContentView so the annotated views can be found in the
        // inflated layout.
        setContentView(R.layout.activity_chapter_navigation);
        x.view().inject(this);
        // Read before initActionBar and the breadcrumb, which both use the book name.
        info = (StandListInfo) getIntent().getSerializableExtra("Info");
        db = x.getDb(((App) getApplicationContext()).getDaoConfig());

        // Root entry of the breadcrumb. It is never removed, because back finishes the activity
        // once LvList is empty.
        DirectoryNameList.add(content_topInfo + info.getBzName());
        tv_contents.setText(content_topInfo + info.getBzName());
        initActionBar();
        LvList = new ArrayList<>();
        mSharedPreferences = ChapterNavigationActivity.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Defaults to an empty string when no user is stored, so only rows saved with an empty
        // user id would match.
        userId = mSharedPreferences.getString("userid", "");
        try {
            // On a DbException the list stays null and the download path below is taken.
            zjlistinfo = db.selector(ZjInfo.class).where("bzId", "=", info.getBzID()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (zjlistinfo != null && zjlistinfo.size() != 0) {
            Fzjlistinfo = new ArrayList<>();
            // Keep only rows saved for this user, since the same book may be cached under several
            // user ids.
            for (int i = 0; i < zjlistinfo.size(); i++) {
                if (zjlistinfo.get(i).getUserId().equals(userId)) {
                    Fzjlistinfo.add(zjlistinfo.get(i));
                }
            }

            if (Fzjlistinfo != null && Fzjlistinfo.size() != 0) {
                // "-1" is the parent id of top-level chapters.
                findChapter("-1");
                list_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // "1" marks a chapter with children and "0" a leaf with readable content.
                        // Any other value makes the click do nothing.
                        if (FisrstChapterInfoList.get(position).getHasnext().equals("1")) {
                            // Push the list being left before findChapter replaces the field, so
                            // back can restore it.
                            LvList.add(FisrstChapterInfoList);
                            DirectoryNameList.add(FisrstChapterInfoList.get(position).getZjName());
                            findChapter(FisrstChapterInfoList.get(position).getZjId());
                            String dir = "";
                            list_contents.deferNotifyDataSetChanged();
                            // Join the parts with ">". For example, parts [P, A, B] give "P>A>B".
                            for (int i = 0; i < DirectoryNameList.size(); i++) {
                                if (i == 0) {
                                    dir = dir.concat(DirectoryNameList.get(i));
                                } else
                                    dir = dir.concat(">" + DirectoryNameList.get(i));
                            }
                            tv_contents.setText(dir);

                        } else if (FisrstChapterInfoList.get(position).getHasnext().equals("0")) {
                            // ReadingContentActivity receives the chapter id as a string, the
                            // chapter name and the book under these keys.
                            Intent intent = new Intent(ChapterNavigationActivity.this, ReadingContentActivity.class);
                            intent.putExtra("zjid", FisrstChapterInfoList.get(position).getZjId() + "");
                            intent.putExtra("zjName", FisrstChapterInfoList.get(position).getZjName());
                            intent.putExtra("Bzinfo", info);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // Rows exist for this book but none for this user, so they are downloaded.
                mZJHttpRequest();
            }
        } else {/*注:没有查询到对应bzid原因只有一个为数据库中没有该条,所以需要与服务器请求并存入数据库*/
            mZJHttpRequest();
        }


    }

    private void initActionBar() {
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText(info.getBzName());
        ImageView search = (ImageView) findViewById(R.id.actionbar_search);
        search.setVisibility(View.INVISIBLE);
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("执行执行执行", "111111111111111111");
                // At the top level, back leaves the screen. Otherwise it goes up one level.
                if (LvList.size() == 0)

                //点击返回只结束当前活动
                {
                    ChapterNavigationActivity.this.finish();
                } else {

                    // Pop the parent level's list. It still holds the rows that were shown when
                    // the user descended from it.
                    listInfoforBack = LvList.get(LvList.size() - 1);
                    LvList.remove(LvList.size() - 1);

                    // The adapter gets a copy while the field keeps the popped list. Click
                    // positions still match because both have the same order.
                    ArrayList contentNameList = new ArrayList<>();
                    for (int i = 0; i < listInfoforBack.size(); i++) {
                        contentNameList.add(listInfoforBack.get(i));
                    }
                    FisrstChapterInfoList = listInfoforBack;
                    ContentNameListAdpter adapter = new ContentNameListAdpter(ChapterNavigationActivity.this, contentNameList);
                    list_contents.setAdapter(adapter);
                    list_contents.deferNotifyDataSetChanged();
                    // Drop the name of the level just left, keeping one breadcrumb entry per stack
                    // level plus the root.
                    DirectoryNameList.remove(DirectoryNameList.size() - 1);
                    String dir = "";
                    for (int i = 0; i < DirectoryNameList.size(); i++) {
                        if (i == 0) {
                            dir = dir.concat(DirectoryNameList.get(i));
                        } else
                            dir = dir.concat(">" + DirectoryNameList.get(i));
                    }
                    tv_contents.setText(dir);
                }
            }
        });

    }

    private void getListData() {
    }

    private void findChapter(String pid) {

        Log.v("righthere?", "nonononnonnoono");
        // Fresh list for the children of pid, with matches kept in the order of Fzjlistinfo. If
        // nothing matches, the list view shows no rows.
        FisrstChapterInfoList = new ArrayList<ZjInfo>();
        Log.v("righthere?", "okokokkokookk");
        for (int i = 0; i < Fzjlistinfo.size(); i++) {
            Log.v("zjlistinfo执行", "" + i);
            if (Fzjlistinfo.get(i).getpId().equals(pid)) {
                Log.v("equals执行2", "" + i);
                FisrstChapterInfoList.add(Fzjlistinfo.get(i));

            }
        }
        // A new adapter is set on every call instead of updating the previous one.
        ContentNameListAdpter wadapter = new ContentNameListAdpter(ChapterNavigationActivity.this, FisrstChapterInfoList);
        list_contents.setAdapter(wadapter);
        list_contents.deferNotifyDataSetChanged();

    }

    private void mZJHttpRequest() {
        // The book's chapter list is requested with its bzid as a query parameter. The call is
        // asynchronous, and the body arrives in onSuccess.
        RequestParams requestParams = new RequestParams(ZJUrl + "bzid=" + info.getBzID());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("CNresult", result);
                Gson gson = new Gson();
                CNJsonInfo = gson.fromJson(result, ChapterNavigationJson.class);
                // Only code 0 is handled. Any other code leaves the list empty.
                if (CNJsonInfo.getCode() == 0) {
                    /*judge user*/
                    /*write to DB*/
                    ZJlistInfo = CNJsonInfo.getResult();
                    try {
                        // Looks up the user in UserIdInfo. Finding no row sets isEx to false; a
                        // DbException is only logged.
                        List<UserIdInfo> museridInfo = db.selector(UserIdInfo.class).where("userId", "=", userId).findAll();
                        if (museridInfo == null || museridInfo.size() == 0) {
                            isEx = false;
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.v("?????????????", isEx + "");
                    Log.v("????????????????", ZJlistInfo.size() + "");
                    // Each downloaded chapter becomes a ZjInfo row tagged with the book id and
                    // user id. A failed save is logged and the loop continues with the next
                    // chapter.
                    if (isEx == false) {/*process,find data in http and save to db*/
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
                                db.save(zjinfo);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Selects every leaf row in the table, with no book or user filter,
                            // and requests the content of each. Each request saves its own result
                            // when its response arrives.
                            List<ZjInfo> ZjInfoListForContent = db.selector(ZjInfo.class).where("hasnext", "=", "0").findAll();
                            if (ZjInfoListForContent != null && ZjInfoListForContent.size() != 0) {
                                for (int j = 0; j < ZjInfoListForContent.size(); j++) {
                                    mContentHttpRequest(ZjInfoListForContent.get(j).getZjId());
                                    Log.v("ZjInfoListForContent j:", j + "");
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.v("执行11", "ok");
                    try {
                        Log.v("执行22", "ok");
                        // Re-read from the database so the rows shown are the stored ones just
                        // saved.
                        zjlistinfo = db.selector(ZjInfo.class).where("bzId", "=", info.getBzID()).findAll();
                        Log.v("执行333", "ok");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    Log.v("zjlistinfo", zjlistinfo.size() + "");
                    // Matches are appended to Fzjlistinfo, which onCreate left empty on every path
                    // that leads here.
                    for (int i = 0; i < zjlistinfo.size(); i++) {
                        Log.v("执行444", "ok");
                        if (zjlistinfo.get(i).getUserId().equals(userId)) {
                            Log.v("执行555", "ok");
                            Fzjlistinfo.add(zjlistinfo.get(i));
                        }
                        Log.v("执行666", "ok");
                    }
                    // Show the top level of the freshly stored tree.
                    findChapter("-1");
                    Log.v("执行33", "ok");
                    // Same click handling as in onCreate, attached here only after the rows are
                    // shown.
                    list_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (FisrstChapterInfoList.get(position).getHasnext().equals("1")) {
                                LvList.add(FisrstChapterInfoList);
                                DirectoryNameList.add(FisrstChapterInfoList.get(position).getZjName());
                                findChapter(FisrstChapterInfoList.get(position).getZjId());
                                String dir = "";
                                list_contents.deferNotifyDataSetChanged();
                                for (int i = 0; i < DirectoryNameList.size(); i++) {
                                    if (i == 0) {
                                        dir = dir.concat(DirectoryNameList.get(i));
                                    } else
                                        dir = dir.concat(">" + DirectoryNameList.get(i));
                                }
                                tv_contents.setText(dir);

                            } else if (FisrstChapterInfoList.get(position).getHasnext().equals("0")) {
                                Intent intent = new Intent(ChapterNavigationActivity.this, ReadingContentActivity.class);
                                intent.putExtra("zjid", FisrstChapterInfoList.get(position).getZjId() + "");
                                intent.putExtra("zjName", FisrstChapterInfoList.get(position).getZjName());
                                intent.putExtra("Bzinfo", info);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed chapter download is only logged. The list stays empty and nothing
                // retries.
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

    private void mContentHttpRequest(String ZjId) {
        // Content for one leaf chapter is requested by its zjid.
        String Url = "http://203.0.113.10/api/user/downloadSecond.action?zjid=";
        Url = Url + ZjId;
        RequestParams requestParams = new RequestParams(Url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The result is stored as returned, together with the chapter id and user id, so
                // it can later be found by zjid. A failed save is only logged.
                ReadingContentJson ReadingContent = gson.fromJson(result, ReadingContentJson.class);
                ContentInfo mCInfo = new ContentInfo();
                mCInfo.setContent(ReadingContent.getResult());
                mCInfo.setZjid(ZjId);
                mCInfo.setUserId(userId);
                try {
                    db.save(mCInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed content request is logged and no row is saved for that chapter.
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
