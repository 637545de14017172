/*
 * Turns a reply string into a list of cars. It checks a success flag at a fixed index, strips the
 * header and the final character, splits the rest on semicolons and keeps each entry that
 * Car.fromCSV accepts.
 */
package net.prilanor.inet.api.parsers;

import com.galberex.commonslib.logger.KLog;

import java.util.ArrayList;
import java.util.List;

import net.prilanor.inet.api.response.Car;

public class CarListParser implements Parser<List<Car>> {

    @Override
    public List<Car> parse(String carsString) {
        System.out.println("cars string " + carsString);
        List<Car> cars = new ArrayList<>();
        // Returns null rather than an empty list when the character at index 7 is not '1'.
        if (!Character.valueOf(carsString.charAt(7)).equals('1')) {
            return null;
        }
        // Drops the first nine characters and the last one.
        carsString = carsString.substring(9, carsString.length() - 1);
        String[] carsStrings = carsString.split(";");
        KLog.e("cars size " + carsStrings.length);
        for (String carString : carsStrings) {
            KLog.e("car " + carString);
            Car car = Car.fromCSV(carString);
            if (car != null) {
                cars.add(car);
            }
        }
        return cars;
    }

}
