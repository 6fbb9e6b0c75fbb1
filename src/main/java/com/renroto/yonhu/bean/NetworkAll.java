/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 网络咨询
 */
public class NetworkAll implements Serializable {

	private static final long serialVersionUID = 1L;

}
