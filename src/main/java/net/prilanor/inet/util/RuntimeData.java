/*
 * Holds in-memory state for the whole process as a singleton: loaded cars, the login response, the
 * current top activity, an error flag and the time the app went to the background. init must run
 * before getInstance returns anything but null. The background time feeds check2MinutesForResume.
 */
package net.prilanor.inet.util;

import android.content.Context;
import android.os.Handler;

import com.galberex.commonslib.logger.KLog;

import java.util.List;

import net.prilanor.inet.api.response.Car;
import net.prilanor.inet.api.response.LoginResponse;
import net.prilanor.inet.ui.activity.BaseActivity;

public class RuntimeData {
    private static RuntimeData instance;

    private Context context;
    private BaseActivity topActivity;
    /**
     * Created on the thread that runs init, so it posts to that thread's Looper.
     */
    private Handler handler = new Handler();


    private boolean errorOcured = false;
    private List<Car> cars;
    private LoginResponse loginResponse;
    /**
     * Set when the instance is built, so until setWentInBackground is called the two-minute check
     * measures from init.
     */
    private long wentInBackground=System.currentTimeMillis();


    private RuntimeData(Context context) {
        this.context = context;
    }

    public void setWentInBackground(long wentInBackground) {
        this.wentInBackground = wentInBackground;
    }

    public long getWentInBackground() {
        return wentInBackground;
    }

    public void setErrorOcured(boolean errorOcured) {
        this.errorOcured = errorOcured;
    }

    public boolean isErrorOcured() {
        return errorOcured;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public List<Car> getCars() {
        return cars;
    }

    /**
     * Compares the saved chosen car ID with each car's carId. Returns null when no cars are loaded
     * or none match.
     */
    public Car getChosenCar(){
        String car=PreferenceUtil.chosenCarId().get();
        if(cars==null){
            return null;
        }
        for(Car carLocal:cars){
            if(carLocal.carId.equals(car)){
                return carLocal;
            }
        }
        return null;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public static RuntimeData getInstance() {
        return instance;
    }

    /**
     * Only the first call has effect; later contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RuntimeData(context);
        }
    }

    public BaseActivity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(BaseActivity topActivity) {
        this.topActivity = topActivity;
    }

    /**
     * True only when more than 120000 ms have passed: 121 s gives true, and exactly 120 s gives
     * false.
     */
    public boolean check2MinutesForResume(){
        long diff=System.currentTimeMillis()-wentInBackground;
        KLog.e("diff resume "+(diff/1000));
        if(diff>2*60*1000){
            return true;
        }
        return false;
    }

}
