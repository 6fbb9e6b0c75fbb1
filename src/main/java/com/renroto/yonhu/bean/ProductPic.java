/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 产品图片
 */
public class ProductPic implements Serializable {

	private static final long serialVersionUID = 1L;

}
