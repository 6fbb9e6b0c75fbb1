/*
 * Edits one section of a user's health record, picked by the integer "type" extra (1 to 6), by
 * letting the user tick entries from a server-supplied dictionary list and add free text, then
 * saving both to the server. findViewById reads the intent extras and snapshots the stored codes.
 * initView fills in the title, hint and saved text, seeds hm from the saved codes, and starts
 * apiUserDictInfo. That task loads the list, puts a placeholder entry at index 0 and re-marks the
 * saved picks. Saving joins the ticked codes and labels into comma strings and runs
 * apiModifyUserInfo, which hands the updated record back to the caller. Pressing back compares the
 * current state with the snapshots to decide between closing at once and asking through the
 * dialog.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.SexangleAdapter;
import com.renroto.yonhu.bean.SysDict;
import com.renroto.yonhu.bean.UserHealthRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.CustomListView;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyhealthyDocHabitActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView btn_back;
	private TextView titletext;
	private TextView description;
	private TextView righttext;
	private CustomListView sexangleView;
	private EditText other;
	private LinearLayout doc_l;
	private List<SysDict> sysDict = new ArrayList<SysDict>();
	private LoadingView pDialog;
	/**
	 * Which record section is edited, 1 to 6; it is also sent with both server requests.
	 */
	private int type = 0;
	private SexangleAdapter adapter;
	/**
	 * Codes from the saved record, keyed by code; read once, after the list loads, to re-tick
	 * saved picks.
	 */
	private HashMap<String, Boolean> hm = new HashMap<String, Boolean>();
	private UserHealthRecord mUserHealthRecord;
	/**
	 * values and valuesName gather comma-terminated codes and labels; the _leo pair hold them
	 * without the trailing comma and are what gets sent.
	 */
	private String values = "";
	private String valuesName = "";
	private String values_leo = "";
	private String valuesName_leo = "";
	/**
	 * When true, Initialization rebuilds the join; the back-button path sets it false after
	 * building the join itself.
	 */
	private boolean two = true;

	private Dialog dialog_changer;
	private View dialogview_changer;
	private TextView changerYes;
	private TextView changerNo;

	/**
	 * Free-text snapshots: other_one when the screen opens, other_two when back is pressed.
	 */
	private String other_one;
	private String other_two;

	/**
	 * Code snapshots for change detection; "100" stands for nothing stored or nothing ticked, so a
	 * record with no codes compares equal to an empty selection.
	 */
	private String values_one;
	private String values_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhealthydochabit);
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		// The confirm dialog's yes and no buttons share this activity's onClick with the screen
		// buttons.
		dialogview_changer = View.inflate(this, R.layout.dialog_changer, null);
		dialog_changer = new Dialog(this, R.style.mydialog);
		dialog_changer.setContentView(dialogview_changer);
		changerYes = (TextView) dialogview_changer.findViewById(R.id.yes);
		changerNo = (TextView) dialogview_changer.findViewById(R.id.no);
		changerNo.setOnClickListener(this);
		changerYes.setOnClickListener(this);

		type = getIntent().getIntExtra("type", 0);
		mUserHealthRecord = (UserHealthRecord) getIntent().getSerializableExtra(
				"UserHealthRecord");

		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		titletext = (TextView) this.findViewById(R.id.titletext);
		righttext = (TextView) this.findViewById(R.id.righttext);

		sexangleView = (CustomListView) this.findViewById(R.id.sexangleView);
		description = (TextView) this.findViewById(R.id.description);
		other = (EditText) this.findViewById(R.id.other);
		doc_l = (LinearLayout) this.findViewById(R.id.doc_l);
		other.addTextChangedListener(mTextWatcher);
		// For a type outside 1 to 6, values_one stays null.
		if (mUserHealthRecord != null) {
			switch (type) {
			case 1:// 既往病史
				if (mUserHealthRecord.getMedicalHistory() != null) {
					values_one = mUserHealthRecord.getMedicalHistory();
				} else {
					values_one = "100";
				}

				break;
			case 2:// 手术和外伤
				if (mUserHealthRecord.getOperationTrauma() != null) {
					values_one = mUserHealthRecord.getOperationTrauma();
				} else {
					values_one = "100";
				}
				break;
			case 3:// 家族病史
				if (mUserHealthRecord.getFamilyMedicalHistory() != null) {
					values_one = mUserHealthRecord.getFamilyMedicalHistory();
				} else {
					values_one = "100";
				}
				break;
			case 4:// 药物过敏
				if (mUserHealthRecord.getDrugAllergy() != null) {
					values_one = mUserHealthRecord.getDrugAllergy();
				} else {
					values_one = "100";
				}

				break;
			case 5:// 食物和接触物过敏
				if (mUserHealthRecord.getFoodContactAllergy() != null) {
					values_one = mUserHealthRecord.getFoodContactAllergy();
				} else {
					values_one = "100";
				}
				break;
			case 6:// 个人习惯
				if (mUserHealthRecord.getPersonalHabits() != null) {
					values_one = mUserHealthRecord.getPersonalHabits();
				} else {
					values_one = "100";
				}
				break;
			}
		}
	}

	@Override
	protected void initView() {
		righttext.setText("保存");
		btn_back.setOnClickListener(this);
		righttext.setOnClickListener(this);
		// Each case sets the section's title, prompt and hint, shows the saved free text, keeps it
		// as other_one ("" when null), and seeds hm from the saved codes.
		switch (type) {
		case 1:// 既往病史
			titletext.setText("既往病史");
			description.setText("选择既往病史");
			other.setHint("输入补充您的既往病史情况");
			other.setText(mUserHealthRecord.getMedicalHistoryOther());
			if (mUserHealthRecord.getMedicalHistoryOther() != null) {
				other_one = mUserHealthRecord.getMedicalHistoryOther();
			} else {
				other_one = "";
			}
			set(mUserHealthRecord.getMedicalHistory());
			break;
		case 2:// 手术和外伤
			titletext.setText("手术和外伤");
			description.setText("选择手术和外伤");
			other.setHint("输入补充您的手术和外伤情况");
			other.setText(mUserHealthRecord.getOperationTraumaOther());
			if (mUserHealthRecord.getOperationTraumaOther() != null) {
				other_one = mUserHealthRecord.getOperationTraumaOther();
			} else {
				other_one = "";
			}
			set(mUserHealthRecord.getOperationTrauma());
			break;
		case 3:// 家族病史
			titletext.setText("家族病史");
			description.setText("选择家族病史");
			other.setHint("输入补充您的家族病史情况");
			other.setText(mUserHealthRecord.getFamilyMedicalHistoryOther());
			if (mUserHealthRecord.getFamilyMedicalHistoryOther() != null) {
				other_one = mUserHealthRecord.getFamilyMedicalHistoryOther();
			} else {
				other_one = "";
			}
			set(mUserHealthRecord.getFamilyMedicalHistory());
			break;
		case 4:// 药物过敏
			titletext.setText("药物过敏");
			description.setText("选择药物过敏");
			other.setHint("输入补充您的药物过敏情况");
			other.setText(mUserHealthRecord.getDrugAllergyOther());
			if (mUserHealthRecord.getDrugAllergyOther() != null) {
				other_one = mUserHealthRecord.getDrugAllergyOther();
			} else {
				other_one = "";
			}
			set(mUserHealthRecord.getDrugAllergy());
			break;
		case 5:// 食物和接触物过敏
			titletext.setText("食物和接触物过敏");
			description.setText("选择食物和接触物过敏");
			other.setHint("输入补充您的食物和接触物过敏情况");
			other.setText(mUserHealthRecord.getFoodContactAllergyOther());
			if (mUserHealthRecord.getFoodContactAllergyOther() != null) {
				other_one = mUserHealthRecord.getFoodContactAllergyOther();
			} else {
				other_one = "";
			}
			set(mUserHealthRecord.getFoodContactAllergy());
			break;
		case 6:// 个人习惯
			titletext.setText("个人习惯");
			description.setText("选择个人习惯");
			other.setHint("输入补充您的个人习惯情况");
			other.setText(mUserHealthRecord.getPersonalHabitsOther());
			if (mUserHealthRecord.getPersonalHabitsOther() != null) {
				other_one = mUserHealthRecord.getPersonalHabitsOther();
			} else {
				other_one = "";
			}
			set(mUserHealthRecord.getPersonalHabits());
			break;
		}

		// Started only after hm is seeded, because onPostExecute reads hm to restore the picks.
		new apiUserDictInfo()
				.execute(new String[] { new StringBuilder(String.valueOf(type))
						.toString() });

	}

	/**
	 * Splits on commas and marks each part in hm, so "3,7" gives {"3"=true, "7"=true}; a null
	 * argument makes split throw, the catch absorbs it, and hm stays empty.
	 */
	public void set(String commaSeparated) {
		try {
			String[] parts = commaSeparated.split(",");

			for (int i = 0; i < parts.length; i++) {
				hm.put(parts[i], true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	*/  
	public static int dip2px(Context context, float dpValue) {  
	    // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 8 dp gives
	    // 16.5, which becomes 16; at 1.5, 15 dp gives 23.
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    return (int) (dpValue * scale + 0.5f);  
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Builds the current text and codes; if both match the snapshots taken on open, the
			// screen closes, otherwise the save dialog is shown.
			other_two = other.getText().toString().trim();
			Initializationvalues_two();
			if (other_two != null) {

				if (other_two.equals(other_one) && values_two.equals(values_one)) {
					finish();
				} else {
					showDiylog();
				}

			} else {
				Toast.makeText(this, "请填写内容", 300).show();
			}
			break;
		// Discards the edits and closes.
		case R.id.no:
			dialog_changer.dismiss();
			finish();
			break;
		// Saves; two is false here because the back path cleared it, so Initialization reuses the
		// join it already built.
		case R.id.yes:
			dialog_changer.dismiss();
			GetapiModifyUserInfo();
			break;
		case R.id.righttext:
			// Forces the join to be rebuilt from the current ticks.
			two = true;
			GetapiModifyUserInfo();
			break;
		}
	}

	private void showDiylog() {
		dialog_changer.show();
	}

	private void GetapiModifyUserInfo() {
		// Before the list has loaded the saved picks are unknown, and an empty save would clear them.
		if (sysDict.size() == 0) {
			Toast.makeText(this, "获取失败", 300).show();
			return;
		}
		Initialization();
		// In placeholder mode the label is non-empty, so this refusal only happens when nothing is
		// ticked and the text is blank.
		if ("".equals(valuesName_leo)
				&& "".equals(other.getText().toString().trim())) {
			Toast.makeText(this, "请填写内容", 300).show();
		} else {
			// The order is record id, type, joined codes, joined labels, trimmed text, matching
			// params[0] to params[4] in doInBackground.
			new apiModifyUserInfo().execute(new String[] {
					new StringBuilder(String.valueOf(mUserHealthRecord
							.getRecordid())).toString(),
					new StringBuilder(String.valueOf(type)).toString(),
					values_leo, valuesName_leo,
					other.getText().toString().trim() });
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the whole current text so that afterTextChanged can check its length.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = other.getSelectionStart();
			editEnd = other.getSelectionEnd();
			// Above 200 characters, removes from one before the selection start through the
			// selection end, re-sets the text, and puts the cursor back at the old start;
			// re-setting the text runs this watcher again.
			if (temp.length() > 200) {
				Toast.makeText(MyhealthyDocHabitActivity.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				other.setText(s);
				other.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Focuses the free-text field and calls the input method manager twice, each time toggling the
	 * soft keyboard and then forcing it to show for that field.
	 */
	public void showHide() {
		// 获取焦点
		other.requestFocus();
		// 隐藏输入
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		inputMgr.showSoftInput(other, InputMethodManager.SHOW_FORCED);
		// 获取焦点
		other.requestFocus();
		// 显示输入
		InputMethodManager inputMgr1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		inputMgr1.showSoftInput(other, InputMethodManager.SHOW_FORCED);
	}

	private void Initializationvalues_two() {
		two = false;
		values = "";
		valuesName = "";
		values_leo = "";
		valuesName_leo = "";
		// Placeholder mode: sends code "-1" with the placeholder label and ignores any ticked
		// flags; values_two becomes "-1".
		if (sysDict.size() > 0 && adapter.getVi() == -1) {
			values_leo = "-1";
			valuesName_leo = "暂无";
			values_two = "-1";
		} else {
			// Index 0 is the placeholder and is skipped. Example: entries 2 and 4 ticked with
			// codes "3" and "7" give "3,7,", which is trimmed to "3,7".
			for (int i = 0; i < sysDict.size(); i++) {
				if (sysDict.get(i).getI() == 1 && i != 0) {
					values += sysDict.get(i).getValue() + ",";
					valuesName += sysDict.get(i).getLabel() + ",";
				}
			}
			if (values.length() > 0) {
				values_leo = values.substring(0,
						(values.substring(values.length() - 1).equals(",")) ? values
								.length() - 1 : values.length());
				values_two = values_leo;
			} else {
				// Nothing ticked gives "100", the same marker values_one uses for an empty stored
				// field.
				values_two = "100";
			}
			if (valuesName.length() > 0) {
				valuesName_leo = valuesName.substring(0,
						(valuesName.substring(valuesName.length() - 1)
								.equals(",")) ? valuesName.length() - 1
								: valuesName.length());
			}

		}
	}

	private void Initialization() {
		// This is skipped only when a dialog save follows the back-button path, which has already
		// built values_leo and valuesName_leo.
		if (two) {
			values = "";
			valuesName = "";
			values_leo = "";
			valuesName_leo = "";
			// The same join as Initializationvalues_two, except that the values_two snapshot is
			// left alone.
			if (sysDict.size() > 0 && adapter.getVi() == -1) {
				values_leo = "-1";
				valuesName_leo = "暂无";
			} else {
				for (int i = 0; i < sysDict.size(); i++) {
					if (sysDict.get(i).getI() == 1 && i != 0) {
						values += sysDict.get(i).getValue() + ",";
						valuesName += sysDict.get(i).getLabel() + ",";
					}
				}
				if (values.length() > 0) {
					values_leo = values.substring(0,
							(values.substring(values.length() - 1).equals(",")) ? values
									.length() - 1 : values.length());
				}
				if (valuesName.length() > 0) {
					valuesName_leo = valuesName.substring(0, (valuesName
							.substring(valuesName.length() - 1).equals(",")) ? valuesName
							.length() - 1 : valuesName.length());
				}
			}
		}
	}

	class apiModifyUserInfo extends
			AsyncTask<String, String, UserHealthRecord> {

		@Override
		protected UserHealthRecord doInBackground(String... params) {
			// Runs the save request off the UI thread with the five strings from
			// GetapiModifyUserInfo.
			ServiceApi sa = new ServiceApi(MyhealthyDocHabitActivity.this);
			return sa.apiModifyUserInfo(params[0], params[1], params[2],
					params[3], params[4]);
		}

		@Override
		protected void onPreExecute() {

			// A single loading view is created lazily and shared with the list task.
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyhealthyDocHabitActivity.this,
						"正在获取地址列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								apiModifyUserInfo.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserHealthRecord result) {
			pDialog.missDalog();
			// Error code "00" means success: the returned record replaces the local one and goes
			// back to the caller as RESULT_OK under "UserHealthRecord", the key read when the
			// screen opened.
			if (result != null && result.getJsonBean() != null
					&& "00".equals(result.getJsonBean().getErrorcode())) {
				sysDict.clear();
				mUserHealthRecord = result;
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("UserHealthRecord", mUserHealthRecord);
				intent.putExtras(bd);
				setResult(RESULT_OK, intent);
				Toast.makeText(MyhealthyDocHabitActivity.this, "保存成功", 300)
						.show();
				finish();
			} else if (result != null && result.getJsonBean() != null
					&& !"00".equals(result.getJsonBean().getErrorcode())) {
				String text = result.getJsonBean().getMsg(
						MyhealthyDocHabitActivity.this);
				Toast.makeText(MyhealthyDocHabitActivity.this, text, 300)
						.show();
			} else {
				Toast.makeText(MyhealthyDocHabitActivity.this, "获取失败", 300)
						.show();
			}
		}
	}

	class apiUserDictInfo extends AsyncTask<String, String, List<SysDict>> {

		@Override
		protected List<SysDict> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(MyhealthyDocHabitActivity.this);
			return sa.apiUserDictInfo(params[0]);
		}

		@Override
		protected void onPreExecute() {

			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(MyhealthyDocHabitActivity.this,
						"正在获取地址列表，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								apiUserDictInfo.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<SysDict> result) {
			// The list is cleared before any check, so a failed load leaves it empty and
			// GetapiModifyUserInfo then refuses to save.
			sysDict.clear();
			if (result != null && result.size() > 0
					&& !"-11".equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// A placeholder with code "-1" goes in at index 0, so adapter positions equal
				// sysDict indices.
				SysDict sd = new SysDict();
				sd.setLabel("暂无");
				sd.setValue("-1");
				sysDict.add(sd);
				sysDict.addAll(result);
				adapter = new SexangleAdapter(MyhealthyDocHabitActivity.this,
						sysDict);
				
				sexangleView.setDividerHeight(dip2px(MyhealthyDocHabitActivity.this, 8));
				sexangleView.setDividerWidth(dip2px(MyhealthyDocHabitActivity.this, 15));
				
				sexangleView.setAdapter(adapter);
				sexangleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Position 0 switches to placeholder mode (vi -1). Any other position
						// unticks the entry only if it is ticked and not in placeholder mode,
						// ticks it otherwise, then leaves placeholder mode; so in placeholder
						// mode, clicking an already ticked entry keeps it ticked.
						if (position == 0) {
							adapter.setVi(-1);
						} else {
							if (sysDict.get(position).getI() != 0
									&& adapter.getVi() != -1) {
								sysDict.get(position).setI(0);
							} else {
								sysDict.get(position).setI(1);
							}
							adapter.setVi(0);
						}

						adapter.notifyDataSetChanged();
					}
				});
				adapter.notifyCustomListView(sexangleView);

				// Ticks every entry whose code is in hm; a saved "-1" matches the placeholder at
				// index 0 and also turns on placeholder mode.
				for (int i = 0; i < sysDict.size(); i++) {
					if (hm.get(sysDict.get(i).getValue()) != null
							&& hm.get(sysDict.get(i).getValue())) {
						if (i == 0) {
							adapter.setVi(-1);
						}
						sysDict.get(i).setI(1);
					}
				}
				adapter.notifyDataSetChanged();
				doc_l.postInvalidate();
				showHide();
			} else if (result != null && result.size() > 0
					&& "-11".equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null) {
				String text = result.get(0).getJsonBean()
						.getMsg(MyhealthyDocHabitActivity.this);
				Toast.makeText(MyhealthyDocHabitActivity.this, text, 300)
						.show();
			} else {
				Toast.makeText(MyhealthyDocHabitActivity.this, "获取失败", 300)
						.show();
			}
			// The loading view is hidden on every path.
			pDialog.missDalog();
		}
	}
}
