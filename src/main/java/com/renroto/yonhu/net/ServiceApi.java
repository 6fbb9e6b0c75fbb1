/*
 * The app's backend client ServiceApi, written from what its callers use.
 * Each method makes one blocking HTTP POST (callers run it in doInBackground) to the server named by
 * the string resource api_base_url: the path is the method name, the form fields are the method's
 * parameters plus the logged-in user's userId and sessionkey, and the reply is the envelope
 * {"errorcode", "msg", "response"}. No method throws: a failed call returns the failure shape that
 * its callers test (see the converters at the end of the class).
 */
package com.renroto.yonhu.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evnotec.AnyChatUd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.ServiceTypeBean;
import com.renroto.yonhu.bean.Advertise;
import com.renroto.yonhu.bean.Area;
import com.renroto.yonhu.bean.Binddoctorbean;
import com.renroto.yonhu.bean.BsKyQuestionListBean;
import com.renroto.yonhu.bean.BskyFinalreport;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.bean.CardCoupons;
import com.renroto.yonhu.bean.CaseBean;
import com.renroto.yonhu.bean.City;
import com.renroto.yonhu.bean.Dep;
import com.renroto.yonhu.bean.Dictionary;
import com.renroto.yonhu.bean.Disease;
import com.renroto.yonhu.bean.DocNumSourceType;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.DoctorProductBean;
import com.renroto.yonhu.bean.DoctorVisitPath;
import com.renroto.yonhu.bean.FindDoctorBean;
import com.renroto.yonhu.bean.HdrBean;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.HospitalDynamic;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.JsonBean2;
import com.renroto.yonhu.bean.MapHospitalBean;
import com.renroto.yonhu.bean.NearByPharmacy;
import com.renroto.yonhu.bean.NetworkNumSource;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.bean.PreNetInterrogation;
import com.renroto.yonhu.bean.PrescriptionOrderDetailView;
import com.renroto.yonhu.bean.PrescriptionView;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductDetailsBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.ProprietaryRegisterRecordView;
import com.renroto.yonhu.bean.Province;
import com.renroto.yonhu.bean.RecommDoctors;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.bean.ReviewCount;
import com.renroto.yonhu.bean.ServiceType;
import com.renroto.yonhu.bean.SignDoctorView;
import com.renroto.yonhu.bean.SysDict;
import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfoJson;
import com.renroto.yonhu.bean.UserHealthRecord;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.bean.UserInterrogationAll;
import com.renroto.yonhu.bean.UserInterrogationBean;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.renroto.yonhu.bean.UserJzInfo;
import com.renroto.yonhu.bean.YearTime;
import com.renroto.yonhu.bean.YunBaoOderListBean;
import com.renroto.yonhu.util.Dao;

/**
 * Each public method pairs one post() with one converter, and the converter decides what a failure
 * looks like. toJsonBean and envelope give a bean carrying "-1" or the server's code. toBean
 * always gives a bean with a jsonBean. bean and value give null, and list gives null. marked and
 * nonEmpty give a one-element list, message gives text, and isTrue gives false. Switching a method
 * to another converter therefore changes what its callers must test.
 */
public class ServiceApi {

	/**
	 * ok() compares the errorcode as text against this, so only the exact string "00" counts as
	 * success; a numeric 0 in the reply reads as "0" and is a failure.
	 */
	private static final String OK = "00";
	/**
	 * Only nonEmpty uses this code, for the element it adds when a successful call brings an empty
	 * array, so that element differs from a failed call ("-1" or the server's own code).
	 */
	private static final String NO_DATA = "01";// 无内容
	/**
	 * Errorcode of every envelope built locally by reply(); nothing compares against it directly,
	 * since ok() treats any code other than "00" as failure.
	 */
	private static final String FAILED = "-1";// 未得到可用的应答
	/**
	 * Used when post() catches an IOException, such as a connection or read timeout, no network,
	 * or an HTTP error status (HttpURLConnection's getInputStream throws for those).
	 */
	private static final String NET_FAILURE = "网络连接失败，请检查网络后重试";
	/**
	 * Used when the reply is not a JSON object with an errorcode, or when a converter cannot map
	 * it onto the bean type.
	 */
	private static final String BAD_REPLY = "服务器返回的数据有误，请稍后重试";
	private static final String NO_DATA_MSG = "暂无数据";
	/**
	 * Milliseconds, for both the connect and the read timeout; the read timeout bounds each
	 * blocking read rather than the whole reply, so a slowly trickling reply can take longer than
	 * 15 s.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * post() reads the stored userId and sessionkey through this on every call, so a login or
	 * logout takes effect on the next call without building a new ServiceApi.
	 */
	private final Context context;
	/**
	 * The method name is appended by plain concatenation, so this must end with the path
	 * separator: a base ending in "/api/" turns apiVersion into ".../api/apiVersion".
	 */
	private final String baseUrl;
	/**
	 * One Gson instance works both ways: add() uses it to turn beans into form values, and the
	 * converters use it to turn reply JSON into beans.
	 */
	private final Gson gson = new Gson();

	public ServiceApi(Context context) {
		this.context = context;
		this.baseUrl = context.getString(R.string.api_base_url);
	}

	// ---------------------------------------------------------------- 账号：登录、注册、密码、身份证

	public User apiLoginUser(String userName, String password, String channelId) {
		// A failed login still returns a User, because toBean never returns null; with no marker
		// given, the outcome shows only in its jsonBean.
		return toBean(post("apiLoginUser", "userName", userName, "password", password, "channelId", channelId), User.class);
	}

	public User apiRegisterUser(String userName, String password, String channelId, String smsCode) {
		return toBean(post("apiRegisterUser", "userName", userName, "password", password, "channelId", channelId,
				"smsCode", smsCode), User.class);
	}

	public JsonBean apiGetRandomCode(String mobile, String type) {
		return toJsonBean(post("apiGetRandomCode", "mobile", mobile, "type", type));
	}

	public JsonBean apiSmsCode(String mobile, String type) {
		return toJsonBean(post("apiSmsCode", "mobile", mobile, "type", type));
	}

	public JsonBean apiUserPassWordUpdate(String userName, String newPassword, String smsCode) {
		return toJsonBean(post("apiUserPassWordUpdate", "userName", userName, "newPassword", newPassword, "smsCode", smsCode));
	}

	public JsonBean apiPassWordUpdateUserId(String userId, String userName, String newPassword) {
		return toJsonBean(post("apiPassWordUpdateUserId", "userId", userId, "userName", userName, "newPassword", newPassword));
	}

	/** photoFileName is the local photo file; its content goes along as photoFileNameData. */
	public User apiRevise(String name, String sex, String age, String userId, String photoFileName, String cardId,
			String verifstatus) {
		// localFile turns an empty path into null, which add() sends as "". A path that names no
		// regular file also sends "". The photoFileName text itself always goes as given.
		return toBean(post("apiRevise", "name", name, "sex", sex, "age", age, "userId", userId, "photoFileName",
				photoFileName, "photoFileNameData", localFile(photoFileName), "cardId", cardId, "verifstatus", verifstatus),
				User.class);
	}

	public JsonBean IdcardValidator(String idCardNo) {
		return toJsonBean(post("IdcardValidator", "idCardNo", idCardNo));
	}

