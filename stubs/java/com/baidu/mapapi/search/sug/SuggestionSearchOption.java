/*
 * Stand-in for the Baidu map SDK's SuggestionSearchOption (com.baidu.mapapi.search.sug): the
 * keyword of a place-suggestion search and the city it is limited to.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

	String keyword;
	String city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
