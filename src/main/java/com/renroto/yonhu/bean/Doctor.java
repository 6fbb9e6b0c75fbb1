/*
 * Holds one doctor as the app shows it: identity, hospital and department links, online state, the
 * consultation kinds offered with their prices, the bsky prices, team members, products, schedule
 * sources, and follow and binding state. Hospital and department are kept twice, as plain id and
 * name strings and as nested Hospital and Department objects, and no setter keeps the two in step.
 * A nested Doctor in bskyDoctor can carry a second Doctor inside this one. List fields start empty
 * and two of them have no setter, so callers fill them through the live list the getter returns. A
 * JsonBean carries the request status, and setJsonBean blanks its response text before keeping it.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生
 */
public class Doctor implements Serializable {

	/**
	 * Java serialization rejects a stream whose id differs from this one, so keep it fixed while
	 * serialized Doctors must stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A fresh Doctor holds 0 here, not the -1 error marker, so a check for -1 does not fire on an
	 * id that was never set.
	 */
	private int doctorId;//医生id，-1 表示请求出错
	private String name;//姓名
	private String sex;//性别
	private String job;//职称
	private String specialty;//擅长
	private String photourl;//头像
	private String mark;//评分
	private String serviceCount;//服务次数
	private String hospitalId;//医院id
	private String hospitalname;//医院名称
	/**
	 * setHospital does not touch hospitalId or hospitalname, so code that reads the strings and
	 * code that reads this object can see different hospitals.
	 */
	private Hospital hospital;//所属医院
	private String departmentId;//科室id
	private String departmentname;//科室名称
	/**
	 * As with hospital, setting this object leaves departmentId and departmentname as they were.
	 */
	private Department department;//所属科室
	private int anyChatId;//视频聊天id
	/**
	 * There is a getter and no setter, so the value comes only from how the object was filled, and
	 * it reads 0 until then.
	 */
	private int isonline;//是否在线 0/1
	/**
	 * Boxed, so it is null when never set, and unboxing it into an int then throws
	 * NullPointerException.
	 */
	private Integer isonlineView;//在线状态显示
	private String isQkDoctor;//是否全科医生
	private String isCaDoctor;//是否认证医生
	/**
	 * This flag and the ones below it have only getters and default to 0, so a Doctor that was
	 * never filled offers none of these services.
	 */
	private int chartartconsult;//图文咨询 0/1
	private int telconsult;//电话咨询 0/1
	private int videoconsult;//视频咨询 0/1
	private int freeconsult;//义诊 0/1
	private int netSourceMark;//网络号源 0/1
	/**
	 * These three prices are boxed Doubles and stay null when absent, so check for null before any
	 * arithmetic to avoid a NullPointerException on unboxing.
	 */
	private Double chartarprice;//图文咨询价格
	private Double telprice;//电话咨询价格
	private Double videoprice;//视频咨询价格
	/**
	 * The bsky prices are primitive, so a price that was never received reads as 0.0, the same as
	 * a price of zero.
	 */
	private double bskychartartprice;//上门图文价格
	private double bskytelprice;//上门电话价格
	private double bskyvideoprice;//上门视频价格
	/**
	 * Original prices are text, unlike the numeric prices above, so parse them before comparing,
	 * for example "120" against a bskytelprice of 99.0.
	 */
	private String bskychartartpriceOriginal;//图文原价
	private String bskytelpriceOriginal;//电话原价
	private String bskyvideopriceOriginal;//视频原价
	/**
	 * The field holds a whole second Doctor, so serializing this Doctor writes that one too, with
	 * its own lists and JsonBean.
	 */
	private Doctor bskyDoctor;//医生的上门服务信息
	private ServiceType serviceType;//服务类型
	/**
	 * This list and the next have no setter; the getter hands out the live list, so adding to it
	 * changes this Doctor.
	 */
	private List<Doctor> bskyQtDoctorList = new ArrayList<Doctor>();//团队其他医生
	private List<Product> doctorProductList = new ArrayList<Product>();//医生的服务产品
	/**
	 * Held as text, so test it with equals against "0" or "1", not with ==.
	 */
	private String bskyUDContractState;//签约状态 0/1
	private int attentionnum;//关注数
	/**
	 * Text rather than boolean: "true" means followed, and a null or any other text reads as not
	 * followed only if the caller compares with "true".equals.
	 */
	private String isuserAttention;//是否已关注 "true"/"false"
	private int isBinding;//是否绑定 0/1
	/**
	 * Unlike the two lists above, this one can be replaced outright through setObj.
	 */
	private ArrayList<DocNumSourceType> obj = new ArrayList<DocNumSourceType>();//号源（按类型）
	/**
	 * A fresh Doctor already has a JsonBean whose fields are all null, so getJsonBean does not
	 * return null unless a null is stored by other means.
	 */
	private JsonBean jsonBean = new JsonBean();//请求状态（错误码和提示），列表结果放在第一个元素上

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	/**
	 * There is no setter for mark, so it stays null unless the object is filled another way.
	 */
	public String getMark() {
		return mark;
	}