	public Boolean apiIdCardAffirm(String idCardNo) {
		// isTrue never returns null: it gives false both when the server answers false and when
		// the call fails, so this value alone does not tell the two apart.
		return isTrue(post("apiIdCardAffirm", "idCardNo", idCardNo));
	}

	// ---------------------------------------------------------------- 健康档案、病历

	public List<UserHealthRecord> apiUserHealthRecordList() {
		// On failure, marked gives a single element whose id is the number -11, written as a JSON
		// number; other methods pass the string "-11", which Gson writes as a JSON string.
		return marked(post("apiUserHealthRecordList"), UserHealthRecord.class, "id", -11);
	}

	public UserHealthRecord apiKeepUserHealthRecord(String recordid, String mobileNo, String patientname,
			String documenttype, String idcard, String sex, String birthday, String stature, String avoirdupois,
			String bloodType, String marrige, String address) {
		// On failure the returned record has recordid "-11" plus whatever the failure reply's
		// response object still carried.
		return toBean(post("apiKeepUserHealthRecord", "recordid", recordid, "mobileNo", mobileNo, "patientname",
				patientname, "documenttype", documenttype, "idcard", idcard, "sex", sex, "birthday", birthday,
				"stature", stature, "avoirdupois", avoirdupois, "bloodType", bloodType, "marrige", marrige,
				"address", address), UserHealthRecord.class, "recordid", "-11");
	}

	public UserHealthRecord apiModifyUserInfo(String recordid, String type, String values, String valuesName,
			String other) {
		// Same converter and marker as apiKeepUserHealthRecord, so a failed edit looks exactly
		// like a failed save.
		return toBean(post("apiModifyUserInfo", "recordid", recordid, "type", type, "values", values, "valuesName",
				valuesName, "other", other), UserHealthRecord.class, "recordid", "-11");
	}

	public List<SysDict> apiUserDictInfo(String type) {
		return marked(post("apiUserDictInfo", "type", type), SysDict.class, "id", "-11");
	}

	public JsonBean apiDelUserHealthRecord(String recordid) {
		return toJsonBean(post("apiDelUserHealthRecord", "recordid", recordid));
	}

	public JsonBean apiBskyBasicSystem(String userId) {
		return toJsonBean(post("apiBskyBasicSystem", "userId", userId));
	}

	public List<CaseBean> apiHistoryCaseSearch(String userId, String pageNum, String pageSize) {
		// list() returns null, not an empty list, when the call fails; a success whose response is
		// not an array gives an empty list.
		return list(post("apiHistoryCaseSearch", "userId", userId, "pageNum", pageNum, "pageSize", pageSize), CaseBean.class);
	}

	// ---------------------------------------------------------------- 就诊人、就诊卡

	public List<UserCardsInfo> apiUserCardsInfo() {
		return list(post("apiUserCardsInfo"), UserCardsInfo.class);
	}

	public UserCardsInfoJson apiUserHospitalByUserList(String ignored) {
		// The parameter still goes as a form field named "ignored", like any other value; null
		// goes as "".
		return toBean(post("apiUserHospitalByUserList", "ignored", ignored), UserCardsInfoJson.class);
	}

	public UserCardsInfo apiUserHospitalInfo(String idCardNo) {
		// bean() gives null both on failure and when the response is missing, so a null here does
		// not say which happened.
		return bean(post("apiUserHospitalInfo", "idCardNo", idCardNo), UserCardsInfo.class);
	}

	public JsonBean apiUserHospitalSave(String patientname, String patientsex, String arg3, String patientidcardno,
			String patienttelephone, String isDefault, String hospitalId, String medicareno, String regiteruser) {
		// The three nulls still appear in the body as empty cardType, bankCode and operateType
		// fields. Overloads such as apiBskyAliPay(String) instead leave their fields out entirely.
		return apiUserHospitalSave(patientname, patientsex, arg3, patientidcardno, patienttelephone, isDefault,
				hospitalId, medicareno, regiteruser, null, null, null);
	}

	/** cardType "1" = 就诊卡, "2" = 居民健康卡; the 9-argument form sends the last three as "". */
	public JsonBean apiUserHospitalSave(String patientname, String patientsex, String arg3, String patientidcardno,
			String patienttelephone, String isDefault, String hospitalId, String medicareno, String regiteruser,
			String cardType, String bankCode, String operateType) {
		return toJsonBean(post("apiUserHospitalSave", "patientname", patientname, "patientsex", patientsex, "arg3",
				arg3, "patientidcardno", patientidcardno, "patienttelephone", patienttelephone, "isDefault", isDefault,
				"hospitalId", hospitalId, "medicareno", medicareno, "regiteruser", regiteruser, "cardType", cardType,
				"bankCode", bankCode, "operateType", operateType));
	}

	public JsonBean UserHCardDelete(String hospitalId, String medicareno, String idCardNo) {
		// Passing null keeps cardType in the form with an empty value instead of omitting it.
		return UserHCardDelete(hospitalId, medicareno, idCardNo, null);
	}

	public JsonBean UserHCardDelete(String hospitalId, String medicareno, String idCardNo, String cardType) {
		return toJsonBean(post("UserHCardDelete", "hospitalId", hospitalId, "medicareno", medicareno, "idCardNo",
				idCardNo, "cardType", cardType));
	}

	public JsonBean UserHospitalDelete(String idCardNoUpper) {
		return toJsonBean(post("UserHospitalDelete", "idCardNoUpper", idCardNoUpper));
	}

	public List<Hospital> apiMedicareUserSearch() {
		return list(post("apiMedicareUserSearch"), Hospital.class);
	}

	public List<UserCardsInfo> apiDoCardInfoList(String queryType, String patientname, String idCardNo,
			String hospitalId, String medicareno, String validateType, String telephone) {
		return list(post("apiDoCardInfoList", "queryType", queryType, "patientname", patientname, "idCardNo", idCardNo,
				"hospitalId", hospitalId, "medicareno", medicareno, "validateType", validateType, "telephone",
				telephone), UserCardsInfo.class);
	}

	public JsonBean apiDoCardInfo(UserJzInfo info) {
		// The whole UserJzInfo goes as a single field whose value is its Gson JSON text,
		// form-encoded.
		return toJsonBean(post("apiDoCardInfo", "info", info));
	}

	// ---------------------------------------------------------------- 医院、科室、医生：搜索、评价、关注、绑定

	public List<Hospital> apiHospitalListSearch(String cityId, String arg2, String pageNum, String pageSize,
			String arg5, String arg6, String isopen, String arg8, String arg9, String keyword, String arg11,
			String arg12, String arg13, String arg14) {
		// Field names are the string literals, not the parameter names. Renaming a parameter
		// leaves the request unchanged, while editing a literal such as "arg5" changes what the
		// server receives.
		return list(post("apiHospitalListSearch", "cityId", cityId, "arg2", arg2, "pageNum", pageNum, "pageSize",
				pageSize, "arg5", arg5, "arg6", arg6, "isopen", isopen, "arg8", arg8, "arg9", arg9, "keyword", keyword,
				"arg11", arg11, "arg12", arg12, "arg13", arg13, "arg14", arg14), Hospital.class);
	}

