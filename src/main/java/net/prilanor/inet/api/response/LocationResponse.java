/*
 * Turns a pushed location message into string fields. from strips a fixed prefix and the final
 * character from the payload, splits the rest on commas and fills the fields by position. It
 * returns null when the result field is "0". isOnLine, isGpsOn and getLatLng derive typed values
 * from the stored strings; the other members are plain accessors.
 */
package net.prilanor.inet.api.response;

import com.google.android.gms.maps.model.LatLng;

import net.prilanor.inet.service.ReceivedMessage;

public class LocationResponse {

    String result;
    String onLineFlag;
    String gpsStatus;
    String gpsTime;
    String lat;
    String lon;
    String speed;
    String course;
    String mileage;
    String signal;
    String power;
    String carId;


    public static LocationResponse from(ReceivedMessage pushed){
        // Drops the first seven characters and the last one, so for a 30-character payload
        // characters 7 through 28 are kept; a payload shorter than eight characters makes
        // substring throw.
        String payload = pushed.payload.substring(7,pushed.payload.length() - 1);
        String[] tokens = payload.split(",");

        LocationResponse response = new LocationResponse();
        // Fields are read by position: 0 is the car id and 1 the result, and a message whose
        // result is not "0" needs all twelve tokens, 0 through 11.
        response.setCarId(tokens[0]);
        response.setResult(tokens[1]);

        // A result of "0" ends parsing here, so such a message only needs the car id and result
        // tokens, and the caller gets null.
        if(response.result.equals("0")){
            return null;
        }

        response.setOnLineFlag(tokens[2]);
        response.setGpsStatus(tokens[3]);
        response.setGpsTime(tokens[4]);
        response.setLat(tokens[5]);
        response.setLon(tokens[6]);
        response.setSpeed(tokens[7]);
        response.setCourse(tokens[8]);
        // Token order on the wire is signal, power, mileage (9, 10, 11), which differs from the
        // field declaration order, so index changes must follow the wire order.
        response.setSignal(tokens[9]);
        response.power = tokens[10];
        response.setMileage(tokens[11]);

        return response;
    }

    public boolean isOnLine(){
        return onLineFlag.equals("1");
    }

    public boolean isGpsOn(){
        return gpsStatus.equals("1");
    }

    public LatLng getLatLng(){
        // lat and lon must hold numeric text; parseDouble throws NumberFormatException otherwise,
        // and NullPointerException if they were never set.
        return new LatLng(Double.parseDouble(lat), Double.parseDouble
            (lon));
    }

    public String getPower() {
        return power;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOnLineFlag() {
        return onLineFlag;
    }

    public void setOnLineFlag(String onLineFlag) {
        this.onLineFlag = onLineFlag;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
