/*
 * Shows a doctor appointment order and lets the user choose a patient, a registration method and a
 * card, then submits the order. onCreate reads an OrderBean from the launching intent, binds the
 * views and fills the labels. It then starts UpdateAsyn for the registration notes and, for a
 * logged-in user, UserHospitalByUserListOpMr to preselect the default patient. The AsyncTasks, the
 * click handlers and onActivityResult share jz, arrayList, arrayAll, result, cardRegType and one
 * pDialog. Submit copies the chosen patient into ob and runs SaveProductOrder. Returns from login,
 * new-patient and new-card screens reload the patient data.
 */
package com.renroto.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.OptionPelAdapter;
import com.renroto.yonhu.bean.DoctorTimes;
import com.renroto.yonhu.bean.HospitalDynamic;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.ReUserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfoJson;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.AsyncImageTask;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.IDCardUtil;
import com.renroto.yonhu.view.ActionSheet;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.ToastView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseFragmentActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.jq.bsclient.yonhu.RrDetailsTwoActivity;
import com.jq.bsclient.yonhu.UserActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One listener instance serves every clickable view, and onItemClick serves both the
 * schedule-times list and the patient list. It tells them apart by which adapter the list holds.
 */
public class OrderInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
		ActionSheet.ActionSheetListener, AdapterView.OnItemClickListener {
	/**
	 * getData replaces this default with the intent's "OrderBean" extra before initView reads any
	 * of its getters.
	 */
	private OrderBean ob = new OrderBean();
	private ImageView btn_back,backdrop;
	/**
	 * no_ka_regi, m_card_txt and heal_ka_txt are the three method choices inside the opple_mode
	 * panel. Each one sets option_fs and jz_leo in onClick.
	 */
	private TextView people, age, hospital, name, time, type, money, room, job, titletext, no_ka_regi, m_card_txt, heal_ka_txt;
	
	/**
	 * One loading dialog is shared by every task in this class. The first task to run creates it
	 * with its own cancel callback, and later tasks only change its message. Cancelling therefore
	 * always cancels the task that created it.
	 */
	private LoadingView pDialog;
	/**
	 * An empty string means no user is logged in; onClick and initView test it with "".equals.
	 */
	private String userId = "";
	/**
	 * Read from the "user" Dao store and used only to decide whether the tip text asks for an ID
	 * card.
	 */
	private String cardId = "";
	private LinearLayout opple_mode;
	private Button perfect;
	/**
	 * Set false when the stored patient name or card id is empty. onActivityResult sets it true
	 * only when both are present.
	 */
	private boolean isComplete = true;
	private TextView perfect_tip;
	private TextView isCaDoctor;
	private ToastView toast;
	private LinearLayout jz_l;
	private TextView option, option_jz;
	private TextView option_jz_card;
	/**
	 * Backing list for timesAdapter; picking an entry copies its timestype number and name into
	 * ob.
	 */
	private List<DoctorTimes.RegDoctorTimesEntity> Times;
	private ArrayAdapter timesAdapter;
	private ListView lv_times;
	/**
	 * Dialog whose content is dialog_list, the separately inflated view that holds lv_times.
	 */
	private Dialog dialog;
	private View dialog_list;
	private TextView option_fs;
	private Button submit;
	
	/**
	 * opple_l is the patient-list panel; select_opple shows the field result through oppleAdapter.
	 */
	private LinearLayout opple_l;
	private ListView select_opple;
	private OptionPelAdapter oppleAdapter;
	
	/**
	 * Directory under Constants.BASE_IMAGE_CACHE where AsyncImageTask caches the doctor avatar;
	 * initView creates it if absent.
	 */
	private File cache;
	private TextView jz_leo;
	/**
	 * Hospital name from ob; apiUserHospitalInfo matches card entries against it by name.
	 */
	private String hospitalLeo;
	private String bankAccountLeo;
	private XCRoundImageView xc_tx;
	private ImageView img_close;
	private View view_it;
	private TextView gh_xz;
	private View v_l;
	private String registerRecordId;
	/**
	 * The patient or hospital-card record currently selected. Submit reads its name, card number,
	 * upid and ID number. onItemClick and the list tasks replace it with a hospital-card entry
	 * when one matches this order's hospital.
	 */
	private UserCardsInfo jz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info_new);
		getData();
		findViewById();
		initView();
	}
	
	// 返回activity中使用的View
	protected void findViewById() {
		backdrop = (ImageView) findViewById(R.id.i);
		xc_tx = (XCRoundImageView) findViewById(R.id.xc_tx);
		isCaDoctor = (TextView) findViewById(R.id.isCaDoctor);
		jz_leo = (TextView) findViewById(R.id.jz_leo);
		option_jz = (TextView) findViewById(R.id.option_jz);
		option_fs = (TextView) findViewById(R.id.option_fs);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		people = (TextView) findViewById(R.id.people);
		age = (TextView) findViewById(R.id.age);
		hospital = (TextView) findViewById(R.id.hospital_name);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		type = (TextView) findViewById(R.id.type);
		money = (TextView) findViewById(R.id.money);
		submit = (Button) findViewById(R.id.submit);
		room = (TextView) findViewById(R.id.room);
		job = (TextView) findViewById(R.id.job);
		titletext = (TextView) findViewById(R.id.titletext);
		option_jz_card = (TextView) findViewById(R.id.option_jz_card);
		option = (TextView) findViewById(R.id.option);
		perfect_tip = (TextView) findViewById(R.id.perfect_tip);
		perfect = (Button) findViewById(R.id.perfect);
		// The times list lives in a view inflated on its own, not in the activity layout. lv_times
		// is therefore looked up inside dialog_list.
		dialog_list = View.inflate(this, R.layout.mypay_hospital_dialog, null);
		lv_times = (ListView) dialog_list.findViewById(R.id.select_hospital);
		jz_l = (LinearLayout) findViewById(R.id.jz_l);
		opple_mode = (LinearLayout) findViewById(R.id.opple_mode);
		no_ka_regi = (TextView) findViewById(R.id.no_ka_regi);
		m_card_txt = (TextView) findViewById(R.id.m_card_txt);
		heal_ka_txt = (TextView) findViewById(R.id.heal_ka_txt);
		img_close = (ImageView) findViewById(R.id.img_close);
		view_it = findViewById(R.id.view_it);
		gh_xz = (TextView) findViewById(R.id.gh_xz);
		v_l = (View) findViewById(R.id.v_l);
		option_jz_card.setOnClickListener(this);
		opple_l = (LinearLayout) findViewById(R.id.opple_l);
		select_opple = (ListView) findViewById(R.id.select_opple);
		v_l.setOnClickListener(this);
		select_opple.setOnItemClickListener(this);
		// The adapter holds the field result itself, so the list tasks fill that same list in
		// place and then call notifyDataSetChanged.
		oppleAdapter = new OptionPelAdapter(this, result);
		select_opple.setAdapter(oppleAdapter);
		backdrop.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// 初始化
	protected void initView() {
		titletext.setText("预约信息");
		userId = Dao.getInstance("user").getData(this, "userId");
		// caid also holds the stored "cardId"; the resident-health-card filter and
		// onActivityResult use it as an ID number.
		caid = Dao.getInstance("user").getData(this, "cardId");
		room.setText(ob.getRoom());
		job.setText(ob.getJob());
		hospital.setText(ob.getHospital());
		hospitalLeo=ob.getHospital();
		// The resident-health-card option stays enabled only when isResidentCard is "1"; "0" or
		// null dims and disables it.
		if (ob.getIsResidentCard() != null) {
			if ("0".equals(ob.getIsResidentCard())) {
				heal_ka_txt.setEnabled(false);
				heal_ka_txt.setAlpha((float) 0.3);
			} else if ("1".equals(ob.getIsResidentCard())) {
			}
		}else {
			heal_ka_txt.setEnabled(false);
			heal_ka_txt.setAlpha((float) 0.3);
		}
		// A value of 0 preselects registration without a card. A value of 1 preselects the visit
		// card and disables the no-card option. Any other value leaves option_fs with its layout
		// text.
		if (ob.getIsmedicalcard() == 0) {
			option_fs.setText("无卡挂号");
		} else if (ob.getIsmedicalcard() == 1) {
			option_fs.setText("就诊卡");
			no_ka_regi.setEnabled(false);
			no_ka_regi.setAlpha((float) 0.3);
		}
		name.setText(ob.getName());
		time.setText(ob.getTimeShow());
		type.setText(ob.getType());
		money.setText("¥" + ob.getMoney() + "元");
		// INVISIBLE rather than GONE keeps the marker's space in the layout when the doctor is not
		// flagged "1".
		if("1".equals(ob.getIsCaDoctor())){
			isCaDoctor.setVisibility(View.VISIBLE);
		}else {
			isCaDoctor.setVisibility(View.INVISIBLE);
		}
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		opple_mode.setOnClickListener(this);
		perfect.setOnClickListener(this);
		img_close.setOnClickListener(this);
		option_jz.setOnClickListener(this);
		option_fs.setOnClickListener(this);
		no_ka_regi.setOnClickListener(this);
		m_card_txt.setOnClickListener(this);
		heal_ka_txt.setOnClickListener(this);
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialog_list);
		Times = new ArrayList();
		// ArrayAdapter shows each entry's toString in R.id.daozhen; the list starts empty.
		timesAdapter = new ArrayAdapter<DoctorTimes.RegDoctorTimesEntity>(this, R.layout.item_times, R.id.daozhen, Times); // 适配器
		lv_times.setAdapter(timesAdapter); // 将排班时间显示到列表上
		lv_times.setOnItemClickListener(this);
		// With no user id the login screen opens under request 201, and onActivityResult reloads
		// everything when it returns OK.
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(this, LoginTwoActivity.class);
			startActivityForResult(intent, 201);
		}
		
		String patientName = Dao.getInstance("user").getData(this, "patientName");
		cardId = Dao.getInstance("user").getData(this, "cardId");
		// The tip is built from what is missing, and a comma appears only when both are missing.
		// Missing both gives "请输入姓名,身份证". Missing only the card gives "请输入身份证".
		StringBuilder tipStr = new StringBuilder("请输入");
		if (TextUtils.isEmpty(patientName)) {
			tipStr.append("姓名");
			isComplete = false;
		}
		if (TextUtils.isEmpty(cardId)) {
			if (TextUtils.isEmpty(patientName)) {
				tipStr.append(",");
			}
			tipStr.append("身份证");
			isComplete = false;
		}
		perfect_tip.setText(tipStr.toString());
		userId = Dao.getInstance("user").getData(this, "userId");
		// The stored "user" flag is removed once it has been seen set to "1".
		if ("1".equals(Dao.getInstance("user").getData(this, "user"))) {
			Dao.getInstance("user").del(this, "user");
		}
		cache = null;
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		
		// Maps the displayed method to the code sent with the order: no card "1", visit card "2",
		// resident health card "3". If the text matches none of them, the code stays "0". The same
		// mapping is repeated in onClick after each method change.
		if ("无卡挂号".equals(option_fs.getText().toString())) {
			cardRegType = "1";
		}else if ("就诊卡".equals(option_fs.getText().toString())) {
			cardRegType = "2";
		}else if ("居民健康卡".equals(option_fs.getText().toString())) {
			cardRegType = "3";
		}
		// The patient list stays hidden until UserHospitalByUserList fills and shows it.
		opple_l.setVisibility(View.GONE);
		// The yy_tx drawable is shown as a placeholder while the photo loads.
		asyncloadImage(xc_tx, "http://www.health-portal.example/" + ob.getPhotourl());
		// The hospital id, "1" and "10" are passed straight through as the three arguments of
		// apiHospitalDynamicList.
		new UpdateAsyn().execute(ob.getHospitalId(), "1", "10");
		// The default patient is fetched only for a logged-in user.
		if (!"".equals(userId)) {
			new UserHospitalByUserListOpMr().execute();
		}
	}

	/**
	 * Starts an AsyncImageTask with a placeholder drawable, the target view and the cache
	 * directory, and gives it the path to load.
	 */
	private void asyncloadImage(ImageView iv_header, String path) {
		AsyncImageTask task = new AsyncImageTask(R.drawable.yy_tx, iv_header, cache);
		task.execute(path);

	}

	// 获取数据
	public void getData() {
		ob = (OrderBean) getIntent().getSerializableExtra("OrderBean");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter() == timesAdapter) {
			ob.setTimestypeNo(Times.get(position).getTimestypeNo());
			ob.setTimestypeNoName(Times.get(position).getTimestypeNoName());
			dialog.dismiss();
		} else if (parent.getAdapter() == oppleAdapter) {
			UserCardsInfo op = oppleAdapter.getItem(position);
			// Kept in uciL so that onClick can pass it to NewAddJResidentActivity when no resident
			// health card exists.
			uciL = oppleAdapter.getItem(position);
			// The "新建就诊人" row is a placeholder appended by UserHospitalByUserList. It opens
			// SearJZNewActivity under request 200 and returns, so jz is not replaced.
			if (op != null && "新建就诊人".equals(op.getPatientname())) {
				Intent intent = new Intent(this, SearJZNewActivity.class);
				intent.putExtra("hospitaled", ob.getHospitalId());
				intent.putExtra("hospitalname", ob.getHospital());
				intent.putExtra("ismedicalcard", ob.getIsmedicalcard()+"");
				intent.putExtra("validateTypeFlg", ob.getValidateTypeFlg()+"");
				intent.putExtra("falg", "1");
				startActivityForResult(intent, 200);
				return;
			}
			jz = op;
			option_jz.setText(jz.getPatientname());
			people.setText(jz.getPatientname());
			age.setText(IDCardUtil.getAge(jz.getPatientidcardno()) + "");
			// Finds the first arrayAll record with the same ID number and walks its hospital
			// cards. In visit-card mode, each card for this order's hospital sets the card text,
			// bankAccountLeo and jz, so the last matching card wins. The outer loop stops after
			// the first matching patient.
			for (int i = 0; i < arrayAll.size(); i++) {
				if (jz.getPatientidcardno().equals(arrayAll.get(i).getPatientidcardno())) {
					for (int j = 0; j < arrayAll.get(i).getUserHospitalCardList().size(); j++) {
						if (ob.getHospitalId().equals(arrayAll.get(i).getUserHospitalCardList().get(j).getHospitalId())
								&& "就诊卡".equals(option_fs.getText().toString())) {
							option_jz_card.setText(arrayAll.get(i).getUserHospitalCardList().get(j).getMedicareno());
							jz = arrayAll.get(i).getUserHospitalCardList().get(j);
							bankAccountLeo = arrayAll.get(i).getUserHospitalCardList().get(j).getPatientidcardno();
						} else if ((j == 0
								&& ob.getHospitalId().equals(arrayAll.get(i).getUserHospitalCardList().get(j).getHospitalId()) && "就诊卡".equals(option_fs
								.getText().toString()))) {
							option_jz_card.setText(arrayAll.get(i).getUserHospitalCardList().get(j).getMedicareno());
							bankAccountLeo = arrayAll.get(i).getUserHospitalCardList().get(j).getPatientidcardno();
							jz = arrayAll.get(i).getUserHospitalCardList().get(j);
						}
						
					}
					break;
				}
			}
			 opple_l.setVisibility(View.INVISIBLE);
			// A hospital that requires a card (ismedicalcard 1) forces the card row visible and
			// the label to visit card, whatever option_fs shows.
			if (ob.getIsmedicalcard() == 1) {
				jz_l.setVisibility(View.VISIBLE);
				jz_leo.setText("就诊卡");
			} else if ("无卡挂号".equals(option_fs.getText().toString())) {
				jz_leo.setText("无卡挂号");
				// Masks the ID number as its first 6 characters, ten asterisks and its last 4. For
				// example, an 18-character number becomes a 20-character string. Fewer than 6
				// characters makes substring throw StringIndexOutOfBoundsException.
				String bank = jz.getPatientidcardno();
				int length = bank.length();
				String str = bank.substring(0, 6) + "**********" + bank.substring(length - 4);
				option_jz_card.setText(str);
			} else if ("就诊卡".equals(option_fs.getText().toString())) {
				jz_leo.setText("就诊卡");
			} else if ("居民健康卡".equals(option_fs.getText().toString())) {
				jz_leo.setText("居民健康卡");
				// OKKaid becomes "yes" when any of op's hospital cards has card type "2",
				// otherwise "NoKaid". The option_jz_card click reads it to choose which add-card
				// screen to open.
				OKKaid = "";
				for (int i =0; i< op.getUserHospitalCardList().size(); i++) {
					if("2".equals(op.getUserHospitalCardList().get(i).getCardType())) {
						OKKaid = "yes";
					}
				}
				if("yes".equals(OKKaid)){
					String bank = jz.getPatientidcardno();
					int length = bank.length();
					String str = bank.substring(0, 6) + "**********" + bank.substring(length - 4);
					option_jz_card.setText(str);
				}else{
					OKKaid = "NoKaid";
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the backdrop hides the patient list panel.
		case R.id.i:
			opple_l.setVisibility(View.GONE);
			break;
		// 返回
		case R.id.btn_back:
			finish();
			break;
		// The profile screen uses request 201 as login does, so a successful return reloads user
		// data and the default patient.
		case R.id.perfect: {
			Intent intent = new Intent(this, UserActivity.class);
			startActivityForResult(intent, 201);
			break;
		}

		case R.id.view_it:
			opple_mode.setVisibility(View.GONE);
			break;
		case R.id.v_l:
			opple_l.setVisibility(View.GONE);
			break;
		case R.id.img_close:
			opple_mode.setVisibility(View.GONE);
			break;
		// Each method option closes the panel, writes the new method into option_fs and jz_leo,
		// and recomputes cardRegType from that text. For example, m_card_txt yields "2".
		case R.id.no_ka_regi:
			opple_mode.setVisibility(View.GONE);
			option_fs.setText("无卡挂号");
			jz_leo.setText("无卡挂号");
			if("无卡挂号".equals(option_fs.getText().toString())){
				  cardRegType = "1";
			}else if ("就诊卡".equals(option_fs.getText().toString())) {
				cardRegType = "2";
			}else if ("居民健康卡".equals(option_fs.getText().toString())) {
				cardRegType = "3";
			}
			break;
		case R.id.m_card_txt:
			opple_mode.setVisibility(View.GONE);
			option_fs.setText("就诊卡");
			jz_leo.setText("就诊卡");
			if("无卡挂号".equals(option_fs.getText().toString())){
				  cardRegType = "1";
			}else if ("就诊卡".equals(option_fs.getText().toString())) {
				cardRegType = "2";
			}else if ("居民健康卡".equals(option_fs.getText().toString())) {
				cardRegType = "3";
			}
			
			break;
		case R.id.heal_ka_txt:
			opple_mode.setVisibility(View.GONE);
			option_fs.setText("居民健康卡");
			jz_leo.setText("居民健康卡");
			if("无卡挂号".equals(option_fs.getText().toString())){
				cardRegType = "1";
			}else if ("就诊卡".equals(option_fs.getText().toString())) {
				cardRegType = "2";
			}else if ("居民健康卡".equals(option_fs.getText().toString())) {
				cardRegType = "3";
			}
			break;
		case R.id.submit: {
			// The displayed patient name and age are copied into ob before validation, even if
			// submission then stops.
			if (ob != null) {
				ob.setPeople(people.getText() + "");
				ob.setAge(age.getText() + "");
			}
			if ("".equals(userId)) {
				Intent it = new Intent(this, LoginTwoActivity.class);
				startActivityForResult(it, 201);
			} else {
				String zffs = "";
				// A patient counts as chosen only when jz exists and its name is neither empty nor
				// the literal text "null".
				if (jz != null && !"".equals(jz.getName()) && !"null".equals(jz.getName())) {
					// A card number is demanded only while the card row is visible.
					if (jz_l.getVisibility() == View.VISIBLE && "".equals(option_jz_card.getText().toString())) {
						Toast.makeText(this, "请选择就诊卡", Toast.LENGTH_LONG).show();
					} else {
						// The no-card branch sends an empty upid. The other branch sends jz's upid
						// through string concatenation, so a null upid becomes the text "null".
						if ("无卡挂号".equals(option_fs.getText().toString())) {
							ob.setPoPayType(zffs);
							ob.setUserId(userId);
							ob.setMedicareNO(jz.getMedicareno());
							ob.setUpid("");
							ob.setPatientidcardno(jz.getPatientidcardno());
							ob.setPatientIdcardNo(jz.getPatientidcardno());
						} else {
							ob.setPoPayType(zffs);
							ob.setUserId(userId);
							ob.setMedicareNO(jz.getMedicareno());
							ob.setUpid(jz.getUpid() + "");
							ob.setPatientidcardno(jz.getPatientidcardno());
							ob.setPatientIdcardNo(jz.getPatientidcardno());
						}
						// over is false while a SaveProductOrder is running, so a second tap only
						// re-shows the loading dialog instead of submitting twice. onPostExecute
						// sets it back to true.
						if (!over) {
							if (pDialog != null) {
								pDialog.showDalog();
							}
							return;
						} else {
							over = false;
							new SaveProductOrder().execute();
						}
					}
				} else {
					Toast.makeText(this, "请选择就诊人", Toast.LENGTH_LONG).show();
				}
			}
		}

			break;
		// A logged-in user gets a fresh patient list and a cleared card field. The patient text is
		// cleared either way.
		case R.id.option_jz:
			if ("".equals(userId)) {
				Intent it = new Intent(this, LoginTwoActivity.class);
				startActivityForResult(it, 201);
			} else {
				new UserHospitalByUserList().execute();
				option_jz_card.setText("");
				option_jz_card.setHint("添加就诊卡");
			}
			option_jz.setText("");
			option_jz.setHint("选择就诊人");
			break;
		// Only acts when no card number is shown. In resident-health-card mode with no type "2"
		// card, it opens NewAddJResidentActivity. Otherwise it opens NewAddJZKActivity with every
		// arrayAll record sharing jz's ID number. Both screens use request 2.
		case R.id.option_jz_card:
			if ("".equals(option_jz_card.getText().toString())) {
				if ("NoKaid".equals(OKKaid)) {
					if (uciL != null) {
					Intent intent1 = new Intent(this, NewAddJResidentActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("uci", (Serializable) uciL);
					intent1.putExtras(bd);
					startActivityForResult(intent1, 2);
					return;
					}
				}
				if (jz != null) {
					String patientIdcardNo = jz.getPatientidcardno();
					if (patientIdcardNo == null) {
						patientIdcardNo = "";
					}
					List<UserCardsInfo> result1 = new ArrayList();
					for (int i = 0, size = arrayAll.size(); i < size; i++) {
						if (patientIdcardNo.equals(arrayAll.get(i).getPatientidcardno())) {
							result1.add(arrayAll.get(i));
						}
					}
					ReUserCardsInfo ruc = new ReUserCardsInfo();
					ruc.setResult1(result1);
					
					// The hospital's ismedicalcard value travels to the add-card screen as a
					// string set on jz.
					jz.setIsmedicalcard(ob.getIsmedicalcard()+"");
					ruc.setUci(jz);
					Intent intent = new Intent(this, NewAddJZKActivity.class);
					// Caid remembers whose card is being added, so onActivityResult can look that
					// person up afterwards.
					Caid = jz.getPatientidcardno();
					Bundle bd = new Bundle();
					bd.putSerializable("ruc", ruc);
					intent.putExtras(bd);
					intent.putExtra("flag", false);
					intent.putExtra("fg", true);
					intent.putExtra("operateType", "2");
					intent.putExtra("hospitaled", ob.getHospitalId());
					intent.putExtra("hospitalName", ob.getHospital());
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(this, "请选择就诊人！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		// Opening the method panel clears the patient and card, because both must be chosen again
		// under the new method.
		case R.id.option_fs:
			opple_l.setVisibility(View.GONE);
			opple_mode.setVisibility(View.VISIBLE);
			option_jz.setText("");
			option_jz.setHint("选择就诊人");
			option_jz_card.setText("");
			option_jz_card.setHint("添加就诊卡");
			if("无卡挂号".equals(option_fs.getText().toString())){
				  cardRegType = "1";
			}else if ("就诊卡".equals(option_fs.getText().toString())) {
				cardRegType = "2";
			}else if ("居民健康卡".equals(option_fs.getText().toString())) {
				cardRegType = "3";
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * caid is the logged-in user's stored card id. Caid is the ID number of the patient whose card
	 * was last being added.
	 */
	private String caid;
	private String Caid;
	/**
	 * over guards against double submission. cardRegType starts at "0" until a method text is
	 * matched.
	 */
	private boolean over = true;
	private String cardRegType = "0";
	/**
	 * Sends ob to apiSaveProductOrder2 and, on success, opens the order details screen and closes
	 * this one.
	 */
	class SaveProductOrder extends AsyncTask<String, String, JsonBean> {

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在获取订单信息，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								SaveProductOrder.this.cancel(true);
							}
						});
			}
			pDialog.setMsg("正在获取订单信息，请稍等 …");
			pDialog.showDalog();
		}

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			OrderBean ob2 = new OrderBean();
			ob2 = ob;
			// The method code chosen on screen is stored into ob on the background thread, just
			// before the request is built.
			ob.setCardRegType(cardRegType);
			JsonBean jb = null;
			// A null upid is replaced by an empty string before sending, so both branches call the
			// same API.
			if (ob.getUpid() != null) {
				jb = sa.apiSaveProductOrder2(ob);
			} else {
				ob.setUpid("");
				jb = sa.apiSaveProductOrder2(ob);
			}
			return jb;
		}

		@Override
		protected void onPostExecute(final JsonBean result) {
			// over is reset before any result handling, so every outcome allows another tap. Only
			// code "12" disables the button.
			over = true;
			pDialog.missDalog();
			if (result != null) {
				// Code "00" with orders passes the first ProductOrder to RrDetailsTwoActivity,
				// sets Constants.Leo and finishes this activity.
				if ("00".equals(result.getErrorcode()) && result.getProductOrders() != null) {
					// 获取成功跳转
					Intent intent = new Intent(OrderInfoActivity.this, RrDetailsTwoActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ProductOrder", (Serializable) result.getProductOrders().get(0));
					intent.putExtras(bd);
					
					startActivity(intent);
					Constants.Leo = "Leo";
					finish();
				}  else if ("12".equals(result.getErrorcode())) {
					if (result.getProductOrders()!= null) {
						if (result.getProductOrders().get(0).getRegisterrecord()!= null) {
							result.getProductOrders().get(0).getRegisterrecord().getRegisterrecordid();
						}
					}
					 submit.setAlpha((float) 0.3);
					 submit.setEnabled(false);
					// The ToastView is built on the first failure with that message and is reused
					// for every later failure.
					if (toast == null) {
						toast = new ToastView(OrderInfoActivity.this, result.getMsg(OrderInfoActivity.this));
					}
					toast.showDalog();
				} else {
					if (toast == null) {
						toast = new ToastView(OrderInfoActivity.this, result.getMsg(OrderInfoActivity.this));
					}
					toast.showDalog();
				}
			} else {
				if (toast == null) {
					toast = new ToastView(OrderInfoActivity.this, "预约失败");
				}
				toast.showDalog();
			}
		}

	}
	
	/**
	 * Rows shown in the patient list: patients from the last fetch followed by the "新建就诊人"
	 * placeholder.
	 */
	private List<UserCardsInfo> result = new ArrayList<UserCardsInfo>();
	/**
	 * Loads all of the user's patient and card records and fills the patient list. It then appends
	 * the placeholder row and opens the panel.
	 */
	class UserHospitalByUserList extends AsyncTask<String, String, UserCardsInfoJson> {

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在获取就诊卡列表，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						UserHospitalByUserList.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在获取就诊卡列表，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected UserCardsInfoJson doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			UserCardsInfoJson user = sa.apiUserHospitalByUserList("");
			return user;
		}

		@Override
		protected void onPostExecute(final UserCardsInfoJson ucij) {
			pDialog.missDalog();
			// The list is cleared first, so an error code leaves only the placeholder row.
			result.clear();
			if (ucij.getJsonBean() != null) {
				if ("00".equals(ucij.getJsonBean().getErrorcode())) {
					result.clear();
					if (ucij.getObjlist() != null) {
						// This local result shadows the field. Writes to the list that the adapter
						// shows go through OrderInfoActivity.this.result.
						List<UserCardsInfo> result = ucij.getObjlist();
						List<UserCardsInfo> resultT = ucij.getObjlist();
						arrayList.clear();
						arrayAll.clear();
						// Keeps the first record for each ID number. For example, records with IDs
						// A, B, A give arrayList [A, B], while arrayAll keeps all three.
						HashMap<String,Boolean> hm = new HashMap<String, Boolean>();
						List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
						for (int i = 0; i < result.size(); i++) {
							//按身份证号去重，每个就诊人只保留第一条
							if (hm.get(result.get(i).getPatientidcardno())==null) {
								result1.add(result.get(i));
								hm.put(result.get(i).getPatientidcardno(), true);
							}
						}
						arrayList.addAll(result1);
						arrayAll.addAll(result);
						// In resident-health-card mode, only records whose ID number equals caid
						// are listed, without removing duplicates. Other modes list the
						// deduplicated patients.
						if ("居民健康卡".equals(option_fs.getText().toString())) {
							//如果是居民健康卡筛选
							for (int i = 0; i < resultT.size(); i++) {
								if (caid.equals(resultT.get(i).getPatientidcardno())) {
									OrderInfoActivity.this.result.add(resultT.get(i));
								}
							}
						}else {
							OrderInfoActivity.this.result.addAll(arrayList);
						}
					}
				} else if ("01".equals(ucij.getJsonBean().getErrorcode())) {
					// Code "01" shows the server message unless it is the no-data text.
					String str = ucij.getJsonBean().getMsg(OrderInfoActivity.this);
					if (!"未查询到相关数据".equals(str)) {
						Toast.makeText(OrderInfoActivity.this, str, 300).show();
					}
				} else {
					Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
				}
				// The placeholder is added and the panel opened for every error code, as long as a
				// JsonBean was returned.
				UserCardsInfo uc = new UserCardsInfo();
				uc.setPatientname("新建就诊人");
				result.add(uc);
				oppleAdapter.notifyDataSetChanged();
				opple_l.setVisibility(View.VISIBLE);
				option.setText("选择就诊人");
			} else {
				Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
			}
		}
	}
	
	/**
	 * Same fetch and deduplication as UserHospitalByUserList, but it fills arrayList, arrayAll and
	 * result without showing the panel or adding a placeholder.
	 */
	class UserHospitalByUserListLeo extends AsyncTask<String, String, UserCardsInfoJson> {

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在获取就诊卡列表，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						UserHospitalByUserListLeo.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在获取就诊卡列表，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected UserCardsInfoJson doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			UserCardsInfoJson user = sa.apiUserHospitalByUserList("");
			return user;
		}

		@Override
		protected void onPostExecute(final UserCardsInfoJson ucij) {
			pDialog.missDalog();
			result.clear();
			if (ucij.getJsonBean() != null) {
				if ("00".equals(ucij.getJsonBean().getErrorcode())) {
					result.clear();
					if (ucij.getObjlist() != null) {
						List<UserCardsInfo> result = ucij.getObjlist();
						arrayList.clear();
						arrayAll.clear();
						HashMap<String,Boolean> hm = new HashMap<String, Boolean>();
						List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
						for (int i = 0; i < result.size(); i++) {
							//按身份证号去重，每个就诊人只保留第一条
							if (hm.get(result.get(i).getPatientidcardno())==null) {
								result1.add(result.get(i));
								hm.put(result.get(i).getPatientidcardno(), true);
							}
						}
						arrayList.addAll(result1);
						arrayAll.addAll(result);

					}
					// Outside the inner block, result refers to the field, so the deduplicated
					// patients are appended to the adapter's list.
					result.addAll(arrayList);

				} else if ("01".equals(ucij.getJsonBean().getErrorcode())) {
					String str = ucij.getJsonBean().getMsg(OrderInfoActivity.this);
					if (!"未查询到相关数据".equals(str)) {
						Toast.makeText(OrderInfoActivity.this, str, 300).show();
					}
				} else {
					Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
				}
			} else {
				Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
			}
		}
	}

	/**
	 * Refreshes the current patient after a card is added. It picks the record for this hospital
	 * with jz's ID number, and the last match wins. jz must not be null here.
	 */
	class UserHospitalByUserListOp extends AsyncTask<String, String, UserCardsInfoJson> {

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在刷新就诊人信息，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						UserHospitalByUserListOp.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在刷新就诊人信息，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected UserCardsInfoJson doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			UserCardsInfoJson user = sa.apiUserHospitalByUserList("");
			return user;
		}

		@Override
		protected void onPostExecute(final UserCardsInfoJson ucij) {
			pDialog.missDalog();
			if (ucij.getJsonBean() != null) {
				if ("00".equals(ucij.getJsonBean().getErrorcode())) {
					if (ucij.getObjlist() != null) {
						for (int j = 0; j < ucij.getObjlist().size(); j++) {
							if (ob.getHospitalId().equals(ucij.getObjlist().get(j).getHospitalId())
									&& jz.getPatientidcardno().equals(ucij.getObjlist().get(j).getPatientidcardno())) {
								jz = ucij.getObjlist().get(j);
								option_jz.setText(jz.getPatientname());
								people.setText(jz.getPatientname());
								age.setText(IDCardUtil.getAge(jz.getPatientidcardno()) + "");
								option_jz_card.setText(jz.getMedicareno());
							}
						}
					return;
					}
				} else if ("01".equals(ucij.getJsonBean().getErrorcode())) {
					String str = ucij.getJsonBean().getMsg(OrderInfoActivity.this);
					if (!"未查询到相关数据".equals(str)) {
						Toast.makeText(OrderInfoActivity.this, str, 300).show();
					}
				} else {
					Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
				}
			} else {
				Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
			}
		}
	}

	/**
	 * Loads all records, rebuilds arrayList and arrayAll, and preselects each record flagged
	 * isPatient "1". If the flagged record's own hospital id equals this order's, every card in
	 * its list is assigned in turn and the last wins. Otherwise only the first card is taken, and
	 * its number shows only if that card belongs to this hospital. With an empty card list, jz
	 * stays the patient record itself.
	 */
	class UserHospitalByUserListOpMr extends AsyncTask<String, String, UserCardsInfoJson> {

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在获取默认就诊人信息，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						UserHospitalByUserListOpMr.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在获取默认就诊人信息，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected UserCardsInfoJson doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			UserCardsInfoJson user = sa.apiUserHospitalByUserList("");
			return user;
		}

		@Override
		protected void onPostExecute(final UserCardsInfoJson ucij) {
			pDialog.missDalog();
			if (ucij.getJsonBean() != null) {
				if ("00".equals(ucij.getJsonBean().getErrorcode())) {
					if (ucij.getObjlist() != null) {
						List<UserCardsInfo> result = ucij.getObjlist();
						arrayList.clear();
						arrayAll.clear();
						HashMap<String,Boolean> hm = new HashMap<String, Boolean>();
						List<UserCardsInfo> result1 = new ArrayList<UserCardsInfo>();
						for (int i = 0; i < result.size(); i++) {
							//按身份证号去重，每个就诊人只保留第一条
							if (hm.get(result.get(i).getPatientidcardno())==null) {
								result1.add(result.get(i));
								hm.put(result.get(i).getPatientidcardno(), true);
							}
						}
						arrayList.addAll(result1);
						arrayAll.addAll(result);
						for (int j = 0; j < ucij.getObjlist().size(); j++) {
							if ("1".equals(ucij.getObjlist().get(j).getIsPatient())) {						
								jz = ucij.getObjlist().get(j);
								option_jz.setText(jz.getPatientname());
								people.setText(jz.getPatientname());
								age.setText(IDCardUtil.getAge(jz.getPatientidcardno()) + "");
								option_jz_card.setText(jz.getMedicareno());
								for (int i = 0; i < ucij.getObjlist().get(j).getUserHospitalCardList().size(); i++) {
									if (ob.getHospitalId().equals(ucij.getObjlist().get(j).getHospitalId())) {
										jz = ucij.getObjlist().get(j).getUserHospitalCardList().get(i);
										option_jz.setText(jz.getPatientname());
										people.setText(jz.getPatientname());
										age.setText(IDCardUtil.getAge(jz.getPatientidcardno()) + "");
										option_jz_card.setText(jz.getMedicareno());
									} else if (i == 0) {//默认显示就诊资料的第一个就诊卡
										jz = ucij.getObjlist().get(j).getUserHospitalCardList().get(i);
										option_jz.setText(jz.getPatientname());
										people.setText(jz.getPatientname());
										age.setText(IDCardUtil.getAge(jz.getPatientidcardno()) + "");
										if (ob.getHospitalId().equals(ucij.getObjlist().get(j).getUserHospitalCardList().get(i).getHospitalId())) {
											option_jz_card.setText(jz.getMedicareno());
										}
									}

								}
							}
						}
						// When no card is required, the masked ID number is shown only if the
						// final jz is flagged isPatient "1".
						if (ob.getIsmedicalcard() == 1) {
							jz_l.setVisibility(View.VISIBLE);
						} else {//无卡挂号时显示打码后的身份证号
							if (jz!= null && jz.getIsPatient() != null) {
								if ("1".equals(jz.getIsPatient())) {
									jz_leo.setText("无卡挂号");
									String bankAccount = jz.getPatientidcardno();
									int length = bankAccount.length();
									String str = bankAccount.substring(0, 6) + "**********" + bankAccount.substring(length - 4);
									option_jz_card.setText(str);
								}
							}
						}
						return;
					}
				} else if ("01".equals(ucij.getJsonBean().getErrorcode())) {
					String str = ucij.getJsonBean().getMsg(OrderInfoActivity.this);
					if (!"未查询到相关数据".equals(str)) {
						Toast.makeText(OrderInfoActivity.this, str, 300).show();
					}
				} else {
					Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
					Log.v("","");
				}
			} else {
				Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
				Log.v("","");
			}
		}
	}
	
	/**
	 * Fetches one person's hospital cards by ID number. It shows the number of the first card
	 * whose name equals hospitalLeo. Non-matching entries in visit-card mode clear the field until
	 * a match is found.
	 */
	class apiUserHospitalInfo extends AsyncTask<String, String, UserCardsInfo> {
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在获取就诊卡信息，请稍等 \u2026",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiUserHospitalInfo.this.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在获取就诊卡信息，请稍等 \u2026");
			}
			// The loading dialog is shown only while the window has focus.
			if (hasWindowFocus()) {
				pDialog.showDalog();
			}
		}

		@Override
		protected UserCardsInfo doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);

			UserCardsInfo result = sa.apiUserHospitalInfo(params[0]);

			return result;
		}

		@Override
		protected void onPostExecute(final UserCardsInfo ucij) {
			pDialog.missDalog();
			if (ucij != null) {
				// Returns early when at least one card exists. A null card list from a non-null
				// result would throw here.
				if (ucij.getUserHospitalCardList().size()>0) {
					for (int i = 0; i < ucij.getUserHospitalCardList().size(); i++) {
						if (hospitalLeo.equals(ucij.getUserHospitalCardList().get(i).getName())) {
							option_jz_card.setText(ucij.getUserHospitalCardList().get(i).getMedicareno());
							break;
						}else if (!"居民健康卡".equals(option_fs.getText().toString())) {
							if ("就诊卡".equals(option_fs.getText().toString())) {
								option_jz_card.setText("");
								option_jz_card.setHint("添加就诊卡");
							}
						}
					}
					
					return;
				}
			} else {
				Toast.makeText(OrderInfoActivity.this, "获取失败", 300).show();
				Log.v("","");
			}
		}

	}

	/**
	 * Passes params[0] to apiSpecialRegLock on a background thread; nothing is done before or
	 * after the call.
	 */
	class apiSpecialRegLock extends AsyncTask<String, String, JsonBean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			JsonBean result = sa.apiSpecialRegLock(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(final JsonBean result) {
			
		}

	}

	/**
	 * uciL is the last patient row picked. arrayList holds one record per ID number and arrayAll
	 * every record. OKKaid is "", "yes" or "NoKaid".
	 */
	private UserCardsInfo uciL = new UserCardsInfo();
	private List<UserCardsInfo> arrayList = new ArrayList<UserCardsInfo>();
	private List<UserCardsInfo> arrayAll = new ArrayList<UserCardsInfo>();
	private String OKKaid = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// When PONO is "cg", cards are looked up by caid in resident-health-card mode and by Caid
		// otherwise.
		if ("cg".equals(Constants.PONO)) {
			if ("居民健康卡".equals(option_fs.getText().toString())) {
				jz_leo.setText("居民健康卡");
				option_jz_card.setText(caid);
				new apiUserHospitalInfo().execute(caid);
			}else {
				new apiUserHospitalInfo().execute(Caid);
			}
		}
		
		if (requestCode == 201) {
			switch (resultCode) {
			case RESULT_OK:// 登录\修改信息成功
				cardId = Dao.getInstance("user").getData(this, "cardId");
				userId = Dao.getInstance("user").getData(this, "userId");
				String patientName = Dao.getInstance("user").getData(this, "patientName");
				// isComplete becomes true only when both the patient name and card id are stored.
				// If the user is still not logged in, the screen finishes.
				if (!TextUtils.isEmpty(patientName) && !TextUtils.isEmpty(cardId)) {
					isComplete = true;
				} else {
					isComplete = false;
					if (TextUtils.isEmpty(userId)) {
						finish();
					}
				}
				cardId = Dao.getInstance("user").getData(this, "cardId");
				StringBuilder tipStr = new StringBuilder("请输入");
				if (TextUtils.isEmpty(patientName)) {
					tipStr.append("姓名");
					isComplete = false;
				}
				if (TextUtils.isEmpty(cardId)) {
					if (TextUtils.isEmpty(patientName)) {
						tipStr.append(",");
					}
					tipStr.append("身份证");
					isComplete = false;
				}
				perfect_tip.setText(tipStr.toString());
				userId = Dao.getInstance("user").getData(this, "userId");
				if ("1".equals(Dao.getInstance("user").getData(this, "user"))) {
					Dao.getInstance("user").del(this, "user");
				}
				// After a successful login or profile change, the default patient is fetched
				// again.
				new UserHospitalByUserListOpMr().execute();
				break;
			default:
				break;
			}
		} else if (requestCode == 200) {
			switch (resultCode) {
			case RESULT_OK:// 新建就诊人成功
				// The hospital id passed here is ignored, because doInBackground always queries
				// with an empty string.
				new UserHospitalByUserList().execute(ob.getHospitalId());
				break;
			default:
				break;
			}
		} else if (requestCode == 2) {
			switch (resultCode) {
			case RESULT_OK:// 新建就诊卡成功
				new UserHospitalByUserListOp().execute();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows an iOS7-styled action sheet with four fixed time slots and a cancel button;
	 * onOtherButtonClick receives the chosen index.
	 */
	public void showActionSheet() {
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("12:00-13:00", "13:00-14:00", "15:00-16:00", "16:00-17:00").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	protected void onDestroy() {

		// The shared loading dialog is dismissed before super.onDestroy, so it is not left
		// attached to a finished activity.
		if (pDialog != null) {
			pDialog.missDalog();
		}
		super.onDestroy();
	}

	/**
	 * Loads hospital notices with the three string parameters and shows the first notice's HTML
	 * content in gh_xz.
	 */
	class UpdateAsyn extends AsyncTask<String, String, List<HospitalDynamic>> {

		@Override
		protected List<HospitalDynamic> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(OrderInfoActivity.this);
			return sa.apiHospitalDynamicList(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(OrderInfoActivity.this, "正在获取挂号须知，请稍等 \u2026", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						UpdateAsyn.this.cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在获取挂号须知，请稍等 \u2026");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(final List<HospitalDynamic> result) {
			// Any exception is caught and printed; when that happens before missDalog, the loading
			// dialog stays on screen.
			try {
				if (result != null && result.size() > 0) {
					if (result.get(0).getDynamiccontent() != null) {
						gh_xz.setText(Html.fromHtml(result.get(0).getDynamiccontent()));
					}
				}
				pDialog.missDalog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