	public List<Doctor> apiDoctorList(String arg1, String arg2, String arg3, String keyword, String arg5,
			String pageNum, String pageSize, String userId, String arg9, String arg10, String arg11, String arg12,
			String arg13) {
		return list(post("apiDoctorList", "arg1", arg1, "arg2", arg2, "arg3", arg3, "keyword", keyword, "arg5", arg5,
				"pageNum", pageNum, "pageSize", pageSize, "userId", userId, "arg9", arg9, "arg10", arg10, "arg11",
				arg11, "arg12", arg12, "arg13", arg13), Doctor.class);
	}

	public HdrBean apiKeySearchList(String pageNo, String pageSize, String keyword) {
		// Goes through toBean with no marker, so the result is never null and a failure shows only
		// in its jsonBean.
		return toBean(post("apiKeySearchList", "pageNo", pageNo, "pageSize", pageSize, "keyword", keyword), HdrBean.class);
	}

	public List<Hospital> apiKeySearchHospitalList(String pageNo, String pageSize, String key, String latitude,
			String longitude, String hasNumsource) {
		return list(post("apiKeySearchHospitalList", "pageNo", pageNo, "pageSize", pageSize, "key", key, "latitude",
				latitude, "longitude", longitude, "hasNumsource", hasNumsource), Hospital.class);
	}

	public List<Doctor> apiKeySearchDoctorList(String pageNo, String pageSize, String key) {
		return list(post("apiKeySearchDoctorList", "pageNo", pageNo, "pageSize", pageSize, "key", key), Doctor.class);
	}

	public List<Dep> apiKeySearchDepList(String pageNo, String pageSize, String key) {
		return list(post("apiKeySearchDepList", "pageNo", pageNo, "pageSize", pageSize, "key", key), Dep.class);
	}

	public List<Doctor> apiHosGroupNewDoctorList(String hospitalId) {
		// Here the marker is doctorId -1 rather than -11, so the failure element of this list
		// carries -1.
		return marked(post("apiHosGroupNewDoctorList", "hospitalId", hospitalId), Doctor.class, "doctorId", -1);
	}

	public List<Doctor> apiBskyHosAllServiceDoctorList(String doctorName, String hospitalId, String userId) {
		return marked(post("apiBskyHosAllServiceDoctorList", "doctorName", doctorName, "hospitalId", hospitalId,
				"userId", userId), Doctor.class, "doctorId", -1);
	}

	public List<HospitalDynamic> apiHospitalDynamicList(String hospitalId, String pageNum, String pageSize) {
		return list(post("apiHospitalDynamicList", "hospitalId", hospitalId, "pageNum", pageNum, "pageSize", pageSize),
				HospitalDynamic.class);
	}

	public ReviewCount apiReviewSearch(String doctorId, String hospitalId, String pageNum, String pageSize) {
		return toBean(post("apiReviewSearch", "doctorId", doctorId, "hospitalId", hospitalId, "pageNum", pageNum,
				"pageSize", pageSize), ReviewCount.class);
	}

	public JsonBean apiDoReview(String doctorId, String hospitalId, String pageNum, String pageSize, String content,
			String satisfaction, String doctorQuality, String doctorAttitude, String doctorExpertise, String unused,
			String poid, String isAnonymity) {
		return toJsonBean(post("apiDoReview", "doctorId", doctorId, "hospitalId", hospitalId, "pageNum", pageNum,
				"pageSize", pageSize, "content", content, "satisfaction", satisfaction, "doctorQuality", doctorQuality,
				"doctorAttitude", doctorAttitude, "doctorExpertise", doctorExpertise, "unused", unused, "poid", poid,
				"isAnonymity", isAnonymity));
	}

	public List<Review> apiReviewInfo(String poid) {
		return marked(post("apiReviewInfo", "poid", poid), Review.class, "reviewid", -11);
	}

	/** The text to show: the server's answer, or its message when the call failed. */
	public String apiFollow(String doctorId, String userId) {
		// message() falls back to msg when the response is missing or null, so a success without a
		// response shows the server's msg.
		return message(post("apiFollow", "doctorId", doctorId, "userId", userId));
	}

	public String apiUnFollow(String doctorId, String userId) {
		return message(post("apiUnFollow", "doctorId", doctorId, "userId", userId));
	}

	/** "1" followed, "0" not; on failure the failure message, which is neither. */
	public String apiFollowStatus(String doctorId, String userId) {
		return message(post("apiFollowStatus", "doctorId", doctorId, "userId", userId));
	}

	/** The whole reply envelope as JSON text; the caller reads it with getJsonBean(String). */
	public String apiFollowList(String userId) {
		// toString gives the compact JSON of whatever post() returned. That includes the locally
		// built {"errorcode":"-1","msg":...} on failure, so getJsonBean always receives an
		// envelope to read.
		return post("apiFollowList", "userId", userId).toString();
	}

	public JsonBean apiUserAttention(String userId, String otherId, String attentionType, String cancelType) {
		return toJsonBean(post("apiUserAttention", "userId", userId, "otherId", otherId, "attentionType",
				attentionType, "cancelType", cancelType));
	}

	/** One element: the reply envelope, whose response is the list of bound doctors. */
	public List<Binddoctorbean> apiMyBindingDoctor(String userId) {
		// The list always holds exactly one element: envelope() maps even a failed call onto a
		// Binddoctorbean carrying "-1" or the server's code.
		List<Binddoctorbean> list = new ArrayList<Binddoctorbean>();
		list.add(envelope(post("apiMyBindingDoctor", "userId", userId), Binddoctorbean.class));
		return list;
	}

	public FindDoctorBean apiBindingDoctor(String arg1, String arg2, String arg3, String arg4) {
		return toBean(post("apiBindingDoctor", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4),
				FindDoctorBean.class);
	}

	// ---------------------------------------------------------------- 找医生、医生主页、签约、家庭医生

	/**
	 * View type "1" is shown by RecommendActivity, which reads the bean as the NewFindDoctorBean it
	 * extends: its response is the recommended doctor.
	 */
	public FindDoctorBean apiRecommDoctor(String longitude, String latitude, String hospitalId, String serviceCode,
			String isQkDoctor, String diseaseId, String cityName) {
		// toBean never returns null and always supplies a jsonBean, so the getJsonBean() calls
		// below need no null check.
		FindDoctorBean result = toBean(post("apiRecommDoctor", "longitude", longitude, "latitude", latitude,
				"hospitalId", hospitalId, "serviceCode", serviceCode, "isQkDoctor", isQkDoctor, "diseaseId", diseaseId,
				"cityName", cityName), FindDoctorBean.class);
		// These lines copy the status and the parsed doctor into the bean's own envelope fields.
		// They must run after toBean, which is what filled jsonBean and the doctor from the
		// response object.
		result.setErrorcode(result.getJsonBean().getErrorcode());
		result.setMsg(result.getJsonBean().getMsg());
		result.setResponse(result.getDoctor());
		return result;
	}

	public NewFindDoctorBean apiCallDoctor(String doctorId, String longitude, String latitude, String isQkDoctor,
			String diseaseId) {
		// envelope() parses the whole reply, so the bean's response is whatever the server put
		// there, typed by NewFindDoctorBean's own field.
		return envelope(post("apiCallDoctor", "doctorId", doctorId, "longitude", longitude, "latitude", latitude,
				"isQkDoctor", isQkDoctor, "diseaseId", diseaseId), NewFindDoctorBean.class);
	}

