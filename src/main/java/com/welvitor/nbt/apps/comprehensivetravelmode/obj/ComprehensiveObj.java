/*
 * Models one entry of a combined travel list: a type string plus fields for one of three shapes,
 * which are a station with a distance, a bike parking site with coordinates and counts, or a
 * subway stop. Each of the three constructors fills a different subset of the fields and leaves
 * the rest at Java defaults: null for strings and the Double coordinates, zero for the int counts,
 * false for isExist. There is no no-argument constructor, so an entry always starts from one of
 * these three shapes, and later setters can fill or overwrite any field.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

public class ComprehensiveObj {
    private String comprhensiveType;//综合出行类型
    private String subway_id;//地铁线路id
    private String subway_station_id;/** 站点id */
    private String subway_name;//地铁站点名称
    private String station_name;//站点名称
    private String distance; // 距离
    private String description;
    private String title;
    /**
     * Boxed Double: entries built by the station or subway constructor hold null here, and
     * unboxing such a null to a double throws NullPointerException.
     */
    private Double lati;
    private Double longti;
    private String station_id; /** 站点ID */
    /**
     * The three counts and totalPiles are independent ints; nothing here checks that they add up
     * or stay non-negative.
     */
    private int realCount; /** 实时站点辆数 */
    private int vacancyCount; /** 正常站点辆数 */
    private int malfunctionCount; /** 故障站点辆数 */
    private String bikeSiteName; /** 自行车停车场名 */
    private String stopsID; /** 站点ID */
    private String bikeSiteCode; /** 个人自行车专用 标识search传递的停车场结构中停车场编码 */
    private boolean isExist; /** 个人自行车专用 标识search传递的停车场列表中的停车场是否是收藏的*/
    private int totalPiles;

    /**
     * Accessors in this group keep the field name's own lowercase start after get or set, unlike
     * the capitalized accessors further down.
     */
    public void setbikeSiteCode(String str){
    	bikeSiteCode = str;
    }
    public String getbikeSiteCode(){
    	return bikeSiteCode ;
    }
    public void setbikeSiteName(String str){
    	bikeSiteName = str;
    }
    public String getbikeSiteName(){
    	return bikeSiteName;
    }
    public void setisExist(boolean b){
    	isExist = b;
    }
    public boolean getisExist(){
    	return isExist;
    }
    
    public void settotalPiles(int pile){
    	totalPiles = pile;
    }
    public int gettotalPiles(){
    	return totalPiles;
    }
    
    public void setmalfunctionCount(int count){
    	malfunctionCount = count;
    }
    public int getmalfunctionCount(){
    	return malfunctionCount;
    }
    
    public void setvacancyCount(int count){
    	vacancyCount = count;
    }
    public int getvacancyCount(){
    	return vacancyCount;
    }
    
    public void setrealCount(int count){
    	realCount = count;
    }
    public int getrealCount(){
    	return realCount;
    }
    
    public void setstopsID(String stopsid){
    	 stopsID = stopsid;	
    }
    public String getstopsID(){
    	return stopsID;
    }

	public String getComprhensiveType() {
		return comprhensiveType;
	}
	public void setComprhensiveType(String comprhensiveType) {
		this.comprhensiveType = comprhensiveType;
	}
	
	
	
	public String getSubway_id() {
		return subway_id;
	}
	public void setSubway_id(String subway_id) {
		this.subway_id = subway_id;
	}
	public String getSubway_station_id() {
		return subway_station_id;
	}
	public void setSubway_station_id(String subway_station_id) {
		this.subway_station_id = subway_station_id;
	}
	public String getSubway_name() {
		return subway_name;
	}
	public void setSubway_name(String subway_name) {
		this.subway_name = subway_name;
	}
	
	

	/**
	 * Station entry: sets type, station name, distance, description and title only; distance stays
	 * a string, so a value such as "300" is stored as given, with no unit or parsing.
	 */
	public ComprehensiveObj(String comprhensiveType,  String station_name,String distance,String description, String title) {
		super();
		this.comprhensiveType = comprhensiveType;
		this.station_name = station_name;
		this.distance = distance;
		this.description = description;
		this.title = title;
	}

	/**
	 * Bike site entry: copies all thirteen arguments, mapping bikeName and bikeCode onto
	 * bikeSiteName and bikeSiteCode and stopsId onto stopsID; station_name, distance and the
	 * subway fields remain null.
	 */
	public ComprehensiveObj(String comprhensiveType, String description,String title,
							Double lati, Double longti,String stopsId,
							int realCount,int vacancyCount,int malfunctionCount,
							String bikeName,String bikeCode,int totalPiles,boolean isExist) {
		super();
		this.comprhensiveType = comprhensiveType;
		this.description = description;
		this.title = title;
		this.lati = lati;
		this.longti = longti;
		this.stopsID = stopsId;
		this.realCount = realCount;
		this.vacancyCount = vacancyCount;
		this.malfunctionCount = malfunctionCount;
		this.bikeSiteName = bikeName;
		this.bikeSiteCode = bikeCode;
		this.totalPiles = totalPiles;
		this.isExist = isExist;
	}
	//地铁构造函数
	public ComprehensiveObj(String comprhensiveType, String subway_id, String subway_station_id,
			String subway_name, String description, String title) {
		// Sets only the type, subway line id, subway station id, subway name, description and
		// title; coordinates stay null and counts stay zero.
		super();
		this.comprhensiveType = comprhensiveType;
		this.subway_id = subway_id;
		this.subway_station_id = subway_station_id;
		this.subway_name = subway_name;
		this.description = description;
		this.title = title;
	}
	
	/**
	 * station_id is a separate field from stopsID and subway_station_id; no constructor sets it,
	 * so it is null until this setter runs.
	 */
	public void setStationId(String str) {
		station_id = str;
	}
	
	public String getStationId() {
		return station_id;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public Double getLati() {
		return lati;
	}
	public void setLati(Double lati) {
		this.lati = lati;
	}
	public Double getLongti() {
		return longti;
	}
	public void setLongti(Double longti) {
		this.longti = longti;
	}
	@Override
	public String toString() {
		// Lists only the type, subway, station name, distance, description, title and coordinate
		// fields; bike counts, site name and code, stopsID, station_id, totalPiles and isExist do
		// not appear.
		return "ComprehensiveObj [comprhensiveType=" + comprhensiveType
				+ ", subway_id=" + subway_id + ", subway_station_id="
				+ subway_station_id + ", subway_name=" + subway_name
				+ ", station_name=" + station_name + ", distance=" + distance
				+ ", description=" + description + ", title=" + title
				+ ", lati=" + lati + ", longti=" + longti + "]";
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
}
