/*
 * Carries one bus line record as eleven strings: line ids and name, start and end stations, start
 * and end times, a station name and further codes. No value is parsed or validated, and each field
 * is null until its setter runs.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

public class ComprehensiveBusInfo {
		private String BUS_LINE_ID ;
		private String BUS_LINE_NAME;
		private String START_STATION;
		private String STRANK ;
		public String getSTRANK() {
			return STRANK;
		}
		public void setSTRANK(String sTRANK) {
			STRANK = sTRANK;
		}
		public String getBUS_LINE_ID() {
			return BUS_LINE_ID;
		}
		public void setBUS_LINE_ID(String bUS_LINE_ID) {
			BUS_LINE_ID = bUS_LINE_ID;
		}
		public String getBUS_LINE_NAME() {
			return BUS_LINE_NAME;
		}
		public void setBUS_LINE_NAME(String bUS_LINE_NAME) {
			BUS_LINE_NAME = bUS_LINE_NAME;
		}
		public String getSTART_STATION() {
			return START_STATION;
		}
		public void setSTART_STATION(String sTART_STATION) {
			START_STATION = sTART_STATION;
		}
		public String getSTATION_NAME() {
			return STATION_NAME;
		}
		public void setSTATION_NAME(String sTATION_NAME) {
			STATION_NAME = sTATION_NAME;
		}
		public String getBC_LINE_ID() {
			return BC_LINE_ID;
		}
		public void setBC_LINE_ID(String bC_LINE_ID) {
			BC_LINE_ID = bC_LINE_ID;
		}
		public String getEND_STATION() {
			return END_STATION;
		}
		public void setEND_STATION(String eND_STATION) {
			END_STATION = eND_STATION;
		}
		/**
		 * Times are kept as whatever strings were set; nothing here checks their format or
		 * compares start against end.
		 */
		public String getEND_TIME() {
			return END_TIME;
		}
		public void setEND_TIME(String eND_TIME) {
			END_TIME = eND_TIME;
		}
		public String getSTART_TIME() {
			return START_TIME;
		}
		public void setSTART_TIME(String sTART_TIME) {
			START_TIME = sTART_TIME;
		}
		public String getFLAG() {
			return FLAG;
		}
		public void setFLAG(String fLAG) {
			FLAG = fLAG;
		}
		public String getBC_ID() {
			return BC_ID;
		}
		public void setBC_ID(String bC_ID) {
			BC_ID = bC_ID;
		}
		/**
		 * These fields are declared after the accessors that read them, which Java allows; they
		 * default to null like the fields above.
		 */
		private String STATION_NAME ;
		private String BC_LINE_ID;
		private String END_STATION;
		private String END_TIME;
		private String START_TIME;
		private String FLAG;
		private String BC_ID;
}
