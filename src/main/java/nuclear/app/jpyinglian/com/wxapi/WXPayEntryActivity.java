/*
 * Receives payment results from the IWXAPI SDK and turns a successful payment into app state.
 * onCreate and onNewIntent pass the incoming intent to api.handleIntent, which calls back onReq or
 * onResp on this activity. onResp acts only on pay responses. For errCode 0 it shows a dialog
 * whose confirm button reads order details from the "WXPayInfo" preferences. For PayKind "BZ" it
 * opens StandPaySucceedActivity with that item. For "VIP" it writes VIP flags to "userInfo". Any
 * other code shows a failure dialog that closes the activity.
 */
package nuclear.app.jpyinglian.com.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.activity.StandPaySucceedActivity;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	/**
	 * Both are assigned only inside the success dialog's click handler.
	 */
	SharedPreferences bSharedPreferences,mSharedPreferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

		// api must be set here, because onNewIntent reuses it for later results delivered to this
		// same instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent so getIntent reflects the latest result, not the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.v("微信支付回调", "onPayFinish, errCode = " + resp.errCode);
		Log.v("微信支付回调", "onPayFinish, errCode = " + resp);

		// Other response types fall through with no dialog, leaving the pay_result layout on
		// screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// Only 0 counts as success; any nonzero code, negative or positive, takes the failure
			// branch.
			if (resp.errCode==0){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_tip);
				builder.setMessage("支付成功");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						////////标准//////////////////////////////////////////////////////////////
						bSharedPreferences=getSharedPreferences("WXPayInfo", Context.MODE_PRIVATE);
						// Missing keys read as "", so if PayKind is absent it matches neither
						// branch and the dialog closes without finishing the activity.
						String BzID=bSharedPreferences.getString("BzID","");
						String BzIntro=bSharedPreferences.getString("BzIntro","");
						String BzPrice=bSharedPreferences.getString("BzPrice","");
						String BzOwner=bSharedPreferences.getString("BzOwner","");
						String BzName=bSharedPreferences.getString("BzName","");
						String BzAddTime=bSharedPreferences.getString("BzAddTime","");
						String BzIcon=bSharedPreferences.getString("BzIcon","");
						String BzNumber=bSharedPreferences.getString("BzNumber","");
						String CategoryId=bSharedPreferences.getString("CategoryId","");

						String PayKind=bSharedPreferences.getString("PayKind","");

						if(PayKind.equals("BZ")){
						StandListInfo info = new StandListInfo();
						info.setBzID(BzID);
						info.setBzName(BzName);
						info.setBzAddTime(BzAddTime);
						info.setBzNumber(BzNumber);
						info.setBzIcon(BzIcon);
						info.setBzIntro(BzIntro);
						info.setBzOwner(BzOwner);
						info.setBzPrice(BzPrice);
						info.setCategoryId(CategoryId);
						// Sent as a one-element list with Position 0, so index 0 refers to the
						// just-paid item.
						ArrayList<StandListInfo> Info = new ArrayList<>();
						Info.add(info);

						int Position=0;
						Intent mIntent = new Intent(WXPayEntryActivity.this,StandPaySucceedActivity.class);
						mIntent.putExtra("Info", Info);
						mIntent.putExtra("Position", Position);
						startActivity(mIntent);

						// finish() after startActivity so Back does not return to this result
						// screen.
						finish();}else if(PayKind.equals("VIP")){
							Toast.makeText(WXPayEntryActivity.this, "您已经成功过开通会员", Toast.LENGTH_LONG).show();
							mSharedPreferences=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
							// The editor carries isvip "1" until commit below writes it together
							// with vipendTime in one synchronous save.
							SharedPreferences.Editor mEditor=mSharedPreferences.edit().putString("isvip","1");

							// The current epoch time in milliseconds as a decimal string.
							String	currentTime = "" + Calendar.getInstance().getTimeInMillis();
							mEditor.putString("vipendTime",currentTime).commit();
finish();
						}
						////////标准////////////////////////////////////////////////////////////////////////////////

					}
				});
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_tip);
				builder.setMessage("支付失败");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Failure just closes the dialog and the activity; no preferences are
						// touched.
						dialog.dismiss();
						finish();
					}
				});
				builder.show();
			}
		}
	}
}
