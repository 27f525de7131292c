package com.pririnia.model.calculatefare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    /**
     * Distance and fare are boxed Doubles, so a missing key leaves null and unboxing it would
     * throw.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * The distance unit arrives as its own string, so distance is only meaningful when read
     * together with it.
     */
    @SerializedName("distance_unit")
    @Expose
    private String distanceUnit;
    /**
     * Legs declares no fields, so the contents of "legs" are parsed and then discarded.
     */
    @SerializedName("legs")
    @Expose
    private Legs legs;
    @SerializedName("fare")
    @Expose
    private Double fare;
    /**
     * The fare unit arrives as its own string, so fare is only meaningful when read together with
     * it.
     */
    @SerializedName("fare_unit")
    @Expose
    private String fareUnit;

    /**
     * 
     * @return
     *     The distance
     */
    public Double getDistance() {
        return distance;
    }

    /**
     * 
     * @param distance
     *     The distance
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }

    /**
     * 
     * @param time
     *     The time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 
     * @return
     *     The distanceUnit
     */
    public String getDistanceUnit() {
        return distanceUnit;
    }

    /**
     * 
     * @param distanceUnit
     *     The distance_unit
     */
    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    /**
     * 
     * @return
     *     The legs
     */
    public Legs getLegs() {
        return legs;
    }

    /**
     * 
     * @param legs
     *     The legs
     */
    public void setLegs(Legs legs) {
        this.legs = legs;
    }

    /**
     * 
     * @return
     *     The fare
     */
    public Double getFare() {
        return fare;
    }

    /**
     * 
     * @param fare
     *     The fare
     */
    public void setFare(Double fare) {
        this.fare = fare;
    }

    /**
     * 
     * @return
     *     The fareUnit
     */
    public String getFareUnit() {
        return fareUnit;
    }

    /**
     * 
     * @param fareUnit
     *     The fare_unit
     */
    public void setFareUnit(String fareUnit) {
        this.fareUnit = fareUnit;
    }

}
