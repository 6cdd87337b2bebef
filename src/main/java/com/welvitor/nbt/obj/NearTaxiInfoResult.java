package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * Nearby taxi query result: the car positions plus a count that the server reports separately from
 * the list size.
 */
public class NearTaxiInfoResult {
	private ArrayList<TaxiLocation> carDictList;
	
	/**
	 * Set on its own, so it need not equal carDictList.size().
	 */
	private int carCount;

	/**
	 * @return the carDictList
	 */
	public ArrayList<TaxiLocation> getCarDictList() {
		return carDictList;
	}

	/**
	 * @param carDictList the carDictList to set
	 */
	public void setCarDictList(ArrayList<TaxiLocation> carDictList) {
		this.carDictList = carDictList;
	}

	/**
	 * @return the carCount
	 */
	public int getCarCount() {
		return carCount;
	}

	/**
	 * @param carCount the carCount to set
	 */
	public void setCarCount(int carCount) {
		this.carCount = carCount;
	}
	
	/**
	 * Inner (non-static) class, so it is tied to an enclosing NearTaxiInfoResult. Coordinates stay
	 * strings and must be parsed before use on a map.
	 */
	public class TaxiLocation{
		private String carLongitude;
		
		private String carLatitude;

		/**
		 * @return the carLongitude
		 */
		public String getCarLongitude() {
			return carLongitude;
		}

		/**
		 * @param carLongitude the carLongitude to set
		 */
		public void setCarLongitude(String carLongitude) {
			this.carLongitude = carLongitude;
		}

		/**
		 * @return the carLatitude
		 */
		public String getCarLatitude() {
			return carLatitude;
		}

		/**
		 * @param carLatitude the carLatitude to set
		 */
		public void setCarLatitude(String carLatitude) {
			this.carLatitude = carLatitude;
		}
	}
}
