/*
 * Shows a product's introduction as HTML in a WebView. The Product comes from the intent extra
 * "product". When the product or its introduction is null, the WebView is left empty and only the
 * title and back button do anything.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.Product;
import com.jq.bsclient.org.R;

public class ServiceDateActivity extends BaseActivity implements View.OnClickListener{
	private WebView ServiceDate;
	private ImageView btn_back;
	private Product product;
	private TextView titletext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_date);
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		ServiceDate =(WebView)findViewById(R.id.service_date_webview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
	}
	/**
	 * SINGLE_COLUMN is a deprecated WebSettings layout algorithm, and the annotation suppresses
	 * that warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("服务详情");
		product = (Product) getIntent().getSerializableExtra("product");
		if (product != null) {
			if(product.getIntroduction()!=null){
				WebSettings webSettings = ServiceDate.getSettings();
		        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				// The HTML is loaded from a string with about:blank as its base URL, so relative
				// links in it have no site to resolve against, and no history URL is set.
				ServiceDate.loadDataWithBaseURL("about:blank", product.getIntroduction(), "text/html", "utf-8", null);
		        
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	

}
