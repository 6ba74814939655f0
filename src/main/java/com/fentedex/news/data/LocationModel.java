/*
 * Holds a place as city, region and country names, plus display names for the city and region, and
 * reports item type -14. Equality and hashing look only at cityName and regionName, so two models
 * that differ only in country or display names count as the same.
 */
package com.fentedex.news.data;

public class LocationModel extends BaseData {
    public String cityName;

    public String countryCode;

    public String countryName;

    public String regionName;

    /**
     * Not part of toString, equals or hashCode.
     */
    public String cityDisplayName;

    public String regionDisplayName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCityDisplayName() {
        return cityDisplayName;
    }

    public void setCityDisplayName(String cityDisplayName) {
        this.cityDisplayName = cityDisplayName;
    }

    public String getRegionDisplayName() {
        return regionDisplayName;
    }

    public void setRegionDisplayName(String regionDisplayName) {
        this.regionDisplayName = regionDisplayName;
    }

    @Override
    public int getType() {
        return -14;
    }

    /**
     * Prints the four name fields and leaves out both display names.
     */
    @Override
    public String toString() {
        return "LocationModel{" +
                "cityName='" + cityName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", countryName='" + countryName + '\'' +
                ", regionName='" + regionName + '\'' +
                '}';
    }

    /**
     * instanceof lets a subclass instance equal a LocationModel. It compares cityName and then
     * regionName null-safely, so two nulls match and a null never matches a non-null value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationModel)) {
            return false;
        }
        LocationModel otherModel = (LocationModel) o;
        if (getCityName() != null ? !getCityName().equals(otherModel.getCityName()) : otherModel.getCityName() != null) {
            return false;
        }
        if (getRegionName() != null ? !getRegionName().equals(otherModel.getRegionName()) : otherModel.getRegionName() != null) {
            return false;
        }
        return true;
    }

    /**
     * Built from the same two fields as equals, which keeps equal models hashing alike. For
     * example, a null cityName and a null regionName give 31 * 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
        int result;
        result = getCityName() != null ? getCityName().hashCode() : 0;
        result = 31 * result + (getRegionName() != null ? getRegionName().hashCode() : 0);
        return result;
    }
}
