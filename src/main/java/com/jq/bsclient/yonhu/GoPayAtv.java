/*
 * Shows an order-confirmation screen and hands the order on to the next step. findViewById reads
 * four Intent extras (the product, the order, the booking details and an address string) and binds
 * the views. initView then copies those values into the views and turns numeric or string codes
 * into Chinese labels. It must run after findViewById because it reads every field set there.
 * Tapping go_pay opens BsRrDetailsTwoActivity with the order, and the back arrow finishes the
 * activity.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductOrder;
import com.jq.bsclient.org.R;

public class GoPayAtv extends BaseActivity implements View.OnClickListener {
	private TextView jigou_t_pay,service_pice,
    
    service_rate, service_name, service_count2, service_way2, poNo, hos_address,
            people_name, people_number;

	private TextView count_1,service_poallprice,go_pay,titletext;
	private ImageView btn_back;
    /**
     * Supplies the name, price, classification, provider, service count and service way shown in
     * initView.
     */
    private Product product;
    private BskySaveProductOrder bsp;
    private ProductOrder productorder;
    private String hosaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_info_atv);
		// Sets the fields that initView reads without checks, so the caller must supply the
		// "product", "ProductOrder" and "bsp" extras. If one is missing, its field stays null and
		// initView throws a NullPointerException.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
        // Extra keys are case-sensitive: "product" is lowercase while "ProductOrder" is
        // capitalised, and both must match what the launcher put.
        product = (Product) getIntent().getSerializableExtra("product");

        productorder = (ProductOrder) getIntent().getSerializableExtra("ProductOrder");
        bsp = (BskySaveProductOrder) getIntent().getSerializableExtra("bsp");
        // A String is Serializable, so the cast works; a missing extra yields null, which
        // TextView.setText shows as empty text.
        hosaddress = (String) getIntent().getSerializableExtra("hosaddress");

        titletext = (TextView) findViewById(R.id.titletext);
        people_number = (TextView) findViewById(R.id.people_number);
        poNo = (TextView) findViewById(R.id.poNo);
        service_rate = (TextView) findViewById(R.id.service_rate);
		go_pay = (TextView) findViewById(R.id.go_pay);
        service_count2 = (TextView) findViewById(R.id.service_count2);
        jigou_t_pay = (TextView) findViewById(R.id.jigou_t_pay);
        service_name = (TextView) findViewById(R.id.service_name);
        hos_address = (TextView) findViewById(R.id.hos_address);
        people_name = (TextView) findViewById(R.id.people_name);
        service_way2 = (TextView) findViewById(R.id.service_way2);
		btn_back = (ImageView) findViewById(R.id.btn_back);
        count_1 = (TextView) findViewById(R.id.count_1);
        service_poallprice = (TextView) findViewById(R.id.service_poallprice);
        service_pice = (TextView) findViewById(R.id.service_pice);
	}

	@Override
	protected void initView() {
		titletext.setText("订单确认");
        // Each nullable getter is guarded, so a null value leaves the layout's default text in
        // place instead of blanking the view.
        if (productorder.getPono() != null) {
            poNo.setText(productorder.getPono());
        }
        if (bsp.getPeoplename() != null) {
            people_name.setText(bsp.getPeoplename());
        }
        if (bsp.getPeopletelphone() != null) {
            people_number.setText(bsp.getPeopletelphone());
        }
        hos_address.setText(hosaddress);
        if (product.getName() != null) {
            service_name.setText(product.getName());
        }
        if (product.getTotalPrice() != null) {
            // The price is prefixed with a yuan sign, so a total price of 120 shows "￥120".
            service_pice.setText("￥"+product.getTotalPrice());
        }
		// The code is a boxed number; it is null-checked first, because comparing a null box with
		// == 0 would throw. Only 0, 1 and 2 have labels, and any other value leaves the text
		// unchanged.
		if (product.getServiceClassify() != null) {
			if (product.getServiceClassify() == 0) {
				service_rate.setText("单次");
			} else if (product.getServiceClassify() == 1) {
				service_rate.setText("固定多次");
			} else if (product.getServiceClassify() == 2) {
				service_rate.setText("非固定多次");
			}
		}
        // The provider is a string code compared with equals, so "0" matches but a numeric 0
        // stored as another type would not.
        if (product.getProvider() != null) {
            if (product.getProvider().equals("0")) {
                jigou_t_pay.setText("医疗机构");
            } else if (product.getProvider().equals("1")) {
                jigou_t_pay.setText("其他机构");
            } else if (product.getProvider().equals("2")) {
                jigou_t_pay.setText("个人");
            }
        }
        // Both branches produce the same format, so 3 shows "3次" and 0 shows "0次".
        if (product.getServicetimes() != 0) {
            service_count2.setText(product.getServicetimes() + "次");
        } else {
            service_count2.setText("0次");
        }
		// Neither getServiceType() nor getServiceWay() is null-checked here. Codes "0" to "4" each
		// set a label, and any other code leaves the view unchanged.
		if (product.getServiceType().getServiceWay().equals("0")) {
			service_way2.setText("线上服务");
		} else if (product.getServiceType().getServiceWay().equals("1")) {
			service_way2.setText("上门服务");
		} else if (product.getServiceType().getServiceWay().equals("2")) {
			service_way2.setText("社区服务");
		} else if (product.getServiceType().getServiceWay().equals("3")) {
			service_way2.setText("综合服务");
		} else if (product.getServiceType().getServiceWay().equals("4")) {
			service_way2.setText("孕宝");
		}
        // As with the service count, an order count of 2 shows "X2" and 0 shows "X0".
        if (productorder.getHpcount() != 0) {
            count_1.setText("X" + productorder.getHpcount());
        } else {
            count_1.setText("X0");
        }
        if (productorder.getPoallprice() != null) {
            service_poallprice.setText("￥"+productorder.getPoallprice());
        }
        go_pay.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_pay:
			// Only the order is forwarded; the product and booking details are not passed on. This
			// activity is not finished, so Back returns here.
			Intent i = new Intent(GoPayAtv.this, BsRrDetailsTwoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("ProductOrder", productorder);
            i.putExtras(bd);
			startActivity(i);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
