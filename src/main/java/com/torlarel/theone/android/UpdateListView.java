/*
 * Drives the list page of the update screen. It downloads the news feed in an AsyncTask, turns
 * each JSON entry into a News and shows the items through NewsListAdapter. It also owns the banner
 * ad above the list. initData must run before stopLoading, because dataTask is created only there.
 * The progress dialog opened before the download closes either when the rows are set or when
 * stopLoading runs.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlarel.theone.android.adapter.NewsListAdapter;
import com.torlarel.theone.android.model.News;
import com.torlarel.theone.android.util.ApiCaller;
import com.torlarel.theone.android.widget.AdImageView;
import com.torlarel.theone.android.util.Constant;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UpdateListView {

    private static String TAG = "UpdateListView";

    private View view;

    private Context context;

    private List<News> newsList;

    private ListView newsListView;

    private ProgressDialog progressBar;

    private AdImageView adImageView;

    private GetDataTask dataTask;

    public UpdateListView(View view, Activity activity) {
        this.view = view;
        context = view.getContext();
        newsListView = (ListView) view.findViewById(R.id.newsletterList);
        adImageView = (AdImageView) view.findViewById(R.id.bannerView);
        // The banner is sized to the full display width before the ad is requested.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        adImageView.setDynamicWidth(width);
        adImageView.loadAd(Constant.INDEX_AD_UPDATE_POS);
    }

    public void initData() {
        Log.d(TAG, "getData()..");
        dataTask = new GetDataTask();
        dataTask.execute((Void[]) null);
    }

    /**
     * For the screen's onDestroy: a list still loading is no longer shown, and its dialog closes.
     */
    public void stopLoading() {
        // cancel(false) lets a running doInBackground finish, but a cancelled AsyncTask skips
        // onPostExecute, so the adapter is never set.
        dataTask.cancel(false);
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        newsListView.setOnItemClickListener(onItemClickListener);
    }

    public AdImageView getAdImage(){
        return adImageView;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and handle the dialog and the
     * ListView; only doInBackground makes the network call and parses the reply.
     */
    private class GetDataTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute()");
            progressBar = ProgressDialog.show(context, "", context.getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "doInBackground()..");
            // A fresh list on each run, so a repeated initData does not add to earlier rows.
            newsList = new ArrayList<>();
            try {
                String url = Constant.UPDATE_URL;
                String respond = ApiCaller.get(url, null);
                JSONObject jsonObject = JSONObject.parseObject(respond);
                int result = jsonObject.getIntValue("result");
                // Only result 0 fills the list. Any other value leaves it empty, and the adapter
                // is still set, with zero rows.
                if (result == 0) {
                    JSONArray newsArray = jsonObject.getJSONArray("list");
                    if (newsArray != null && newsArray.size() > 0) {
                        // Example: a list of three JSON objects yields three News items in the
                        // same order.
                        for (Object item : newsArray) {
                            newsList.add(new News((JSONObject) item));
                        }
                    }
                }
            } catch (Exception ex) {
                // A failed request or bad JSON is only logged, and rows parsed before the failure
                // stay in the list.
                Log.e(TAG, "doInBackground() - > Exception");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "onPostExecute()..");
            newsListView.setAdapter(new NewsListAdapter(context, R.layout.view_update_item, newsList,
                    newsListView));
            if (progressBar != null && progressBar.isShowing()) {
                Log.d(TAG, "progress bar dismiss");
                progressBar.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
