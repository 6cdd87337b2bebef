/*
 * Describes one coach ticket offer: bus number and type, start and end stations, start time as a
 * string, and integer price and remaining-ticket count.
 */
package com.welvitor.nbt.obj;

public class CoachTicketObj {
    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getBusNo() {
        return busNo;
    }

    private String busNo;

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getBusType() {
        return busType;
    }

    private String busType;
    /**
     * Kept as an int with no unit or rounding applied here; callers must agree on the unit when
     * converting for display.
     */
    private int ticketPrice;

    public void setTicketPrice(int ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    /**
     * Defaults to 0 until set, so an unset offer reads the same as a sold-out one.
     */
    private int ticketLeft;

    public void setTicketLeft(int ticketLeft) {
        this.ticketLeft = ticketLeft;
    }

    public int getTicketLeft() {
        return ticketLeft;
    }

    private String endStation;

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getEndStation() {
        return endStation;
    }

    private String startStation;

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getStartStation() {
        return startStation;
    }

    /**
     * Stored as text with no parsing or format check.
     */
    private String startTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
