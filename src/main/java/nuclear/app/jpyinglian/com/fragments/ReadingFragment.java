/*
 * Shows a list of standards in one of two modes chosen by a radio group. One mode shows cached
 * standards read from the local xUtils database and filtered to the reading user id; the other
 * shows purchased items fetched over HTTP and filtered to type "bz". onCreate must run first,
 * because it opens the database and loads userid, token and the reading user id from the
 * "userInfo" preferences that both the listener and onCreateView read. Tapping an entry in either
 * mode fills the shared StandListInfo and starts ChapterNavigationActivity; in purchase mode a
 * long press can delete the record, and focused_warning replaces an empty list with a message.
 */
package nuclear.app.jpyinglian.com.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.activity.ChapterNavigationActivity;
import nuclear.app.jpyinglian.com.activity.LoginActivity;
import nuclear.app.jpyinglian.com.adapter.BookLoadingAdapter;
import nuclear.app.jpyinglian.com.adapter.BuyRecoderAdapter;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.db.UserIdInfo;
import nuclear.app.jpyinglian.com.gsonutil.BuyListInfo;
import nuclear.app.jpyinglian.com.gsonutil.BuyListJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReadingFragment extends Fragment {

    private RadioButton rb_loading;
    private RadioButton rb2_buy;
    private RadioGroup group_type;
    private ListView book_list;
    private String userid;
    private String token;
    private BookLoadingAdapter book_list_adapter;
    private BuyRecoderAdapter book_listForBuyRAdapter;
    /**
     * Built in the instance initializer below, so it already exists when onCreateView attaches it
     * to the radio group.
     */
    RadioGroup.OnCheckedChangeListener occl;
    /**
     * infolist holds every cached BzInfo row; mRinfolist holds only those whose user id equals
     * useridFR, and click handlers index mRinfolist by list position, so it must hold the same
     * data as the adapter.
     */
    List<BzInfo> infolist;
    List<BzInfo> mRinfolist;
    /**
     * BuyList is the server's full purchase list; BuyListF keeps only the "bz" entries and is what
     * the purchase adapter, click and long-press handlers index by position.
     */
    ArrayList<BuyListInfo> BuyList;
    ArrayList<BuyListInfo> BuyListF;
    List<UserIdInfo> userIdFRInfo;
    private int switchFlag = 1;
    Context context;
    DbManager db;
    /**
     * A single instance reused for every tap: its four fields are overwritten and then put into
     * the Intent as the "Info" extra.
     */
    StandListInfo Info = new StandListInfo();
    private String Url = "http://203.0.113.10/api/user/getBuyList.action";
    private TextView focused_warning;

    /**
     * Builds and returns a new fragment on each call instead of returning this instance.
     */
    public ReadingFragment getInstance(){
        return new ReadingFragment();
    }


    {
        // Created when the fragment is constructed, before onCreate, but it reads db, userid and
        // useridFR, which are only set in onCreate, so check events must come after onCreate.
        occl = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbtn_loading:
                        focused_warning.setVisibility(View.GONE);
                        // Removes the purchase-mode long-press handler so cached rows cannot open
                        // the delete-purchase dialog.
                        book_list.setOnItemLongClickListener(null);
                        // A fresh list on each switch keeps rows from an earlier switch from
                        // piling up.
                        mRinfolist = new ArrayList<>();
                        Log.v("mRinfolist.size", 0 + "");
                        try {
                            infolist = db.selector(BzInfo.class).findAll();
                            if (infolist != null){
                                for (int i = 0; i < infolist.size(); i ++){
                                    if (infolist.get(i).getUserId().equals(useridFR)){
                                        mRinfolist.add(infolist.get(i));
                                        Log.v("内执行？？？", "ok" );
                                    }
                                    Log.v("外执行？？？", "ok" + i);
                                }
                                Log.v("mRinfolistSize", mRinfolist.size() + "");
                                // For example, three cached rows of which one matches useridFR
                                // give a one-item adapter; zero matches fall to the warning
                                // branch.
                                if (mRinfolist!=null&&mRinfolist.size()!=0){
                                    Log.v("mRinfolistSize", mRinfolist.size() + "吃撒撒");
                                    book_list_adapter = new BookLoadingAdapter(getActivity(), mRinfolist);
                                    book_list.setAdapter(book_list_adapter);
                                    book_list.deferNotifyDataSetChanged();
                                    // Reads mRinfolist at tap time, so position 0 maps to the
                                    // first matching row, and the extras come from that BzInfo.
                                    book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(getActivity(),ChapterNavigationActivity.class);
                                            Info.setBzName(mRinfolist.get(position).getBzName());
                                            Info.setBzID(mRinfolist.get(position).getBzid());
                                            Info.setBzIcon(mRinfolist.get(position).getImg());
                                            Info.setBzOwner(mRinfolist.get(position).getBzOwenr());
                                            Log.v("bzname", mRinfolist.get(position).getBzName());
                                            intent.putExtra("Info",Info);
                                            context.startActivity(intent);
                                        }
                                    });
                                }else {
                                    Log.v("this1", "?????");
                                    Log.v("mRinfolistSize", mRinfolist.size() + "");
                                    // No cached row belongs to this user, so the list is emptied
                                    // and a plain, non-clickable notice is shown.
                                    focused_warning.setVisibility(View.VISIBLE);
                                    focused_warning.setText("您还未缓存任何标准");
                                    focused_warning.setOnClickListener(null);
                                    book_list.setAdapter(null);
                                    book_list.setOnItemClickListener(null);
                                }
                            }else {
                                // findAll returned null, meaning the table has no rows; the same
                                // empty state is shown.
                                focused_warning.setVisibility(View.VISIBLE);
                                focused_warning.setText("您还未缓存任何标准");
                                focused_warning.setOnClickListener(null);
                                book_list.setAdapter(null);
                                book_list.setOnItemClickListener(null);
                            }
                        } catch (DbException e) {
                            // A database error is only printed; the list and warning keep whatever
                            // state they had before.
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rbtn_buy:
                        switchFlag=2;
                        // userid defaults to an empty string in onCreate, so empty means no
                        // logged-in user; otherwise the warning is hidden and mHttpRequest fills
                        // the list when its reply arrives.
                        if (!userid.equals("")){
                            focused_warning.setVisibility(View.GONE);
                            mHttpRequest();

                        }else {
                            // Not logged in: the list is cleared and the warning becomes a
                            // clickable prompt that opens LoginActivity.
                            mRinfolist = new ArrayList<>();
                            mRinfolist.clear();
                            focused_warning.setVisibility(View.VISIBLE);
                            focused_warning.setText("请先登录，才能获得购买信息(点击可登陆)");
                            book_list.setAdapter(null);
                            book_list.setOnItemClickListener(null);
                            focused_warning.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            });
                        }
                        break;
                }
            }
        };

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The database comes from the App's DaoConfig and is shared by the listener and
        // onCreateView.
        db =  x.getDb(((App)context.getApplicationContext()).getDaoConfig());
        // 得到用户信息

         SharedPreferences mSharedPreferences = getActivity()
                                                            .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Every key defaults to an empty string, so a missing value never yields null for these
        // fields.
        userid = mSharedPreferences.getString("userid", "");
        token = mSharedPreferences.getString("userToken", "");
        useridFR = mSharedPreferences.getString("userIdForReading", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reading, container, false);
        rb_loading = (RadioButton) view.findViewById(R.id.rbtn_loading);
        rb2_buy = (RadioButton) view.findViewById(R.id.rbtn_buy);
        group_type = (RadioGroup) view.findViewById(R.id.gourp_type);
        book_list = (ListView) view.findViewById(R.id.book_list);
        focused_warning = (TextView) view.findViewById(R.id.focused_warning);

        // The first view always starts in cached mode, using the same filter by useridFR as the
        // listener.
        try {
            infolist = db.selector(BzInfo.class).findAll();
            if (infolist!=null&& infolist.size()!=0){
                mRinfolist = new ArrayList<>();
                for (int i = 0; i < infolist.size(); i++){
                    // Each cached row's user id is compared with useridFR, so every row needs a
                    // non-null user id.
                    if (infolist.get(i).getUserId().equals(useridFR)){
                        mRinfolist.add(infolist.get(i));
                    }
                }
                if (mRinfolist!=null&&mRinfolist.size()!=0 ){
                    book_list_adapter = new BookLoadingAdapter(getActivity(), mRinfolist);
                    book_list.setAdapter(book_list_adapter);
                }else {
                    focused_warning.setVisibility(View.VISIBLE);
                    focused_warning.setText("您还未缓存任何标准");
                    focused_warning.setOnClickListener(null);
                    book_list.setAdapter(null);
                    book_list.setOnItemClickListener(null);
                }
            }else {
                focused_warning.setVisibility(View.VISIBLE);
                focused_warning.setText("您还未缓存任何标准");
                focused_warning.setOnClickListener(null);
                book_list.setAdapter(null);
                book_list.setOnItemClickListener(null);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Attached after the initial fill, so building the first list does not pass through the
        // listener.
        group_type.setOnCheckedChangeListener(occl);
        // Reads the field mRinfolist when tapped, so after the listener replaces that list this
        // handler follows the new one.
        book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), ChapterNavigationActivity.class);
                // 添加跳转参数
                Info.setBzName(mRinfolist.get(position).getBzName());
                Info.setBzID(mRinfolist.get(position).getBzid());
                Info.setBzIcon(mRinfolist.get(position).getImg());
                Info.setBzOwner(mRinfolist.get(position).getBzOwenr());
                Log.v("bzname", mRinfolist.get(position).getBzName());
                intent.putExtra("Info",Info);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Posts userid as a body parameter; the whole result, including every change to the list,
     * happens in the callback.
     */
    private void mHttpRequest() {
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter(
                "userid", userid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("首页获取购买列表结果：", result);
                //解析json
                Gson gson = new Gson();
                BuyListJson buyInfo = gson.fromJson(result, BuyListJson.class);
                // Only an exact match of msg with this fixed server text counts as "no purchases";
                // any other msg is treated as carrying a list.
                if (buyInfo.getMsg().equals("用户还没有购买任何内容，快去购买吧！")){
                    focused_warning.setVisibility(View.VISIBLE);
                    focused_warning.setText("无数据");
                    focused_warning.setOnClickListener(null);
                    book_list.setAdapter(null);
                    book_list.setOnItemClickListener(null);
                }else {
                    BuyList = buyInfo.getBuyList();
                    BuyListF = new ArrayList<BuyListInfo>();
                    // Only records whose buytypeid is "bz" are kept; for example, five records
                    // with two "bz" entries give a two-row list.
                    for (int i = 0; i < BuyList.size(); i++){
                        if (BuyList.get(i).getBuytypeid().equals("bz")){
                            BuyListF.add(BuyList.get(i));
                        }
                    }
                    if (BuyListF!=null && BuyListF.size()!=0){
                        book_listForBuyRAdapter = new BuyRecoderAdapter(getActivity(), BuyListF);
                        book_list.setAdapter(book_listForBuyRAdapter);
                        book_listForBuyRAdapter.notifyDataSetChanged();
                        book_list.deferNotifyDataSetChanged();
                        // A long press asks for confirmation before deleting that purchase record.
                        book_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("是否删除购买记录");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The delete request is sent with the record's id, and the
                                        // row is removed locally right away without waiting for
                                        // the reply; position is the final value captured from the
                                        // long press.
                                        mHttpRequestFordeleteBuyRecoder(BuyListF.get(position).getId());
                                        BuyListF.remove(position);
                                        // A new adapter built over the shortened list keeps
                                        // adapter positions aligned with BuyListF for later taps.
                                        book_list.setAdapter(new BuyRecoderAdapter(getActivity(), BuyListF));
                                        book_list.deferNotifyDataSetChanged();
                                    }
                                });
                                builder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                                // Returning true consumes the long press, so the item click does
                                // not also fire.
                                return true;
                            }
                        });

                        // Purchase fields map onto the shared StandListInfo: buyname to name,
                        // buyid to id, buyimage to icon and buyowner to owner.
                        book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ChapterNavigationActivity.class);
                                // 添加跳转参数
                                Info.setBzName(BuyListF.get(position).getBuyname());
                                Info.setBzID(BuyListF.get(position).getBuyid());
                                Info.setBzIcon(BuyListF.get(position).getBuyimage());
                                Info.setBzOwner(BuyListF.get(position).getBuyowner());
                                intent.putExtra("Info",Info);
                                context.startActivity(intent);
                            }
                        });
                    }else {
                        // Every fetched record had another buytypeid, so the same "no data" state
                        // is shown as for no purchases at all.
                        focused_warning.setVisibility(View.VISIBLE);
                        focused_warning.setText("无数据");
                        focused_warning.setOnClickListener(null);
                        book_list.setAdapter(null);
                        book_list.setOnItemClickListener(null);
                    }

                }

            }

            // Network errors are ignored, leaving the list as it was before the request.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Endpoint for deleting one purchase record, used only by mHttpRequestFordeleteBuyRecoder.
     */
    private String DeUrl = "http://203.0.113.10/api/user/deleteBuyrecord.action";
    /**
     * Loaded in onCreate from "userIdForReading"; it picks out which cached rows belong to the
     * current reader.
     */
    private String useridFR;
    /**
     * Sends token and deleteid with a GET request and shows the server's msg text as a long toast.
     */
    private void mHttpRequestFordeleteBuyRecoder(String deleteid) {
        RequestParams requestParams = new RequestParams(DeUrl);
        requestParams.addBodyParameter("token", token);

        requestParams.addBodyParameter("deleteid", deleteid);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("删除购买记录result", result);
                try {
                    // If the reply has no "msg" field, the JSONException is only printed and no
                    // toast appears.
                    String msg = new JSONObject(result).getString("msg");

                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(getActivity(), String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
