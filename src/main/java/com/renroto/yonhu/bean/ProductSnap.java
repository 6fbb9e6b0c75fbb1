/*
 * Adds no fields or methods to Product, so it can stand wherever a Product is expected while being
 * a type of its own.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;

/**
 * 下单时的产品快照: the Product as ordered (name, picture, price, rule, agreement, introduction).
 */
public class ProductSnap extends Product implements Serializable {

	private static final long serialVersionUID = 1L;

}
