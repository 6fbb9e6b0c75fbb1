/*
 * Fetches the list of service types in the background when the fragment's view is created, showing
 * a cancellable loading dialog while the request runs. The view is inflated first, the list view
 * is bound, and only then is the task started. The task and the fragment share the dialog field.
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renroto.yonhu.adapter.ServiceTypeLeoAdapter;
import com.renroto.yonhu.bean.ServiceType;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.List;

public class BsZfActivityTwo extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Built lazily on the first task run and reused by later runs in this fragment.
	 */
	private LoadingView pDialog;
	private ListView servicetype_gridview;
	ServiceTypeLeoAdapter mServiceTypeLeoAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.acitivty_bszf_two_leo, container, false);
        findViewById(view);
        
        initView();
        return view;
    }
    
    protected void findViewById(View v) {
		servicetype_gridview = (ListView) v.findViewById(R.id.servicetype_gridview);
	}
    
	
	protected void initView() {
		new apiServicesTypeList().execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
	}

	class apiServicesTypeList extends AsyncTask<String, String, List<ServiceType>> {

		@Override
		protected void onPreExecute() {
			// Only the first execution constructs the dialog; later executions just show the
			// existing one.
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						// Interrupts the running task, so onPostExecute is skipped in favour of
						// onCancelled.
						apiServicesTypeList.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected List<ServiceType> doInBackground(String... arg0) {
			// Runs on the worker thread, keeping the network request off the UI thread.
			ServiceApi mServiceApi = new ServiceApi(getActivity());
			List<ServiceType> result = mServiceApi.apiServicesTypeList();
			return result;
		}

		@Override
		protected void onPostExecute(List<ServiceType> result) {
            
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		
	}
}
