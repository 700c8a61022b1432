package com.mirovik.vku.data;

/**
 * 位置信息
 */
public class LocationInfo {
	/**是否有效*/
	public boolean valid;
	/**省份信息*/
	public String province;
	/**城市信息*/
	public String city;
	/**区县信息*/
	public String district;
	/**街道信息*/
	public String street;
}