	public RecommDoctors apiRecommDoctors(String hospitalId, String doctorId, String isQkDoctor, String arg4) {
		return envelope(post("apiRecommDoctors", "hospitalId", hospitalId, "doctorId", doctorId, "isQkDoctor",
				isQkDoctor, "arg4", arg4), RecommDoctors.class);
	}

	public DoctorProductBean apiDoctorProductList(String doctorId, String pageNum, String pageSize) {
		return envelope(post("apiDoctorProductList", "doctorId", doctorId, "pageNum", pageNum, "pageSize", pageSize),
				DoctorProductBean.class);
	}

	public JsonBean2 apiBskyDoctorInfos(String doctorId, String userId) {
		return envelope(post("apiBskyDoctorInfos", "doctorId", doctorId, "userId", userId), JsonBean2.class);
	}

	public PreNetInterrogation apiPreNetInt() {
		return toBean(post("apiPreNetInt"), PreNetInterrogation.class);
	}

	public List<MapHospitalBean> apiMapServicesHospitalList(String pageNum, String pageSize, String hospitalId,
			String cityName, String arg5, String serviceCode) {
		// nonEmpty never returns an empty list: a failure and an empty answer each yield one
		// MapHospitalBean with id -11. Its jsonBean's errorcode tells which case it was, "01"
		// meaning empty.
		return nonEmpty(post("apiMapServicesHospitalList", "pageNum", pageNum, "pageSize", pageSize, "hospitalId",
				hospitalId, "cityName", cityName, "arg5", arg5, "serviceCode", serviceCode), MapHospitalBean.class, "id", -11);
	}

	public List<Hospital> apiComServicesHospitalList(String arg1, String arg2, String arg3, String arg4, String arg5,
			String arg6) {
		return list(post("apiComServicesHospitalList", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5",
				arg5, "arg6", arg6), Hospital.class);
	}

	public List<Hospital> apiBskyHospitalList(String pageNum, String pageSize, String cityId) {
		return list(post("apiBskyHospitalList", "pageNum", pageNum, "pageSize", pageSize, "cityId", cityId),
				Hospital.class);
	}

	public List<City> apiGetBSCity() {
		return list(post("apiGetBSCity"), City.class);
	}

	public List<Disease> apiDiseaseAllList() {
		return list(post("apiDiseaseAllList"), Disease.class);
	}

	public JsonBean apiCheckUserDoctorContract(String doctorId) {
		return toJsonBean(post("apiCheckUserDoctorContract", "doctorId", doctorId));
	}

	public JsonBean apiKeepUserDoctorContract(String name, String mobileNo, String idCardNo, String doctorId) {
		return toJsonBean(post("apiKeepUserDoctorContract", "name", name, "mobileNo", mobileNo, "idCardNo", idCardNo,
				"doctorId", doctorId));
	}

	/** 0 not signed, 1 signed, 2 nothing to show (also when the call failed). */
	public Integer apiFamilyDoctorIsSign(String userId, String cardid) {
		JsonObject reply = post("apiFamilyDoctorIsSign", "userId", userId, "cardid", cardid);
		try {
			// For example, a response "1" gives 1. A response "yes", or no response at all (text()
			// then gives null), makes Integer.valueOf throw, and the catch turns that into 2, as
			// any failure code does.
			return ok(reply) ? Integer.valueOf(text(reply.get("response"))) : 2;
		} catch (RuntimeException e) {
			return 2;
		}
	}

	/** The URL of the signing page, or null when the call failed. */
	public String apiFamilyDoctorSign(String userId) {
		// Shares the path with the two-argument overload, but sends no cardid field and reads the
		// response as plain text rather than as a SignDoctorView.
		return value(post("apiFamilyDoctorSign", "userId", userId));
	}

	public SignDoctorView apiFamilyDoctorSign(String userId, String cardid) {
		// bean() gives null on failure, so unlike a toBean result this one carries no status when
		// the call fails.
		return bean(post("apiFamilyDoctorSign", "userId", userId, "cardid", cardid), SignDoctorView.class);
	}

	public BsKyQuestionListBean apiBskyQuestionList() {
		return envelope(post("apiBskyQuestionList"), BsKyQuestionListBean.class);
	}

	// ---------------------------------------------------------------- 挂号

	public ArrayList<DocNumSourceType> apiNumeSearch(String doctorId, String startDate, String endDate) {
		// list() builds an ArrayList, which is why this method can declare ArrayList while the
		// others declare List.
		return list(post("apiNumeSearch", "doctorId", doctorId, "startDate", startDate, "endDate", endDate),
				DocNumSourceType.class);
	}

	public JsonBean apiDoctorTimes(String hospitalId, String doctorId, String sourceDate, String departmentId,
			String numSourceTime, String objectId) {
		return toJsonBean(post("apiDoctorTimes", "hospitalId", hospitalId, "doctorId", doctorId, "sourceDate",
				sourceDate, "departmentId", departmentId, "numSourceTime", numSourceTime, "objectId", objectId));
	}

	public JsonBean apiSaveProductOrder2(OrderBean ob) {
		// The order goes as one field "ob" holding its Gson JSON.
		return toJsonBean(post("apiSaveProductOrder2", "ob", ob));
	}

	public JsonBean apiSpecialRegLock(String arg1) {
		return toJsonBean(post("apiSpecialRegLock", "arg1", arg1));
	}

	public List<ProprietaryRegisterRecordView> apiAppointList(boolean paid, String userId, String pageNum, String pageSize) {
		// The boolean takes add()'s Boolean branch and arrives as the text "true" or "false".
		return list(post("apiAppointList", "paid", paid, "userId", userId, "pageNum", pageNum, "pageSize", pageSize),
				ProprietaryRegisterRecordView.class);
	}

	public JsonBean apiAppointDelete(String userId, String poid, String type) {
		return toJsonBean(post("apiAppointDelete", "userId", userId, "poid", poid, "type", type));
	}

	public JsonBean apiDeleteProductOrderInfo(String poid) {
		return toJsonBean(post("apiDeleteProductOrderInfo", "poid", poid));
	}

	// ---------------------------------------------------------------- 在线问诊、消息

	public JsonBean apiOnlineSourceDateList(String hospitalId, String doctorId) {
		return toJsonBean(post("apiOnlineSourceDateList", "hospitalId", hospitalId, "doctorId", doctorId));
	}

	public List<NetworkNumSource> apiOnlineSourceTimeListByDoctorId(String doctorId, String date) {
		return marked(post("apiOnlineSourceTimeListByDoctorId", "doctorId", doctorId, "date", date),
				NetworkNumSource.class, "doctorId", -1);
	}

	/** The photos of the order's path that are files go along as apiUploadZhusu sends them. */
	public List<ProductOrder> apiSaveProductOrder(OrderBean ob) {
		// The fields are built as alternating names and values because post() reads its varargs in
		// pairs; each photo adds two entries, keeping the count even.
		List<Object> fields = new ArrayList<Object>();
		fields.add("ob");
		fields.add(ob);
		// A photo whose path is empty or names no regular file is left out entirely, so the server
		// gets no field for it rather than an empty one.
		for (PhotoBean photo : ob.getPath()) {
			File file = localFile(photo.getPhotoPath());
			if (file != null && file.isFile()) {
				// Example: a photo named "a.jpg" becomes the field "photos.a.jpg", whose value is
				// the file's Base64. Two photos with the same name send two fields with the same
				// name.
				fields.add("photos." + photo.getPhotoName());
				fields.add(file);
			}
		}
		// toArray keeps insertion order, so "ob" comes first and the photos follow in the order of
		// the path list.
		return list(post("apiSaveProductOrder", fields.toArray()), ProductOrder.class);
	}

