/*
 * Parses one comma-separated car record into id, model and online flag. It returns null when fewer
 * than three fields are present, and isOnLine treats a flag of "1" as online.
 */
package net.prilanor.inet.api.response;

import com.galberex.commonslib.logger.KLog;

public class Car {

    public String carId;
    public String carModel;
    public String online;


    public boolean isOnLine(){
        return online.equals("1");
    }

    public static Car fromCSV(String csv){
        String[] tokens = csv.split(",");
        KLog.e("car " +csv);
        if(tokens.length < 3){
            return null;
        }
        Car car = new Car();
        car.carId =tokens[0];
        car.carModel = tokens[1];
        car.online = tokens[2];

        return car;
    }
}
