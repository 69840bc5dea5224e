/*
 * Callback contract for returning a selected address id and name, and for starting
 * road-information lookups by address id, by name, or with no argument.
 */
package com.unicom.boss.wggl;

/**
 * 选择地址返回结果。
 */
public interface WgglSelectedAddrInterface {
	public void      setSelectedAddr(String addrId, String addrName);//设置选择地址
	public void      doSearchRoadInfoByAddrId(String addrId, String roadName);//根据地址ID,查询路线信息
	public void      doSearchRoadByAddrName(String addrName);//根据地址名称查询路线信息
	public void      doSearchRoadInfo();//查询路线信息
}