	public UserInterrogation apiCallRecommDoctor(String doctorId, String interrogationType, String registerrecordId) {
		return toBean(post("apiCallRecommDoctor", "doctorId", doctorId, "interrogationType", interrogationType,
				"registerrecordId", registerrecordId), UserInterrogation.class);
	}

	public List<UserInterrogation> apiUserInterrogationList(String userId, String pageNum, String pageSize,
			String type) {
		return list(post("apiUserInterrogationList", "userId", userId, "pageNum", pageNum, "pageSize", pageSize,
				"type", type), UserInterrogation.class);
	}

	public UserInterrogationAll apiMyAllInterrogation(String pageNum, String pageSize) {
		return toBean(post("apiMyAllInterrogation", "pageNum", pageNum, "pageSize", pageSize), UserInterrogationAll.class);
	}

	public List<UserInterrogation> apiBskyUserHistoryInterrogation(String pageNum, String pageSize) {
		// A failure and an empty answer both give one element, marked by a field named "i" set to
		// -11.
		return nonEmpty(post("apiBskyUserHistoryInterrogation", "pageNum", pageNum, "pageSize", pageSize),
				UserInterrogation.class, "i", -11);
	}

	public UserInterrogation apiGetUserInterrogationById(String userinterrogationid) {
		return toBean(post("apiGetUserInterrogationById", "userinterrogationid", userinterrogationid),
				UserInterrogation.class);
	}

	public ProductOrder apiProductOrderSingle(String poid) {
		// Only a failed call gets poid "-11"; a success carries the server's poid.
		return toBean(post("apiProductOrderSingle", "poid", poid), ProductOrder.class, "poid", "-11");
	}

	public UserInterrogationBean apiUserInterrogationBean(String pageSize, String pageNum) {
		return toBean(post("apiUserInterrogationBean", "pageSize", pageSize, "pageNum", pageNum),
				UserInterrogationBean.class);
	}

	public List<UserInterrogationRecord> apiUserSysInterrogationList(String pageNum, String pageSize,
			String userinterrogationid) {
		return marked(post("apiUserSysInterrogationList", "pageNum", pageNum, "pageSize", pageSize,
				"userinterrogationid", userinterrogationid), UserInterrogationRecord.class, "interrogationrecordid", -11);
	}

	/**
	 * The callers find the sent row by the reply's time, which is the createtime sent; a failed call
	 * carries it too. The picture or voice file at localFilePath goes along as localFilePathData.
	 */
	public UserInterrogationRecord apiUserSaveSysInterrogation(String type, String state, String content,
			String conttype, String localFilePath, String createtime, String recordtime, String userinterrogationid) {
		// Markers apply only on failure, giving interrogationrecordid -11 and time equal to the
		// createtime sent. On success both fields come from the server's response object.
		return toBean(post("apiUserSaveSysInterrogation", "type", type, "state", state, "content", content, "conttype",
				conttype, "localFilePath", localFilePath, "localFilePathData", localFile(localFilePath), "createtime",
				createtime, "recordtime", recordtime, "userinterrogationid", userinterrogationid),
				UserInterrogationRecord.class, "interrogationrecordid", -11, "time", createtime);
	}

	public JsonBean apiUnreadInterrogationMessages() {
		return toJsonBean(post("apiUnreadInterrogationMessages"));
	}

	public JsonBean apiUnreadInterrogationMessages(String userinterrogationid) {
		// Adds userinterrogationid to the body; otherwise, like the no-argument form, it relies on
		// the userId and sessionkey that post() adds.
		return toJsonBean(post("apiUnreadInterrogationMessages", "userinterrogationid", userinterrogationid));
	}

	public JsonBean apiUpdateUserInterrogationRecord(String userinterrogationid) {
		return toJsonBean(post("apiUpdateUserInterrogationRecord", "userinterrogationid", userinterrogationid));
	}

	public JsonBean apiChectUserInterrogationStatus(AnyChatUd ac) {
		// The AnyChatUd object goes as its Gson JSON in the field "ac".
		return toJsonBean(post("apiChectUserInterrogationStatus", "ac", ac));
	}

	public String apiBskysmsInfo(String doctorId) {
		return message(post("apiBskysmsInfo", "doctorId", doctorId));
	}

	/** Each photo goes as a field "photos.<photo name>" holding the file content. */
	public User apiUploadZhusu(String userId, String description, Map<String, File> photos) {
		// Same name/value pairing as apiSaveProductOrder, except that no entry is skipped: a
		// missing file still gets its field, with an empty value from add().
		List<Object> fields = new ArrayList<Object>();
		fields.add("userId");
		fields.add(userId);
		fields.add("description");
		fields.add(description);
		// Photos go in the Map's own iteration order.
		for (Map.Entry<String, File> photo : photos.entrySet()) {
			fields.add("photos." + photo.getKey());
			fields.add(photo.getValue());
		}
		return toBean(post("apiUploadZhusu", fields.toArray()), User.class);
	}

	// ---------------------------------------------------------------- 便民服务：目录、订单、记录

	public List<ServiceTypeBean> apiServiceTypeList() {
		return list(post("apiServiceTypeList"), ServiceTypeBean.class);
	}

	public List<ServiceType> apiServicesTypeList() {
		// Unlike apiServiceTypeList, a failure here gives a one-element list marked with id "-11"
		// rather than null.
		return marked(post("apiServicesTypeList"), ServiceType.class, "id", "-11");
	}

	public List<Dictionary> apiBskyDictionaryList(String bigType) {
		return marked(post("apiBskyDictionaryList", "bigType", bigType), Dictionary.class, "id", "-11");
	}

	public List<Product> apiBskyServiceProductList(String pageNum, String pageSize, String serviceTypeId) {
		return marked(post("apiBskyServiceProductList", "pageNum", pageNum, "pageSize", pageSize, "serviceTypeId",
				serviceTypeId), Product.class, "id", -11);
	}

	public ProductDetailsBean apiProductDetailInfo(String productId) {
		return envelope(post("apiProductDetailInfo", "productId", productId), ProductDetailsBean.class);
	}

	public List<Review> apiBskyProductReviewList(String productId) {
		return marked(post("apiBskyProductReviewList", "productId", productId), Review.class, "id", -11);
	}

	public List<Advertise> AdvertiseSearch(String advertisePosition) {
		return list(post("AdvertiseSearch", "advertisePosition", advertisePosition), Advertise.class);
	}

	public List<Product> apiServiceNewProductor(String hospitalId) {
		// Marked with leoId -1, not id, so the failure element differs from the other product
		// list's.
		return marked(post("apiServiceNewProductor", "hospitalId", hospitalId), Product.class, "leoId", -1);
	}

	public List<City> apiCityList(String productId) {
		return list(post("apiCityList", "productId", productId), City.class);
	}

