/*
 * Central constants: server endpoints built by prefixing paths with HOST, the local database name,
 * version and table names, and codes for hot-list periods, news-list kinds, ad networks and ad
 * positions. Nothing is computed beyond the string concatenation done when the class loads, so
 * changing HOST moves every endpoint except the two score feeds.
 */
package com.selnelia.cms;

public class Constant {
	/**
	 * 接口前缀
	 */
	private static final String HOST = "https://app.newsportal.example";

	/**
	 * 数据库
	 */
	public static final String DB_NAME = "ddsd.db";
	public static final int DB_VERSION = 1;

	/**
	 * 表
	 */
	public static final String TABLE_USER = "user";
	public static final String TABLE_CATEGORY = "category";
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_NEWS = "news";
	public static final String TABLE_NEWS_DOWNLOG = "news_downlog";
	public static final String TABLE_THUMB = "thumb";
	public static final String TABLE_AD = "ad";

	/**
	 * 接口地址
	 */
	public static final String URL_API_LOAD_CHANNEL_INFO = HOST +"/api/load_channel_info";
	public static final String URL_LIST_POSITION = HOST + "/content/list_position";
	public static final String URL_LIST_DATA = HOST + "/content/list_data";
	public static final String URL_LIST_HOT = HOST + "/content/list_hot";
	public static final String URL_COLLECT = HOST + "/content/collect";
	public static final String URL_CANCEL_COLLECT = HOST + "/content/cancel_collect";
	public static final String URL_GET_DATA = HOST + "/content/get_data";
	public static final String URL_LIST_CATEGORY = HOST + "/content/list_category";
	public static final String URL_GET_CATEGORY = HOST + "/content/get_category";
	public static final String URL_LOGIN = HOST + "/member/login";
	/**
	 * Resolves to the same path as URL_LOGIN.
	 */
	public static final String URL_GET_USER = HOST + "/member/login";
	public static final String URL_FAVORIATE = HOST + "/member/favorite";
	public static final String URL_SAVE_FAVOR = HOST + "/api/add_favorite";
	public static final String URL_IS_FAVOR = HOST + "/member/is_favor";
	public static final String URL_COMMENT = HOST + "/member/comment";
	public static final String URL_CHANGE_PWD = HOST + "/member/change_pwd";
	public static final String URL_CHANGE_INFO = HOST + "/member/change_info";
	public static final String URL_UPLOAD_THUMB = HOST + "/member/upload_thumb";

	public static final String URL_REG = HOST + "/member/reg";
	public static final String URL_SAVE_COMMENT = HOST + "/member/save_comment";
	public static final String URL_GET_COMMENT = HOST + "/comment/get_comment";
	public static final String URL_SEARCH = HOST + "/content/tag";
	/**
	 * These two score feeds are full addresses on another host and are not built from HOST.
	 */
	public static final String HOST_BIFEN_ZUQIU = "http://m.188bifen.com/json/zuqiu.htm";// 足球列表
	public static final String HOST_BIFEN_LANQIU = "http://m.188bifen.com/lanqiubifen4i.htm";// 篮球比分


	public static final String POSITION_PPT = "3219";

	/**
	 * Hot-list period codes, sent as strings: day, week, month, yesterday, and a fifth without a
	 * period in its name.
	 */
	public static final String HOT_TYPE_DAYVIEWS = "1";
	public static final String HOT_TYPE_WEEKVIEWS = "2";
	public static final String HOT_TYPE_MONTHVIEWS = "3";
	public static final String HOT_TYPE_YESTERDAYVIEWS = "4";
	public static final String HOT_TYPEVIEWS = "5";

	/**
	 * 得到ppt下面的新闻列表时，类型的标志
	 */
	public static final int NEWS_LIST_TYPE_NORMAL = 0;
	public static final int NEWS_LIST_TYPE_HOT = 1;
	public static final int NEWS_LIST_TYPE_COLLECT = 2;

	/**
	 * 广告平台
	 */
	public static final String AD_UNION_BAIDU = "baidu";
	public static final String AD_UNION_360 = "360";
	public static final String AD_UNION_GDT = "qq";
	public static final String AD_UNION_ADINALL = "adinall";
	/**
	 * The four ad-network keys, in a fixed order.
	 */
	public final static String[] AD_UNIONS = { AD_UNION_BAIDU, AD_UNION_360,
			AD_UNION_GDT, AD_UNION_ADINALL };

	/**
	 * Where an ad is shown: full screen, banner or inside the information list.
	 */
	public static final String AD_POSITION_SCREEN = "screen";
	public static final String AD_POSITION_BANNER = "banner";
	public static final String AD_POSITION_INFO = "info";

	public static final String AD_KEY_SPLIT = ",,,,";

}
