/*
 * Stand-in for the Baidu location SDK's Address (com.baidu.location.Address): the postal address of
 * a location fix, with its city and district.
 */
package com.baidu.location;

public class Address {

	public final String address;
	public final String city;
	public final String district;

	public Address(String address, String city, String district) {
		this.address = address;
		this.city = city;
		this.district = district;
	}
}
