/*
 * Holds one version record: id, name, number, description, type, source, kind and app type,
 * exposed only through accessors. It is built either empty or through the six-argument
 * constructor, after which versionid and apptype still need their setters.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 版本信息表
 *
 */
public class UpverBean implements Serializable
{

	/**
	 * Fixed serialization version; changing it breaks reading instances serialized under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	private Integer versionid;

	private String versionname;

	/**
	 * The version number is text, so ordering versions needs parsing by the caller; comparing the
	 * strings would put "10" before "9".
	 */
	private String versionno;

	private String versiondesc;

	private Integer versiontype;

	private String versionsrc;

	private Integer versionkind;
	
	public UpverBean()
	{
		super();
	}

	/**
	 * Sets every field except versionid and apptype, which stay null.
	 */
	public UpverBean(String versionname, String versionno, String versiondesc, Integer versiontype, String versionsrc, Integer versionkind)
	{
		super();
		this.versionname = versionname;
		this.versionno = versionno;
		this.versiondesc = versiondesc;
		this.versiontype = versiontype;
		this.versionsrc = versionsrc;
		this.versionkind = versionkind;
	}

	public Integer getVersionid()
	{
		return versionid;
	}

	public void setVersionid(Integer versionid)
	{
		this.versionid = versionid;
	}

	public String getVersionname()
	{
		return versionname;
	}

	public void setVersionname(String versionname)
	{
		this.versionname = versionname;
	}

	public String getVersionno()
	{
		return versionno;
	}

	public void setVersionno(String versionno)
	{
		this.versionno = versionno;
	}

	public String getVersiondesc()
	{
		return versiondesc;
	}

	public void setVersiondesc(String versiondesc)
	{
		this.versiondesc = versiondesc;
	}

	public Integer getVersiontype()
	{
		return versiontype;
	}

	public void setVersiontype(Integer versiontype)
	{
		this.versiontype = versiontype;
	}

	public String getVersionsrc()
	{
		return versionsrc;
	}

	public void setVersionsrc(String versionsrc)
	{
		this.versionsrc = versionsrc;
	}

	public Integer getVersionkind()
	{
		return versionkind;
	}

	public void setVersionkind(Integer versionkind)
	{
		this.versionkind = versionkind;
	}

	/**
	 * Declared after the methods, but it is an ordinary instance field like the others and neither
	 * constructor sets it.
	 */
	private Integer apptype;

	public Integer getApptype() {
		return apptype;
	}

	public void setApptype(Integer apptype) {
		this.apptype = apptype;
	}
	
	
	
}