	public List<Area> apiBskyAreaList(String productId, String cityId) {
		return list(post("apiBskyAreaList", "productId", productId, "cityId", cityId), Area.class);
	}

	public List<Hospital> apiHospitalList(String productId, String cityId, String areaId) {
		return list(post("apiHospitalList", "productId", productId, "cityId", cityId, "areaId", areaId), Hospital.class);
	}

	public List<Hospital> apiServiceProductHospitalList(String longitude, String latitude, String productId) {
		// Never empty: a failure or an empty answer gives one Hospital with hospitalId "-11".
		return nonEmpty(post("apiServiceProductHospitalList", "longitude", longitude, "latitude", latitude,
				"productId", productId), Hospital.class, "hospitalId", "-11");
	}

	public List<Doctor> apiServiceProductDoctorList(String hospitalId, String productId) {
		return list(post("apiServiceProductDoctorList", "hospitalId", hospitalId, "productId", productId), Doctor.class);
	}

	public List<YearTime> apiBskyJmHospitalYearTimeList(String hospitalId) {
		return nonEmpty(post("apiBskyJmHospitalYearTimeList", "hospitalId", hospitalId), YearTime.class, "id", "-11");
	}

	public ProductOrder apiBskySaveProductOrder(BskySaveProductOrder bsp) {
		// The order goes as the JSON field "bsp"; the result is never null and carries no marker
		// on failure.
		return toBean(post("apiBskySaveProductOrder", "bsp", bsp), ProductOrder.class);
	}

	public List<BskyRegisterrecord> apiBskyRegisterrecordList(String userId, String pageSize, String pageNum) {
		return list(post("apiBskyRegisterrecordList", "userId", userId, "pageSize", pageSize, "pageNum", pageNum),
				BskyRegisterrecord.class);
	}

	public JsonBean apiBskyUserConfirm(String registerrecordId) {
		return toJsonBean(post("apiBskyUserConfirm", "registerrecordId", registerrecordId));
	}

	public JsonBean apiCancelBskyRegisterrecord(String registerrecordId) {
		return toJsonBean(post("apiCancelBskyRegisterrecord", "registerrecordId", registerrecordId));
	}

	public JsonBean apiEvaluate(String userId, String registerrecordId, String content, String rating,
			String isAnonymity) {
		return toJsonBean(post("apiEvaluate", "userId", userId, "registerrecordId", registerrecordId, "content",
				content, "rating", rating, "isAnonymity", isAnonymity));
	}

	public JsonBean apieEvaluateBean(String userId, String pono, String description, String attention,
			String telephone) {
		return toJsonBean(post("apieEvaluateBean", "userId", userId, "pono", pono, "description", description,
				"attention", attention, "telephone", telephone));
	}

	public List<DoctorVisitPath> apiDoctorVisitPathList(String registerrecordId) {
		return list(post("apiDoctorVisitPathList", "registerrecordId", registerrecordId), DoctorVisitPath.class);
	}

	public BskyFinalreport apiBskyFinalreport() {
		// Null on failure or when there is no report, so no status reaches the caller.
		return bean(post("apiBskyFinalreport"), BskyFinalreport.class);
	}

	// ---------------------------------------------------------------- 处方、取药

	public List<PrescriptionView> getChuFangData(String userId, String pageSize, String pageNum) {
		return list(post("getChuFangData", "userId", userId, "pageSize", pageSize, "pageNum", pageNum),
				PrescriptionView.class);
	}

	public List<PrescriptionOrderDetailView> getChuFangOrderData(String userId, String pageSize, String pageNum) {
		return list(post("getChuFangOrderData", "userId", userId, "pageSize", pageSize, "pageNum", pageNum),
				PrescriptionOrderDetailView.class);
	}

	/** The default address, or null when there is none (or the call failed). */
	public UserAddress getQuYaoAdress(String userId) {
		return bean(post("getQuYaoAdress", "userId", userId), UserAddress.class);
	}

	public List<NearByPharmacy> getNearAdress(String userId, String longitude, String latitude) {
		return list(post("getNearAdress", "userId", userId, "longitude", longitude, "latitude", latitude),
				NearByPharmacy.class);
	}

	public Boolean commitQuYaoData(String userId, String prescriptionId, String modeType, String addressId,
			String pharmacyId) {
		// isTrue: false covers both a refused commit and a failed call.
		return isTrue(post("commitQuYaoData", "userId", userId, "prescriptionId", prescriptionId, "modeType", modeType,
				"addressId", addressId, "pharmacyId", pharmacyId));
	}

	// ---------------------------------------------------------------- 地址

	public List<Province> apiAddressChooseInfo() {
		// Marked with the number -11, not the string used by apiUserAddressList.
		return marked(post("apiAddressChooseInfo"), Province.class, "id", -11);
	}

	public List<UserAddress> apiUserAddressList() {
		return marked(post("apiUserAddressList"), UserAddress.class, "id", "-11");
	}

	public UserAddress apiMrUserAddress() {
		// toBean with no marker: a failure or an absent address still gives a UserAddress that is
		// empty except for jsonBean. getQuYaoAdress gives null in the same cases.
		return toBean(post("apiMrUserAddress"), UserAddress.class);
	}

	public JsonBean apiAddressEditOrAdd(UserAddress ua) {
		// The whole address, including its id, goes as one JSON field "ua"; apiAddressDel sends it
		// the same way.
		return toJsonBean(post("apiAddressEditOrAdd", "ua", ua));
	}

	public JsonBean apiAddressDel(UserAddress ua) {
		return toJsonBean(post("apiAddressDel", "ua", ua));
	}

	// ---------------------------------------------------------------- 支付

	public JsonBean apiBskyAliPay(String pono) {
		// This form leaves cardCouponId and actualpayment out of the body; the three-argument form
		// always sends them, as "" when null.
		return toJsonBean(post("apiBskyAliPay", "pono", pono));
	}

	public JsonBean apiBskyAliPay(String pono, String cardCouponId, String actualpayment) {
		return toJsonBean(post("apiBskyAliPay", "pono", pono, "cardCouponId", cardCouponId, "actualpayment",
				actualpayment));
	}

	/** 挂号订单 */
	public JsonBean zfbPay(String pono) {
		// Shares the path with the prescription form; the two differ only in which fields go in
		// the body.
		return toJsonBean(post("zfbPay", "pono", pono));
	}

	/** 处方订单 */
	public JsonBean zfbPay(String userId, String orderNumber) {
		return toJsonBean(post("zfbPay", "userId", userId, "orderNumber", orderNumber));
	}

	public JsonBean apiBskyUnionPay(String pono) {
		return toJsonBean(post("apiBskyUnionPay", "pono", pono));
	}

	public JsonBean apiBskyUnionPay(String pono, String cardCouponId, String actualpayment) {
		return toJsonBean(post("apiBskyUnionPay", "pono", pono, "cardCouponId", cardCouponId, "actualpayment",
				actualpayment));
	}

	/** 挂号订单 */
	public JsonBean ylPay(String pono) {
		return toJsonBean(post("ylPay", "pono", pono));
	}

	/** 处方订单 */
	public JsonBean ylPay(String userId, String orderNumber) {
		return toJsonBean(post("ylPay", "userId", userId, "orderNumber", orderNumber));
	}

	public JsonBean apiUnionpay(String orderId, String ordAmt) {
		return toJsonBean(post("apiUnionpay", "orderId", orderId, "ordAmt", ordAmt));
	}

