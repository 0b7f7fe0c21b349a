/*
 * Shows the signed-in user's favourites in one ListView, with a radio group switching between
 * favourited standards ("bz") and favourited chapters ("zj"). Both modes call the same favourites
 * endpoint with the stored token and cookie, parse the JSON with Gson, then install a fresh
 * BookListAdapter and new click and long-click listeners. A confirmed long-click calls the cancel
 * endpoint, removes the row locally and posts a message to mHandler so the adapter is rebuilt.
 * Clicking a standard first records it in the local xUtils database and then opens chapter
 * navigation; clicking a chapter opens the reader. Token, cookie and userId are only read in
 * onCreateView, so no request can be made before the view exists.
 */
package nuclear.app.jpyinglian.com.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.activity.ChapterNavigationActivity;
import nuclear.app.jpyinglian.com.activity.CollectResultJson;
import nuclear.app.jpyinglian.com.activity.DetailActivity;
import nuclear.app.jpyinglian.com.activity.LoginActivity;
import nuclear.app.jpyinglian.com.activity.ReadingContentActivity;
import nuclear.app.jpyinglian.com.activity.StandPaySucceedActivity;
import nuclear.app.jpyinglian.com.adapter.BookListAdapter;
import nuclear.app.jpyinglian.com.bean.MyApiConfig;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.db.UserIdInfo;
import nuclear.app.jpyinglian.com.gsonutil.CollectZjInfo;
import nuclear.app.jpyinglian.com.gsonutil.ForCollectListJson;
import nuclear.app.jpyinglian.com.gsonutil.ForZjkCollectListJson;
import nuclear.app.jpyinglian.com.gsonutil.IsBuyJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FocusedFragment extends Fragment {

	private RadioButton rbtn_complete, rbtn_chapter;// 标准||章节
	private RadioGroup gourp_type_collect;
	private ListView collect_list;// 收藏标准列表
	private BookListAdapter collect_list_adapter;// 收藏标准列表适配器

	private TextView focused_warning;// 无数据提示
	private Context context;
	SharedPreferences mSharedPreferences;
	DbManager db;
	
	private int switchFlag = 3;

	private String Url = MyApiConfig.BASE_URL + "/user/getFavlist.action";// 获取收藏标准列表接口

	private String Url3 = MyApiConfig.BASE_URL + "/user/isbuy.action";// 获取标准是否购买了接口
	
	private String ReUrl = MyApiConfig.BASE_URL + "/user/cancelFav.action";// 取消收藏接口

	/**
	 * Read from the userInfo preferences in onCreateView only; an empty Token suppresses both list
	 * requests, and it is not re-read when the user returns from logging in.
	 */
	private String Token;
	private String cookie;
	private String userId;
	/**
	 * Replaced by each standards response; the item listeners index it by list position, so it
	 * must stay in step with what the adapter shows.
	 */
	ArrayList<StandListInfo> BzInfoList;

	/**
	 * Chapter rows converted to StandListInfo so BookListAdapter can display them; the chapter
	 * success handler appends to it, so it is cleared before each chapter request.
	 */
	final ArrayList<StandListInfo> mInfo = new ArrayList<StandListInfo>();

	/**
	 * Rebuilds the adapter after a local removal: what 273 rebuilds from BzInfoList, and what 274
	 * rebuilds from the converted chapter list mInfo.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 273) {
				collect_list.setAdapter(new BookListAdapter(getActivity(), 4,
						BzInfoList));
				collect_list.deferNotifyDataSetChanged();
			} else if (msg.what == 274) {
				collect_list.setAdapter(new BookListAdapter(getActivity(), 4,
						mInfo));
			}

		}

	};

	/**
	 * Returns a new fragment on every call, but needs an existing instance to be called on.
	 */
	public FocusedFragment getInstance() {
		return new FocusedFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection targets the host activity, not this fragment; the fragment's own views are
		// looked up by hand in onCreateView.
		x.view().inject(getActivity());
		context = getActivity();
		mSharedPreferences = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// The database handle comes from the application's DaoConfig; only the standards click
		// handler uses it.
		db = x.getDb(((App) context.getApplicationContext()).getDaoConfig());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取控件
		View view = inflater.inflate(R.layout.fragment_focused, container,
				false);

		rbtn_complete = (RadioButton) view.findViewById(R.id.rbtn_complete);
		rbtn_chapter = (RadioButton) view.findViewById(R.id.rbtn_chapter);

		gourp_type_collect = (RadioGroup) view
				.findViewById(R.id.gourp_type_collect);
		collect_list = (ListView) view.findViewById(R.id.collect_list);

		focused_warning = (TextView) view.findViewById(R.id.focused_warning);

		// 获取token和cookie
		Token = mSharedPreferences.getString("userToken", "");

		cookie = mSharedPreferences.getString("userCookie", "");
		
		userId = mSharedPreferences.getString("userid", "");

		// 默认加载是收藏标准列表
		if (!Token.equals("")) {
			mHttpRequestForBz();
		} else {
			// 未登录时跳转登录页面
			focused_warning.setVisibility(View.VISIBLE);
			// The warning text acts as a link to the login screen only while no token was found.
			focused_warning.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				}
			});

		}
		
		// Registered after the initial load, so the first standards request is not triggered by
		// the listener itself.
		gourp_type_collect.setOnCheckedChangeListener(occl);

		return view;
	}
	
	/**
	 * Every tab switch re-requests from the server; with no token, nothing is requested and the
	 * current display stays.
	 */
	RadioGroup.OnCheckedChangeListener occl = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbtn_complete:
				if (!Token.equals("")) {
					mHttpRequestForBz();
				}
				break;
			case R.id.rbtn_chapter:
				if (!Token.equals("")) {
					// Clearing here keeps the chapter response from appending onto rows left by an
					// earlier chapter load.
					mInfo.clear();
					mHttpRequestForZj();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 请求收藏的标准列表
	 * */
	private void mHttpRequestForBz() {
		RequestParams requestParams = new RequestParams(Url);
		requestParams.addBodyParameter("token", Token);
		requestParams.addHeader("cookie", cookie);
		requestParams.addBodyParameter("favtype", "bz");// 收藏类型 bz | zj
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				Log.v("获取收藏标准列表结果", result);

				Gson gson = new Gson();

				ForCollectListJson BzCollectList = gson.fromJson(result,
						ForCollectListJson.class);

				// The empty state is detected by the exact message text 暂无数据, not by a code; any
				// other message is treated as a list of results.
				if (BzCollectList.getMsg().equals("暂无数据")) {
					focused_warning.setVisibility(View.VISIBLE);
					focused_warning.setText("无数据");
					collect_list.setVisibility(View.INVISIBLE);
				} else {
					focused_warning.setVisibility(View.GONE);
					collect_list.setVisibility(View.VISIBLE);

					BzInfoList = BzCollectList.getResult();

					collect_list
							.setAdapter(new BookListAdapter(getActivity(), 4,
									BzInfoList));

					// Listeners are reattached on every successful load, each replacing the
					// previous one on the same ListView.
					collect_list
							.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> parent, View view,
										final int position, long id) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder.setMessage("是否取消收藏");
									builder.setTitle("提示");
									builder.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													dialog.dismiss();
													// get(position) must run before remove(position);
													// otherwise the request would name the next row's
													// standard. The row is dropped at once without
													// waiting for the server, whose answer appears only
													// as a toast.
													mHttpRequestForRemoveCollect(
															"bz", BzInfoList
																	.get(position),
															"");
													BzInfoList.remove(position);
													// Posting 273 makes the handler rebuild the adapter
													// from the shortened BzInfoList.
													mHandler.sendEmptyMessage(273);

												}
											});

									builder.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();

									// Returning true consumes the long press, so onItemClick does
									// not also fire.
									return true;
								}

							});

					collect_list
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Records the clicked standard locally for this user before
									// opening chapter navigation. The checks differ by branch: an
									// unseen user gets a UserIdInfo row, while a known user is
									// matched by bzid.
									try {
										List<UserIdInfo> isIdExInfo = db
												.selector(UserIdInfo.class)
												.where("userId", "=", userId)
												.findAll();

										// No UserIdInfo row exists for this user yet: create one,
										// then save the standard only if the user has no BzInfo
										// rows at all.
										if (isIdExInfo == null
												|| isIdExInfo.size() == 0) {
											UserIdInfo mUserIdInfo = new UserIdInfo();
											mUserIdInfo.setUserId(userId);
											db.save(mUserIdInfo);
											List<BzInfo> isBzExInfo = db
													.selector(BzInfo.class)
													.where("userId", "=",
															userId).findAll();
											if (isBzExInfo == null
													|| isBzExInfo.size() == 0) {
												BzInfo bzinfo = new BzInfo();
												bzinfo.setUserId(userId);
												bzinfo.setBzid(BzInfoList.get(
														position).getBzID());
												bzinfo.setBzName(BzInfoList.get(
														position).getBzName());
												bzinfo.setImg(BzInfoList.get(
														position).getBzIcon());
												bzinfo.setBzNo(BzInfoList.get(
														position).getBzNumber());
												bzinfo.setBzOwenr(BzInfoList.get(
														position).getBzOwner());
												// loadingTime records when this standard was first
												// opened, in epoch milliseconds.
												long nowTime = Calendar
														.getInstance()
														.getTimeInMillis();
												Log.v("nowTime",
														nowTime + "");
												bzinfo.setLoadingTime(nowTime);
												db.save(bzinfo);
												getActivity().startActivity(new Intent(getActivity(),
														ChapterNavigationActivity.class).putExtra("Info", BzInfoList.get(position)));
											} else {
												Intent intent = new Intent(
														getActivity(),
														ChapterNavigationActivity.class);
												intent.putExtra("Info",
														BzInfoList.get(position));
												getActivity().startActivity(
														intent);
											}

										} else {

											// Known user: collect that user's rows whose bzid
											// equals the clicked standard's ID, and save a new row
											// only when none match.
											List<BzInfo> isBzExInfo = db
													.selector(BzInfo.class)
													.where("userId", "=",
															userId).findAll();
											List<BzInfo> isMyBzExInfo = new ArrayList<BzInfo>();
											if (isBzExInfo == null
													|| isBzExInfo.size() == 0) {
												BzInfo bzinfo = new BzInfo();
												bzinfo.setUserId(userId);
												bzinfo.setBzid(BzInfoList.get(
														position).getBzID());
												bzinfo.setBzName(BzInfoList.get(
														position).getBzName());
												bzinfo.setImg(BzInfoList.get(
														position).getBzIcon());
												bzinfo.setBzNo(BzInfoList.get(
														position).getBzNumber());
												bzinfo.setBzOwenr(BzInfoList.get(
														position).getBzOwner());
												long nowTime = Calendar
														.getInstance()
														.getTimeInMillis();
												Log.v("nowTime",
														nowTime + "");
												bzinfo.setLoadingTime(nowTime);
												db.save(bzinfo);
												getActivity().startActivity(new Intent(getActivity(),
														ChapterNavigationActivity.class).putExtra("Info", BzInfoList.get(position)));
											} else {
												// For example, stored rows with bzid A and B and a
												// click on B give one match, so nothing is saved and
												// navigation starts directly.
												for (int i = 0; i < isBzExInfo
														.size(); i++) {
													if (isBzExInfo
															.get(i)
															.getBzid()
															.equals(BzInfoList.get(
																	position)
																	.getBzID())) {
														isMyBzExInfo
																.add(isBzExInfo
																		.get(i));
													}
												}
												if (isMyBzExInfo == null
														|| isMyBzExInfo.size() == 0) {
													BzInfo bzinfo = new BzInfo();
													bzinfo.setUserId(userId);
													bzinfo.setBzid(BzInfoList.get(
															position).getBzID());
													bzinfo.setBzName(BzInfoList
															.get(position)
															.getBzName());
													bzinfo.setImg(BzInfoList.get(
															position)
															.getBzIcon());
													bzinfo.setBzNo(BzInfoList.get(
															position)
															.getBzNumber());
													bzinfo.setBzOwenr(BzInfoList
															.get(position)
															.getBzOwner());
													long nowTime = Calendar
															.getInstance()
															.getTimeInMillis();
													Log.v("nowTime", nowTime
															+ "");
													bzinfo.setLoadingTime(nowTime);
													db.save(bzinfo);
													getActivity().startActivity(new Intent(getActivity(),
															ChapterNavigationActivity.class).putExtra("Info", BzInfoList.get(position)));
												} else {
													Intent intent = new Intent(
															getActivity(),
															ChapterNavigationActivity.class);
													intent.putExtra("Info",
															BzInfoList.get(position));
													getActivity()
															.startActivity(
																	intent);
												}

											}
										}
									} catch (DbException e) {
										// A database failure is only printed; every startActivity
										// call comes after the database work, so the tap then
										// opens nothing.
										e.printStackTrace();
									}

								}
							});

					collect_list.deferNotifyDataSetChanged();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				// String.valueOf turns a null exception message into the text "null" rather than
				// passing null to the toast.
				Toast.makeText(getActivity(), String.valueOf(ex.getMessage()),
						Toast.LENGTH_LONG).show();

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
	 * Loads favourite chapters from the same endpoint and converts each one to a StandListInfo for
	 * the shared adapter. ZjInfoList keeps the original chapters in the same order and supplies
	 * chapter ids for removal and reading.
	 */
	private void mHttpRequestForZj() {
		RequestParams requestParams = new RequestParams(Url);
		requestParams.addBodyParameter("token", Token);
		requestParams.addHeader("cookie", cookie);
		requestParams.addBodyParameter("favtype", "zj");// 收藏类型 bz | zj
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(final String result) {

				Log.v("获取收藏章节列表结果", result);

				Gson gson = new Gson();

				ForZjkCollectListJson ZjCollectList;

				ZjCollectList = gson.fromJson(result,
						ForZjkCollectListJson.class);
				Log.v("code", ZjCollectList.getCode() + "");
				// Here the empty case is code 5, unlike the standards path, which checks the
				// message text.
				if (ZjCollectList.getCode() == 5) {
					focused_warning.setVisibility(View.VISIBLE);
					focused_warning.setText("无数据");
					collect_list.setVisibility(View.INVISIBLE);
				} else {
					// INVISIBLE here and GONE in the standards path, so here the hidden warning
					// still takes up its layout space.
					focused_warning.setVisibility(View.INVISIBLE);
					collect_list.setVisibility(View.VISIBLE);

					final ArrayList<CollectZjInfo> ZjInfoList = ZjCollectList
							.getResult();

					// Because mInfo was cleared before the request, entry i of ZjInfoList becomes
					// list position i. Only name, icon, owner, number and add time are copied, and
					// no BzID is set on the converted rows.
					for (int i = 0; i < ZjInfoList.size(); i++) {
						StandListInfo info = new StandListInfo();
						info.setBzName(ZjInfoList.get(i).getZjName());
						info.setBzIcon(ZjInfoList.get(i).getZjIcon());
						info.setBzOwner(ZjInfoList.get(i).getZjOwner());
						info.setBzNumber(ZjInfoList.get(i).getZjSn());
						info.setBzAddTime(ZjInfoList.get(i).getZjAddTime());
						mInfo.add(info);
					}

					collect_list
							.setAdapter(new BookListAdapter(getActivity(), 4,
									mInfo));

					collect_list
							.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> parent, View view,
										final int position, long id) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder.setMessage("是否取消收藏");
									builder.setTitle("提示");
									builder.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													dialog.dismiss();
													// Passes null for the standard because the non-bz
													// branch of mHttpRequestForRemoveCollect reads only
													// ZjId.
													mHttpRequestForRemoveCollect(
															"zj", null, ZjInfoList
																	.get(position)
																	.getZjId());
													// Both lists are shortened at the same index, so
													// each later position still refers to the same
													// chapter in both.
													mInfo.remove(position);
													ZjInfoList.remove(position);
													// Posting 274 makes the handler rebuild the adapter
													// from the shortened mInfo.
													mHandler.sendEmptyMessage(274);

												}
											});

									builder.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();

									return true;
								}

							});
					
					
					collect_list
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The reader gets the converted row, plus the chapter id and name
							// taken from ZjInfoList at the same position; DidShow is set to the
							// string No.
							Intent intent = new Intent(
									getActivity(),
									ReadingContentActivity.class);
							intent.putExtra("Bzinfo",
									mInfo.get(position));
							intent.putExtra("zjid", ZjInfoList.get(position).getZjId());
							intent.putExtra("zjName", ZjInfoList.get(position).getZjName());
							intent.putExtra("DidShow", "No");
							Log.v("章节NAME", ZjInfoList.get(position).getZjName());
							getActivity().startActivity(intent);
						}
					});

					collect_list.deferNotifyDataSetChanged();

				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.v("error", String.valueOf(ex.getMessage()));
				Toast.makeText(getActivity(), String.valueOf(ex.getMessage()),
						Toast.LENGTH_LONG).show();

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
	 * 查询是否购买标准接口
	 * */
	private void mHttpRequest3(final ArrayList<StandListInfo> infoList,
			final int Position) {
		RequestParams requestParams = new RequestParams(Url3);
		requestParams.addBodyParameter("token",
				mSharedPreferences.getString("userToken", ""));
		requestParams.addBodyParameter("bzid", infoList.get(Position)
				.getBzID());
		requestParams.addHeader("cookie",
				mSharedPreferences.getString("userCookie", ""));
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("该标准是否购买结果", result);

				Gson gson = new Gson();
				IsBuyJson isBuyInfo = gson.fromJson(result, IsBuyJson.class);

				//判断是否购买了
				if (isBuyInfo.getCode() == 1&isBuyInfo.getMsg().equals("该标准已被购买")) {
					Intent intent = new Intent(getActivity(),
							StandPaySucceedActivity.class);
					intent.putExtra("Info", infoList);
					intent.putExtra("Position", Position);
					getActivity().startActivity(intent);

				} else if (isBuyInfo.getCode() == 1) {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("Info", infoList);
					intent.putExtra("Position", Position);
					getActivity().startActivity(intent);

				} else {
					Toast.makeText(getActivity(), "服务器异常获取信息失败",
							Toast.LENGTH_LONG).show();
				}

				Log.v("IsBuyInfo", isBuyInfo.getMsg());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures here are only logged; the user sees no message.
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

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Sends the cancel-favourite request. For type bz, favid is the BzID of info; for any other
	 * type it is ZjId, so callers pass an empty ZjId or a null info for the argument that is not
	 * read.
	 */
	private void mHttpRequestForRemoveCollect(String Type, StandListInfo info,
			String ZjId) {
		RequestParams requestParams = new RequestParams(ReUrl);
		requestParams.addBodyParameter("token", Token);
		requestParams.addHeader("cookie", cookie);
		if (Type.equals("bz")) {
			requestParams.addBodyParameter("favid", info.getBzID());
		} else {
			Log.v("取消收藏章节ID", ZjId);
			requestParams.addBodyParameter("favid", ZjId);
		}

		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// 结果显示
				Log.v("取消收藏结果:", result);

				Gson gson = new Gson();

				CollectResultJson CancelResultInfo = gson.fromJson(result,
						CollectResultJson.class);
				// The server's message is shown as it comes, whether or not the cancel worked,
				// because the caller has already removed the row from the list.
				Toast.makeText(getActivity(), CancelResultInfo.getMsg(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				Toast.makeText(getActivity(), String.valueOf(ex.getMessage()),
						Toast.LENGTH_LONG).show();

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
