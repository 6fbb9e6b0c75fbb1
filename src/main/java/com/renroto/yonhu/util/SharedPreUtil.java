/*
 * Keeps two small stores in SharedPreferences: a newest-first search history of at most five terms
 * joined by '|' into one string, and one saved description with its photo paths. The constructor
 * fills the static preference and editor fields, so it must run before any static method, which
 * would otherwise dereference null. Each save rewrites the whole string and commits synchronously.
 */
package com.renroto.yonhu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renroto.yonhu.bean.PhotoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreUtil {

	private static Context context;
	private static SharedPreferences searchSharedPreferences;
	private static SharedPreferences.Editor searchEditor;

	private static SharedPreferences ZhuSuSearchSharedPreferences;
	private static SharedPreferences.Editor ZhuSuSearchEditor;

	public SharedPreUtil(Context context) {
		super();
		SharedPreUtil.context = context;
		searchSharedPreferences = context.getSharedPreferences("Search_History", 0);
		searchEditor = searchSharedPreferences.edit();

		ZhuSuSearchSharedPreferences = context.getSharedPreferences("Zhusu_History", 0);
		ZhuSuSearchEditor = ZhuSuSearchSharedPreferences.edit();
	}

	/**
	 * Terms already in the history are dropped. Traced from an empty store: "" splits to [""],
	 * size 1, giving "a|". That splits to ["a"], giving "b|a|". At size 2 the trailing bar is
	 * trimmed, giving "c|b|a". Sizes 3 and 4 just prepend. At size 5 the text after the last bar
	 * is cut, so "f" over "e|d|c|b|a" gives "f|e|d|c|b".
	 */
	public static void saveSearchHistory(String search) {
		String s = "";
		ArrayList<String> lastHistorys = loadSearchHistory();
		for (String string : lastHistorys) {
			if (string.equals(search)) {
				return;
			}
		}
		String historyStr = searchSharedPreferences.getString("Search_History", "");

		if (lastHistorys.size() == 1) {
			s = search + "|" + historyStr;
		} else if (lastHistorys.size() == 2) {
			s = search + "|" + historyStr.substring(0, historyStr.length() - 1);
		} else if (lastHistorys.size() < 5) {
			s = search + "|" + historyStr;
		} else {
			int endpathIndex = historyStr.lastIndexOf("|");
			s = search + "|" + historyStr.substring(0, endpathIndex);
		}
		searchEditor.putString("Search_History", s);
		searchEditor.commit();
	}

	/**
	 * split drops trailing empty entries, but an empty store still yields a list holding one empty
	 * string.
	 */
	public static ArrayList<String> loadSearchHistory() {
		String lastHistory = searchSharedPreferences.getString("Search_History", "");
		return new ArrayList<String>(Arrays.asList(lastHistory.split("\\|")));
	}

	public static void clearSearchHistory() {
		searchEditor.clear();
		searchEditor.commit();
	}

	public static void saveZhusu(String zhuSuDesp, List<PhotoBean> pbs) {
		ZhuSuSearchEditor.putString("zhuSuDesp", zhuSuDesp);
		if (pbs != null && pbs.size() > 0 && !"".equals(pbs.get(0).getPhotoPath())) {
			StringBuilder sb = new StringBuilder();
			for (PhotoBean pb : pbs) {
				sb.append(pb.getPhotoPath()).append("|");
			}
			String pathsStr = sb.toString();
			pathsStr = pathsStr.substring(0, pathsStr.length() - 1);
			ZhuSuSearchEditor.putString("pathsStr", pathsStr);
		} else {
			ZhuSuSearchEditor.putString("pathsStr", "");
		}
		ZhuSuSearchEditor.commit();
	}

	/**
	 * Index 0 always holds the description. The remaining entries are the paths, or a single empty
	 * string when no paths were saved.
	 */
	public static ArrayList<String> loadZhusuHistory() {
		String pathsStr = ZhuSuSearchSharedPreferences.getString("pathsStr", "");
		String zhuSuDesp = ZhuSuSearchSharedPreferences.getString("zhuSuDesp", "");

		ArrayList<String> ZhusuHistory = new ArrayList<String>(Arrays.asList(pathsStr.split("\\|")));

		ZhusuHistory.add(0, zhuSuDesp);
		return ZhusuHistory;

	}
}