	public Boolean zeroPay(String userId, String pono, String cardCouponId, String price) {
		// isTrue: a refused payment and a failed call both give false.
		return isTrue(post("zeroPay", "userId", userId, "pono", pono, "cardCouponId", cardCouponId, "price", price));
	}

	public JsonBean apiScenePayCall(String poid) {
		return toJsonBean(post("apiScenePayCall", "poid", poid));
	}

	// ---------------------------------------------------------------- 优惠券、孕宝

	public List<CardCoupons> getCouponData(String userId) {
		return list(post("getCouponData", "userId", userId), CardCoupons.class);
	}

	public JsonBean apiYunBaoCenter(String loginName) {
		return toJsonBean(post("apiYunBaoCenter", "loginName", loginName));
	}

	public ProductOrder apiYunBaoOrder(String id, String logo, String name, String ntroduce, String rmb, String arg6,
			String time, String userId) {
		return toBean(post("apiYunBaoOrder", "id", id, "logo", logo, "name", name, "ntroduce", ntroduce, "rmb", rmb,
				"arg6", arg6, "time", time, "userId", userId), ProductOrder.class);
	}

	public List<YunBaoOderListBean> apiYunBaoOrderList(String pageNum, String pageSize, String userId) {
		// No marker here: a failure gives one element holding only its jsonBean, and an empty
		// answer gives one with code "01".
		return nonEmpty(post("apiYunBaoOrderList", "pageNum", pageNum, "pageSize", pageSize, "userId", userId),
				YunBaoOderListBean.class);
	}

	// ---------------------------------------------------------------- 版本、帮助、设置

	public JsonBean apiVersion() {
		return toJsonBean(post("apiVersion"));
	}

	public JsonBean apiBskyHelpCenter() {
		return toJsonBean(post("apiBskyHelpCenter"));
	}

	/** The URL of the page for the key, or null when the call failed. */
	public String getSMData(String key) {
		return value(post("getSMData", "key", key));
	}

	public JsonBean apiUpdReceiveFlag(String userId, String receiveFlag) {
		return toJsonBean(post("apiUpdReceiveFlag", "userId", userId, "receiveFlag", receiveFlag));
	}

	/** Reads an envelope text (as returned by apiFollowList); no network. */
	public JsonBean getJsonBean(String envelopeJson) {
		try {
			// Gson returns null for null or empty text, which the next line turns into the failure
			// envelope; malformed or non-object text throws into the catch. Unlike post(), an
			// object without errorcode is accepted as it is.
			JsonObject reply = gson.fromJson(envelopeJson, JsonObject.class);
			return toJsonBean(reply != null ? reply : reply(FAILED, BAD_REPLY));
		} catch (RuntimeException e) {
			return toJsonBean(reply(FAILED, BAD_REPLY));
		}
	}

	// ---------------------------------------------------------------- 请求

