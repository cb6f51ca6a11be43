/*
 * Constants for the promotion code, which ZumaProDiggAPI inherits by implementing this interface.
 * DIGG_PERIOD_TIME is four hours in milliseconds: 3600 × 1000 × 4 = 14,400,000.
 */
package com.ralveno.deluxe.marble;

public interface ZumaProDiggConstant {

	public static long DIGG_PERIOD_TIME = 3600 * 1000l * 4;
	public static String DIGG_APP_BACKGROUND = "appdig_bg";
	public static String IS_AUTO_CLOSE_KEY  =  "isAutoClose";
	public static String DIGG_URL = "appdig_url";
	public static int ATUO_CLOSE_TIME = 6 * 1000;
	public static int AUTO_START_TYPE = 1;
	public static int MAN_START_TYPE  = 2;
	public static String JPG_EXT = ".jpg";
	public static String DIGG_PIC_PATH = "/data/data/";

}
