/*
 * Describes one step of a transfer route using Baidu Maps SDK types: a walking point with its
 * instruction, a transit line with its start and end stations, their map points and the number of
 * stations passed, and the bike parking sites at the start and end of a connection. routeStepType
 * records the SDK's TransitRouteStepType for the step. Every field is set independently through
 * its own setter, so any field left unset stays null, or zero for passStationNum.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 百度智能换乘路线封装类
 */
public class IntelligentTransferRouteObj {
	
	private LatLng walkPt ; //接驳路线上某一个点
	private String walkInstruction;//步行导航路线提示
	
	private String lineName; //轨道交通路线名
	private String startStation , endStation ;//轨道交通路线的起点站和结束站
	/**
	 * Defaults to zero, which cannot be told apart from a step whose count was explicitly set to
	 * zero.
	 */
	private int passStationNum ; //轨道交通路线经过的站数
	
	private String startBicycleName ; //接驳起始停车场名
	private LatLng startBicyclePt ; //接驳起始停车场地点
	/**
	 * uid is stored and read back unchanged; nothing in this class ties it to the bike or station
	 * fields.
	 */
	private String uid ;
	
	private String endBicycleName ; //接驳结束停车场名
	private LatLng endBicyclePt ; //接驳结束停车场地点
	
	/**
	 * These two points are separate from startBicyclePt and endBicyclePt, so station locations and
	 * parking locations are kept apart.
	 */
	private LatLng startStationPt , endStationPt ; //轨道交通路线起始站点和到达站点对应的地铁站地址
	
	/**
	 * The SDK step-type enum is stored as given; nothing here checks that it matches which other
	 * fields were filled.
	 */
	private TransitRouteLine.TransitStep.TransitRouteStepType routeStepType ;
	
	
	public void setEndBicycleName(String endBicycleName) {
		this.endBicycleName = endBicycleName;
	}
	public String getEndBicycleName() {
		return endBicycleName;
	}
	public void setEndBicyclePt(LatLng endBicyclePt) {
		this.endBicyclePt = endBicyclePt;
	}
	public LatLng getEndBicyclePt() {
		return endBicyclePt;
	}
	
	public void setStartBicycleName(String startBicycleName) {
		this.startBicycleName = startBicycleName;
	}
	public String getStartBicycleName() {
		return startBicycleName;
	}
	public void setStartBicyclePt(LatLng startBicyclePt) {
		this.startBicyclePt = startBicyclePt;
	}
	public LatLng getStartBicyclePt() {
		return startBicyclePt;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	
	
	public void setWalkInstruction(String walkInstruction) {
		this.walkInstruction = walkInstruction;
	}
	public String getWalkInstruction() {
		return walkInstruction;
	}
	
	public void setWalkPt(LatLng walkPt) {
		this.walkPt = walkPt;
	}
	public LatLng getWalkPt() {
		return walkPt;
	}
	
	
	
	
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	public String getStartStation() {
		return startStation;
	}
	public void setStartStationPt(LatLng startStationPt) {
		this.startStationPt = startStationPt;
	}
	public LatLng getStartStationPt() {
		return startStationPt;
	}
	
	
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getLineName() {
		return lineName;
	}
	
	
	public void setPassStationNum(int passStationNum) {
		this.passStationNum = passStationNum;
	}
	public int getPassStationNum() {
		return passStationNum;
	}
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}
	public String getEndStation() {
		return endStation;
	}
	public void setEndStationPt(LatLng endStationPt) {
		this.endStationPt = endStationPt;
	}
	public LatLng getEndStationPt() {
		return endStationPt;
	}
	public void setRouteStepType(
			TransitRouteLine.TransitStep.TransitRouteStepType routeStepType) {
		this.routeStepType = routeStepType;
	}
	public TransitRouteLine.TransitStep.TransitRouteStepType getRouteStepType() {
		return routeStepType;
	}
	
	
	
	
	
	
}
