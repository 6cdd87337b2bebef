/*
 * Gathers the data for placing one coach ticket order: passenger identities and names, departure
 * time, route, order ids, ticket count, total cost and receiver details. Fields are set and read
 * directly with no checks between them, so ticketCount is not tied to the passenger strings.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

public class CoachTicketOrderSettingObj {
	/**
	 * The passenger ID cards are one String, and so are the names; any way of packing several
	 * passengers into them is left to the caller.
	 */
	private String passengerIdCards ;
	private String passengerNames ;
	private String startTime;
	private String orderId;
	private String busOrderId ;
	/**
	 * Because this is an int, it reads 0 until setTicketCount is called.
	 */
	private int ticketCount;//票的数量
	private String receiverName;
	private String receiverKey;
	private String receiverPhone;
	
	public void setPassengerIdCards(String passengerIdCards){
		this.passengerIdCards = passengerIdCards;
	}
	
	public String getPassengerIdCards(){
		return this.passengerIdCards;
	}
	
	public void setPassengerNames(String passengerNames){
		this.passengerNames = passengerNames;
	}
	
	public String getPassengerNames(){
		return this.passengerNames;
	}
	
	public void setStartTime(String startTime){
		this.startTime = startTime;
	}
	
	public String getStartTime(){
		return this.startTime;
	}
	
	public void setRouteName(String routeName){
		this.routeName = routeName;
	}
	
	public String getRouteName(){
		return this.routeName;
	}
	
	/**
	 * totalCost is a boxed Double, so it stays null until set, and unboxing that null into a
	 * double throws NullPointerException.
	 */
	public void setTotalCost(Double totalCost){
		this.totalCost = totalCost;
	}
	
	public Double getTotalCost(){
		return this.totalCost;
	}
	
	private String routeName;//线路名称
	private Double totalCost;//总金额
	
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}
	
	public String getOrderId(){
		return this.orderId;
	}
	
	public void setBusOrderId(String busOrderId){
		this.busOrderId = busOrderId;
	}
	
	public String getBusOrderId(){
		return this.busOrderId;
	}

	public void setTicketCount(int ticketCount){
		this.ticketCount = ticketCount;
	}

	public int getTicketCount(){
		return ticketCount;
	}

	public void setReceiverName(String receiverName){
		this.receiverName = receiverName;
	}

	public String getReceiverName(){
		return receiverName;
	}
	public void setReceiverKey(String receiverKey){
		this.receiverKey = receiverKey;
	}

	public String getReceiverKey(){
		return receiverKey;
	}
	public void setReceiverPhone(String receiverPhone){
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverPhone(){
		return receiverPhone;
	}
}
