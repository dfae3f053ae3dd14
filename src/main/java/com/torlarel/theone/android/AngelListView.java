/*
 * Shows the angels of one year in a list. initData sets the heading for "2013" or "2012" and
 * starts a GetDataTask. The task opens a progress dialog and fetches JSON from ANGEL_URL with the
 * year on a background thread, filling angelList. Then, on the UI thread, it binds an
 * AngelListAdapter to the list and closes the dialog. The task and dialog are kept in fields so
 * stopLoading can reach them, and item clicks go to the listener the caller passes in.
 */
package com.torlarel.theone.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarel.theone.android.adapter.AngelListAdapter;
import com.torlarel.theone.android.model.Angel;
import com.torlarel.theone.android.util.ApiCaller;
import com.torlarel.theone.android.util.Constant;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AngelListView {
	
	private static String TAG = "AngelListView";
	
	private List<Angel> angelList;
	private ListView angelListView;
	private View view;
	private Context context;
	private ProgressDialog progressBar;
	
	private String year;
	
	private GetDataTask dataTask;
	
	public AngelListView(View view){
		this.view = view;
		this.context = view.getContext();
		angelListView = (ListView)view.findViewById(R.id.angelList);
	}
	
	public void initData(String year){
		Log.d(TAG, "getData()..");
		this.year = year;
		
		TextView list_title = (TextView)view.findViewById(R.id.angel_list_title);
		// year must not be null; any value other than these two leaves the heading as the layout
		// defines it.
		if(year.equals("2013")){
			list_title.setText(context.getString(R.string.angel_list_title_2013));
		}else if(year.equals("2012")){
			list_title.setText(context.getString(R.string.angel_list_title_2012));
		}
		
		dataTask = new GetDataTask();				
		// AsyncTask runs onPreExecute on the calling thread, so this must be called from the UI
		// thread; a second call starts a new task and only the newest is kept for stopLoading.
		dataTask.execute((Void[])null);	
	}
	
	/**
	 * For the screen's onDestroy: a list still loading is no longer shown, and its dialog closes.
	 */
	public void stopLoading(){
		if(dataTask != null){
			// false lets a running request finish; a cancelled AsyncTask skips onPostExecute, so
			// no adapter is set.
			dataTask.cancel(false);
		}
		if(progressBar != null && progressBar.isShowing()){
			progressBar.dismiss();
		}
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		angelListView.setOnItemClickListener(itemClickListener);
	}
	
	private class GetDataTask extends AsyncTask<Void, String, Void> {

	    @Override
	    protected void onPreExecute() {
	    	Log.d(TAG, "onPreExecute()");
	    	progressBar = ProgressDialog.show(context, "", context.getString(R.string.loading));
	        super.onPreExecute();
	    }

	    @Override
	    protected Void doInBackground(Void... voids) {
	    	Log.d(TAG, "doInBackground()..");
	        
	        // Any failure, a non-zero result or an empty list leaves this list empty, and
	        // onPostExecute then shows an empty list.
	        angelList = new ArrayList<Angel>();
	        try{
	        	Map<String, String> param = new HashMap<String, String>();
	        	param.put("year", year);
	        	
		        String resultJsonStr = ApiCaller.get(Constant.ANGEL_URL, param);
		        JSONObject resultJson = JSONObject.parseObject(resultJsonStr);
		        
		        int resultCode = resultJson.getIntValue("result");
		        if(resultCode==0){
		        	JSONArray jsonList = resultJson.getJSONArray("list");
		        	if(jsonList != null && jsonList.size()>0){
		        		Iterator<Object> it = jsonList.iterator();
		        		while(it.hasNext()){
		        			// An element that is not a JSON object throws, and the catch below
		        			// keeps the angels added before it.
		        			angelList.add(new Angel((JSONObject)it.next()));
		        		}
		        	}
		        }
	        }catch(Exception e){
	        	Log.e(TAG, "doInBackground() - > Exception");
	        }

	        return null;                    
	    }

	    @Override
	    protected void onPostExecute(Void voids) {
	    	Log.d(TAG, "onPostExecute()..");
	    	
	    	AngelListAdapter itemAdapter = new AngelListAdapter(context, R.layout.view_angel_item, angelList, angelListView);
	    	angelListView.setAdapter(itemAdapter);
	       
	       if(progressBar != null && progressBar.isShowing()){
	    	   Log.d(TAG, "progress bar dismiss");
	           progressBar.dismiss();            
	       }
	       super.onPostExecute(voids);
	    }
	}
	
}