	/**
	 * POSTs the name/value pairs to the method's path and returns the reply envelope. Values are sent
	 * as text: beans as their JSON, files as their content in Base64, null as "". A logged-in user's
	 * userId (unless a parameter is named so) and sessionkey are added. When no envelope comes back,
	 * the result is an envelope with errorcode "-1" and a message for the user.
	 */
	private JsonObject post(String method, Object... fields) {
		// The whole body, including any Base64 file content, is built in memory as one string
		// before the connection opens.
		try {
			StringBuilder body = new StringBuilder();
			boolean hasUserId = false;
			// fields must alternate String names and values. An odd count or a non-String name
			// throws inside this try and ends as the BAD_REPLY envelope, without any request being
			// sent.
			for (int i = 0; i < fields.length; i += 2) {
				add(body, (String) fields[i], fields[i + 1]);
				// The check is by name only: apiFollowList passes "userId" itself, so the stored
				// one is not added even when the caller's value is null and goes as "".
				hasUserId |= "userId".equals(fields[i]);
			}
			Dao user = Dao.getInstance("user");
			String userId = user.getData(context, "userId");
			// Logged out (no stored userId), the body carries neither userId nor sessionkey.
			// Logged in, sessionkey is always added; a null stored value would go as "".
			if (!TextUtils.isEmpty(userId)) {
				if (!hasUserId) {
					add(body, "userId", userId);
				}
				add(body, "sessionkey", user.getData(context, "sessionkey"));
			}
			// openConnection does not connect yet; the connection is made when the output stream
			// is requested below.
			HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + method).openConnection();
			try {
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("POST");
				// getOutputStream requires doOutput to be set; without it no body can be written.
				conn.setDoOutput(true);
				// Matches add()'s form encoding, so the server decodes the pairs as form fields in
				// UTF-8.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				// Closing ends the request body before the reply is read.
				out.close();
				// An HTTP error status makes getInputStream throw an IOException, so such replies
				// end as the network-failure envelope even though the server answered.
				String text = new String(readAll(conn.getInputStream()), "UTF-8");
				JsonObject reply = gson.fromJson(text, JsonObject.class);
				// A reply that parses to null (empty text or "null") or lacks errorcode is
				// replaced, so post() always returns an envelope with an errorcode.
				return reply != null && reply.has("errorcode") ? reply : reply(FAILED, BAD_REPLY);
			} finally {
				// Runs on every way out of the inner try, before the outer catches turn any
				// exception into an envelope.
				conn.disconnect();
			}
		} catch (IOException e) {
			// Connection failures, timeouts and HTTP error statuses end here.
			return reply(FAILED, NET_FAILURE);
		} catch (RuntimeException e) {
			// Gson parse errors and any other runtime failure while building or reading the
			// request end here.
			return reply(FAILED, BAD_REPLY);
		}
	}

	/**
	 * Order matters: File and String/Boolean are checked before the Gson fallback, so a File is
	 * sent as its content rather than as Gson's rendering of the object.
	 */
	private void add(StringBuilder body, String name, Object value) throws IOException {
		String text;
		if (value == null) {
			// A null parameter still sends its name, e.g. "cardType=", rather than being left out.
			text = "";
		} else if (value instanceof File) {
			File file = (File) value;
			// NO_WRAP keeps the Base64 on one line, and readAll closes the FileInputStream. A
			// missing file or a directory gives "" rather than an exception, and encoded content
			// is about a third larger.
			text = file.isFile() ? Base64.encodeToString(readAll(new FileInputStream(file)), Base64.NO_WRAP) : "";
		} else if (value instanceof String || value instanceof Boolean) {
			text = String.valueOf(value);
		} else {
			// Beans and any other type go as their Gson JSON; an Integer 5, for example, goes as
			// 5.
			text = gson.toJson(value);
		}
		// The separator goes before every pair except the first.
		if (body.length() > 0) {
			body.append('&');
		}
		// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c", and the Base64 characters +
		// / = are escaped too, so values arrive intact.
		body.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
	}

	private static File localFile(String path) {
		// Does not check that the file exists; add() and apiSaveProductOrder do that with
		// isFile().
		return TextUtils.isEmpty(path) ? null : new File(path);
	}

	/**
	 * Reads in 8 KB chunks until end of stream, and closes the stream in every case, including
	 * failure, so callers never close it themselves.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	// ---------------------------------------------------------------- 应答转换

	private static JsonObject reply(String errorcode, String msg) {
		// The result has no response key, so converters treat it as bringing nothing: list() and
		// bean() give nothing, and toBean starts from an empty object.
		JsonObject reply = new JsonObject();
		reply.addProperty("errorcode", errorcode);
		reply.addProperty("msg", msg);
		return reply;
	}

	private static boolean ok(JsonObject reply) {
		// A missing errorcode gives null, which is not "00", so it counts as failure.
		return OK.equals(text(reply.get("errorcode")));
	}

	/** A JSON value as text: strings unquoted, objects and arrays as JSON, null as null. */
	private static String text(JsonElement value) {
		// An absent key and a JSON null both give null, which message(), value() and
		// apiFamilyDoctorIsSign each handle.
		if (value == null || value.isJsonNull()) {
			return null;
		}
		// Example: "00" gives 00 without quotes, the number 5 gives "5", true gives "true", and
		// {"a":1} gives its JSON text.
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** The status part of the envelope, as a JsonBean's JSON. */
	private static JsonObject status(JsonObject reply) {
		// Only these two keys are copied, as text, so a numeric errorcode 0 becomes "0" inside
		// every jsonBean.
		return reply(text(reply.get("errorcode")), text(reply.get("msg")));
	}

	/** The envelope as a JsonBean: errorcode, msg, response as text, and the typed extras beside it. */
	private JsonBean toJsonBean(JsonObject reply) {
		try {
			// Every top-level key except response is copied, so extra fields the server puts
			// beside the status land on JsonBean fields of the same name.
			JsonObject head = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : reply.entrySet()) {
				if (!"response".equals(entry.getKey())) {
					head.add(entry.getKey(), entry.getValue());
				}
			}
			JsonBean result = gson.fromJson(head, JsonBean.class);
			// response is set separately as text because it may be an object or array. Example:
			// {"errorcode":"00","msg":"ok","response":{"url":"u"}} gives response {"url":"u"} as a
			// string.
			result.setResponse(text(reply.get("response")));
			return result;
		} catch (RuntimeException e) {
			// Falls back to the locally built failure envelope, which has no response.
			return toJsonBean(reply(FAILED, BAD_REPLY));
		}
	}

	/**
	 * The response as a bean whose jsonBean holds the call's status; never null. When the call
	 * failed, the bean has the status, what the reply still carries (code "08" of a one-key call
	 * brings the consultation in progress) and the marker fields (name/value pairs) that its callers
	 * test, e.g. recordid "-11".
	 */
	private <T> T toBean(JsonObject reply, Class<T> type, Object... marker) {
		try {
			JsonElement response = reply.get("response");
			// A response that is missing, an array or a string gives an empty base, so such a
			// success returns a bean holding only jsonBean. An object response is modified in
			// place.
			JsonObject object = response != null && response.isJsonObject() ? response.getAsJsonObject()
					: new JsonObject();
			if (!ok(reply)) {
				// Markers are written only on failure and overwrite keys of the same name. A
				// failed save with errorcode "03" gives
				// {"recordid":"-11","jsonBean":{"errorcode":"03",...}}, i.e. a record with
				// recordid "-11".
				for (int i = 0; i < marker.length; i += 2) {
					object.add((String) marker[i], gson.toJsonTree(marker[i + 1]));
				}
			}
			// Added last, so it replaces any jsonBean key the server sent.
			object.add("jsonBean", status(reply));
			return gson.fromJson(object, type);
		} catch (RuntimeException e) {
			// The fallback keeps the markers, so even an unmappable reply yields the marked bean.
			return toBean(reply(FAILED, BAD_REPLY), type, marker);
		}
	}

	/** The response as a plain bean, or null when the call failed or brought none. */
	private <T> T bean(JsonObject reply, Class<T> type) {
		try {
			// Gson returns null for a null element, so a success without a response also gives
			// null.
			return ok(reply) ? gson.fromJson(reply.get("response"), type) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The whole envelope as a bean with its own errorcode, msg and response. */
	private <T> T envelope(JsonObject reply, Class<T> type) {
		try {
			// The status is picked up only by fields named errorcode, msg and response; on failure
			// they hold "-1" or the server's code.
			return gson.fromJson(reply, type);
		} catch (RuntimeException e) {
			return gson.fromJson(reply(FAILED, BAD_REPLY), type);
		}
	}

	/** The response array, each element carrying the call's status; null when the call failed. */
	private <T> ArrayList<T> list(JsonObject reply, Class<T> type) {
		// Null rather than empty, so callers must check for null before iterating; an empty list
		// means success with no rows.
		if (!ok(reply)) {
			return null;
		}
		try {
			ArrayList<T> result = new ArrayList<T>();
			JsonElement response = reply.get("response");
			// A missing or non-array response on success gives an empty list.
			if (response != null && response.isJsonArray()) {
				for (JsonElement element : response.getAsJsonArray()) {
					// Non-object elements such as plain strings are parsed without a jsonBean.
					if (element.isJsonObject()) {
						element.getAsJsonObject().add("jsonBean", status(reply));
					}
					// Example: [{"id":1},{"id":2}] gives two beans, each with a jsonBean whose
					// errorcode is "00".
					result.add(gson.fromJson(element, type));
				}
			}
			return result;
		} catch (RuntimeException e) {
			// One element that cannot be mapped voids the whole list.
			return null;
		}
	}

	/** As list(), but a failed call gives one element carrying the status and the marker fields. */
	private <T> List<T> marked(JsonObject reply, Class<T> type, Object... marker) {
		List<T> result = list(reply, type);
		if (result == null) {
			result = new ArrayList<T>();
			// If the call succeeded but list() could not map it, the element gets the BAD_REPLY
			// status instead of "00", so it still reads as a failure and carries the markers.
			result.add(toBean(ok(reply) ? reply(FAILED, BAD_REPLY) : reply, type, marker));
		}
		return result;
	}

	/** As marked(), and an empty answer also gives that one element, with code "01": callers read element 0 unchecked. */
	private <T> List<T> nonEmpty(JsonObject reply, Class<T> type, Object... marker) {
		List<T> result = marked(reply, type, marker);
		// The "01" envelope is not "00", so toBean writes the markers into it too; an empty
		// apiBskyJmHospitalYearTimeList answer gives one element with id "-11" and errorcode "01".
		if (result.isEmpty()) {
			result.add(toBean(reply(NO_DATA, NO_DATA_MSG), type, marker));
		}
		return result;
	}

	/** The response as text, or null when the call failed. */
	private static String value(JsonObject reply) {
		// Also null when a successful call brought no response.
		return ok(reply) ? text(reply.get("response")) : null;
	}

	/** The response as text, or the message when the call failed or brought none; never null. */
	private static String message(JsonObject reply) {
		// Example: {"errorcode":"00","response":"x"} gives "x"; {"errorcode":"02","msg":"m"} gives
		// "m"; with neither present the result is "".
		String result = ok(reply) ? text(reply.get("response")) : null;
		if (result == null) {
			result = text(reply.get("msg"));
		}
		return result == null ? "" : result;
	}

	/** True only for a successful call whose response is true. */
	private static Boolean isTrue(JsonObject reply) {
		// Only a JSON true or the string "true" passes; a response "1" or "yes" gives false.
		return ok(reply) && "true".equals(text(reply.get("response")));
	}
}
