/*
 * Holds the status of one server call: error code, message, raw response text, and optional
 * payloads for a call session, doctor times and placed orders. Doctor, Hospital and the other
 * beans keep one of these, and their setJsonBean blanks the response field. getMsg(Context) turns
 * a missing message into a fixed failure text, so screens can always show something.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.text.TextUtils;

import com.evnotec.AnyChatUd;

/**
 * 接口返回状态
 */
public class JsonBean implements Serializable {

	/**
	 * Keep this id fixed while serialized JsonBeans written earlier must still load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Shown by getMsg(Context) when the call brought back no message, i.e. the server was not reached.
	 */
	private static final String NETWORK_FAILURE = "网络连接失败，请检查网络后重试";

	private String errorcode;//错误码，"00" 成功
	/**
	 * Because some calls return data in this field, getMsg(Context) can hand that data to the user
	 * as if it were a message.
	 */
	private String msg;//提示信息，有的接口用它带回数据
	private String response;//应答数据（JSON 文本）
	private AnyChatUd ac;//问诊通话信息
	private DoctorTimes doctorTimes;//医生出诊时段
	/**
	 * Starts empty and has no setter; callers add to the live list the getter returns.
	 */
	private List<ProductOrder> productOrders = new ArrayList<ProductOrder>();//下单结果

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * The text to show the user: the server's message, or a network-failure text when there is none.
	 */
	public String getMsg(Context context) {
		if (TextUtils.isEmpty(msg)) {
			return NETWORK_FAILURE;
		}
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public AnyChatUd getAc() {
		return ac;
	}

	public DoctorTimes getDoctorTimes() {
		return doctorTimes;
	}

	public List<ProductOrder> getProductOrders() {
		return productOrders;
	}

	@Override
	public String toString() {
		// Leaves out ac, doctorTimes and productOrders, so log lines show only code, message and
		// response.
		return "JsonBean [errorcode=" + errorcode + ", msg=" + msg + ", response=" + response + "]";
	}

}
