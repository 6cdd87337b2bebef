/*
 * Holds five strings for one credit record: level, year, owner type, owner type name and owner
 * name. Year is kept as text, so ordering or comparing years needs parsing; ownerType and
 * ownerTypeName are set separately, and nothing keeps them consistent with each other.
 */
package com.welvitor.nbt.obj;

public class EnterpriseCreditInfo {

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getCreditLevel() {
        return this.creditLevel;
    }

    private String creditLevel;

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return this.year;
    }

    private String year;

    public void setOwnerTypeName(String ownerTypeName) {
        this.ownerTypeName = ownerTypeName;
    }

    public String getOwnerTypeName() {
        return this.ownerTypeName;
    }

    private String ownerTypeName;

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    private String ownerName;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerType() {
        return this.ownerType;
    }

    private String ownerType;
}