	public String getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(String serviceCount) {
		this.serviceCount = serviceCount;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public int getAnyChatId() {
		return anyChatId;
	}

	public void setAnyChatId(int anyChatId) {
		this.anyChatId = anyChatId;
	}

	public int getIsonline() {
		return isonline;
	}

	public Integer getIsonlineView() {
		return isonlineView;
	}

	public void setIsonlineView(Integer isonlineView) {
		this.isonlineView = isonlineView;
	}

	public String getIsQkDoctor() {
		return isQkDoctor;
	}

	public void setIsQkDoctor(String isQkDoctor) {
		this.isQkDoctor = isQkDoctor;
	}

	public String getIsCaDoctor() {
		return isCaDoctor;
	}

	public void setIsCaDoctor(String isCaDoctor) {
		this.isCaDoctor = isCaDoctor;
	}

	public int getChartartconsult() {
		return chartartconsult;
	}

	public int getTelconsult() {
		return telconsult;
	}

	public int getVideoconsult() {
		return videoconsult;
	}

	public int getFreeconsult() {
		return freeconsult;
	}

	public int getNetSourceMark() {
		return netSourceMark;
	}

	public Double getChartarprice() {
		return chartarprice;
	}

	public Double getTelprice() {
		return telprice;
	}

	public Double getVideoprice() {
		return videoprice;
	}

	public double getBskychartartprice() {
		return bskychartartprice;
	}

	public void setBskychartartprice(double bskychartartprice) {
		this.bskychartartprice = bskychartartprice;
	}

	public double getBskytelprice() {
		return bskytelprice;
	}

	public void setBskytelprice(double bskytelprice) {
		this.bskytelprice = bskytelprice;
	}

	public double getBskyvideoprice() {
		return bskyvideoprice;
	}

	public void setBskyvideoprice(double bskyvideoprice) {
		this.bskyvideoprice = bskyvideoprice;
	}

	public String getBskychartartpriceOriginal() {
		return bskychartartpriceOriginal;
	}

	public void setBskychartartpriceOriginal(String bskychartartpriceOriginal) {
		this.bskychartartpriceOriginal = bskychartartpriceOriginal;
	}

	public String getBskytelpriceOriginal() {
		return bskytelpriceOriginal;
	}

	public void setBskytelpriceOriginal(String bskytelpriceOriginal) {
		this.bskytelpriceOriginal = bskytelpriceOriginal;
	}

	public String getBskyvideopriceOriginal() {
		return bskyvideopriceOriginal;
	}

	public void setBskyvideopriceOriginal(String bskyvideopriceOriginal) {
		this.bskyvideopriceOriginal = bskyvideopriceOriginal;
	}

	public Doctor getBskyDoctor() {
		return bskyDoctor;
	}

	public void setBskyDoctor(Doctor bskyDoctor) {
		this.bskyDoctor = bskyDoctor;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public List<Doctor> getBskyQtDoctorList() {
		return bskyQtDoctorList;
	}

	public List<Product> getDoctorProductList() {
		return doctorProductList;
	}

	public String getBskyUDContractState() {
		return bskyUDContractState;
	}

	public void setBskyUDContractState(String bskyUDContractState) {
		this.bskyUDContractState = bskyUDContractState;
	}

	public int getAttentionnum() {
		return attentionnum;
	}

	public void setAttentionnum(int attentionnum) {
		this.attentionnum = attentionnum;
	}

	public String getIsuserAttention() {
		return isuserAttention;
	}

	public void setIsuserAttention(String isuserAttention) {
		this.isuserAttention = isuserAttention;
	}

	public int getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(int isBinding) {
		this.isBinding = isBinding;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this Doctor.
	 */
	public ArrayList<DocNumSourceType> getObj() {
		return obj;
	}

	/**
	 * Stores the given list without copying, and a null argument makes getObj return null
	 * afterwards.
	 */
	public void setObj(ArrayList<DocNumSourceType> obj) {
		this.obj = obj;
	}

	public JsonBean getJsonBean() {
		return jsonBean;
	}

	/**
	 * Writes "" into the given bean's response before storing it; the caller's reference is the
	 * same object, so a bean passed in with response "{...}" reads "" afterwards both here and for
	 * the caller, while errorcode and msg stay intact. A null argument throws NullPointerException
	 * at the first line.
	 */
	public void setJsonBean(JsonBean jsonBean) {
		jsonBean.setResponse("");
		this.jsonBean = jsonBean;
	}

}
