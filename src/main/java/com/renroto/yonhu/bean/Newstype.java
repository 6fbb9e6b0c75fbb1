/*
 * Models one news category as a serializable bean that can form a tree: each node holds an
 * optional parent reference and a list of child nodes, plus display data such as name, sort
 * number, tag, icons, target URL and flags. Callers build nodes through one of three constructors
 * and link them with setParent and the child list; nothing here keeps parent and child links
 * consistent. The node whose id equals 1 is treated as the root by both isRoot methods.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯类型(实体类)
 */
public class Newstype implements Serializable {
	
	/**
	 * Fixed version number used by Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 该对象的编号
	 */
	private Integer	newstypeid;
	/**
	 * 资讯类型名称
	 */
	private String	newstypename;
	/**
	 * 单号 
	 */
	private Integer	newstypesort;
	/**
	 * 资讯类型标签
	 */
	private String	newstypetag;
	/**
	 * 资讯类型是否可用  1：可用   0：无效
	 */
	private Integer	newstypeenable;
	/**
	 * 资讯类型大图标
	 */
	private String	newstypeiconbig;
	/**
	 * 资讯类型导航小图标
	 */
	private String	newstypeiconsmall;
	/**
	 * 资讯类型排序用名字
	 */
	private String	newstypeordername;
	/**
	 * 资讯类型类别
	 * 1：new   2：bank新闻（推荐置顶的新闻）
	 */
	private Integer	newstypetype;
	/**
	 * 资讯类型点击后跳转URL地址
	 */
	private String	newstypeurl;
	/**
	 * 父级类型
	 */
	private Newstype parent;
	/**
	 * 子级类型
	 */
	private List<Newstype> nextNewstype = new ArrayList<Newstype>();
	/**
	 * 描述
	 */
	private String describe;
	/**
	 * 是否有效
	 * 1.有效 0.删除
	 */
	private int effect = 1;
	
	/**
	 * 备注
	 */
	private String memo;
	
	private String	englishname;		//  英文名称
	
	/**
	 * Leaves every field at its default: references and Integer fields null, the child list an
	 * empty ArrayList and effect 1.
	 */
	public Newstype() {
		super();
	}
	/**
	 * Sets only the id, which is enough for isRoot; every other field keeps the same defaults as
	 * the no-arg constructor.
	 */
	public Newstype(Integer newstypeid) {
		super();
		this.newstypeid = newstypeid;
	}
	/**
	 * 全参构造Newstype
	 * @param newstypeid
	 * @param newstypename
	 * @param newstypesort
	 * @param newstypetag
	 * @param newstypeenable
	 * @param newstypeiconbig
	 * @param newstypeiconsmall
	 * @param newstypeordername
	 * @param newstypetype
	 * @param newstypeurl
	 * @param parentId
	 * @param describe
	 */
	public Newstype(Integer newstypeid, String newstypename, Integer newstypesort, String newstypetag,
			Integer newstypeenable, String newstypeiconbig, String newstypeiconsmall, String newstypeordername,
			Integer newstypetype, String newstypeurl, Integer parentId, String describe) {
		// Copies the arguments into their matching fields; memo, englishname and effect keep their
		// defaults and the child list stays empty.
		super();
		this.newstypeid = newstypeid;
		this.newstypename = newstypename;
		this.newstypesort = newstypesort;
		this.newstypetag = newstypetag;
		this.newstypeenable = newstypeenable;
		this.newstypeiconbig = newstypeiconbig;
		this.newstypeiconsmall = newstypeiconsmall;
		this.newstypeordername = newstypeordername;
		this.newstypetype = newstypetype;
		this.newstypeurl = newstypeurl;
		this.describe = describe;
	}
	/**
	 * effect is a plain int, so it is never null; the field comment gives 1 as valid and 0 as
	 * deleted, but the setter accepts any int.
	 */
	public int getEffect() {
		return effect;
	}
	public void setEffect(int effect) {
		this.effect = effect;
	}
	public Integer getNewstypeid() {
		return newstypeid;
	}
	public void setNewstypeid(Integer newstypeid) {
		this.newstypeid = newstypeid;
	}
	public String getNewstypename() {
		return newstypename;
	}
	public void setNewstypename(String newstypename) {
		this.newstypename = newstypename;
	}
	public Integer getNewstypesort() {
		return newstypesort;
	}
	public void setNewstypesort(Integer newstypesort) {
		this.newstypesort = newstypesort;
	}
	public String getNewstypetag() {
		return newstypetag;
	}
	public void setNewstypetag(String newstypetag) {
		this.newstypetag = newstypetag;
	}
	public Integer getNewstypeenable() {
		return newstypeenable;
	}
	public void setNewstypeenable(Integer newstypeenable) {
		this.newstypeenable = newstypeenable;
	}
	public String getNewstypeiconbig() {
		return newstypeiconbig;
	}
	public void setNewstypeiconbig(String newstypeiconbig) {
		this.newstypeiconbig = newstypeiconbig;
	}
	public String getNewstypeiconsmall() {
		return newstypeiconsmall;
	}
	public void setNewstypeiconsmall(String newstypeiconsmall) {
		this.newstypeiconsmall = newstypeiconsmall;
	}
	public String getNewstypeordername() {
		return newstypeordername;
	}
	public void setNewstypeordername(String newstypeordername) {
		this.newstypeordername = newstypeordername;
	}
	public Integer getNewstypetype() {
		return newstypetype;
	}
	public void setNewstypetype(Integer newstypetype) {
		this.newstypetype = newstypetype;
	}
	public String getNewstypeurl() {
		return newstypeurl;
	}
	public void setNewstypeurl(String newstypeurl) {
		this.newstypeurl = newstypeurl;
	}
	
	public Newstype getParent() {
		return parent;
	}
	/**
	 * Stores only this side of the link; the parent's child list is not touched, so callers add
	 * this node to parent.getNextNewstype() themselves when both directions are needed.
	 */
	public void setParent(Newstype parent) {
		this.parent = parent;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public String getEnglishname() {
		return englishname;
	}
	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}
	/**
	 * Delegates to the static check with this node's id, so a node built with the no-arg
	 * constructor, whose id is null, is never root.
	 */
	public boolean isRoot() {
		return Newstype.isRoot(this.newstypeid);
	}
	/**
	 * The null test must come first because id == 1 unboxes id and would throw
	 * NullPointerException for null; the comparison is by value, so any Integer holding 1 gives
	 * true and 2 gives false.
	 */
	public static boolean isRoot(Integer id) {
		return (id != null && id == 1);
	}
	/**
	 * Returns the live list, not a copy, so adding to the result changes this node's children
	 * directly.
	 */
	public List<Newstype> getNextNewstype() {
		return nextNewstype;
	}
	/**
	 * Replaces the list reference; passing null makes later getNextNewstype() calls return null.
	 */
	public void setNextNewstype(List<Newstype> nextNewstype) {
		this.nextNewstype = nextNewstype;
	}
	/**
	 * Static accessor for the serialization constant, independent of any instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
