/*
 * A dialog that registers a user's name and email for one of three kits ("N", "P" or "M"). The kit
 * picks the title and info text. On confirm, the fields go to Constant.REG_USER_URL through
 * ApiCaller, a toast reports the outcome, and the dialog closes. setKit must be called before the
 * dialog is first shown, because onCreate reads kit. Any other kit value leaves the layout's
 * default texts.
 */
package com.torlarel.theone.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlarel.theone.android.R;
import com.torlarel.theone.android.util.ApiCaller;
import com.torlarel.theone.android.util.Constant;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RegUserDialog extends Dialog {

	private static String TAG="RegUserDialog";
	private Context context;
	private String kit;
	public RegUserDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setKit(String kit){
		this.kit = kit;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_reg_user);
		// 设置标题和说明
		TextView title = (TextView) findViewById(R.id.regtitle);
		TextView info = (TextView) findViewById(R.id.txtRegInfo);
		if(kit.equals("N")){
			title.setText(context.getString(R.string.settings_Nomination));
			info.setText(context.getString(R.string.settings_Nomination_info));
		}else if(kit.equals("P")){
			title.setText(context.getString(R.string.settings_Promotion));
			info.setText(context.getString(R.string.settings_Promotion_info));
		}else if(kit.equals("M")){
			title.setText(context.getString(R.string.settings_Media));
			info.setText(context.getString(R.string.settings_Media_info));
		}
		
		// 确定
		Button btSubmit = (Button) this.findViewById(R.id.buttonSubmit);
		btSubmit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// submitData runs synchronously in the click handler, so the toast appears only
				// after the request returns or fails.
				if(submitData()){
					Toast.makeText(context, R.string.submit_user_Success, Toast.LENGTH_LONG)
					.show();
				}else{
					Toast.makeText(context, R.string.submit_user_Failed, Toast.LENGTH_LONG)
					.show();
				}
				// The dialog closes whether or not the submission succeeded, so a retry means
				// opening it again.
				endDialog();
				
			}
		});
		// 取消
		Button btCancel = (Button) this.findViewById(R.id.buttonCancel);
		btCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				endDialog();
			}
		});
	}
	
	private void endDialog()
	{
		dismiss();
	}
	
	/**
	 * 提交注册数据
	 */
	private boolean submitData(){
		boolean result = false;
		try{
			EditText et = (EditText) findViewById(R.id.editTextName);
			String name = et.getText().toString();
		
			et = (EditText) findViewById(R.id.editTextEmail);
			String email = et.getText().toString();
		
			Map<String, String> params = new HashMap<String, String>();
			params.put("kit", kit);
			params.put("name", name);
			params.put("email", email);
			String respond = ApiCaller.get(Constant.REG_USER_URL, params);
			Log.d(TAG, "ApiCaller respond: " + respond);
			// Only a "result" of 0 counts as success. Any exception from the request, the parse or
			// a missing field is logged and gives false.
			int r = JSONObject.parseObject(respond).getIntValue("result");
			if(r==0)
				result = true;
		}catch(Exception ex){
			Log.e(TAG,"" + ex.getMessage());
		}
		return result;
	}

}
