package com.galberex.commonslib.intent;

import android.app.Activity;
import android.content.Intent;

/**
 * Clase encargada de generalizar el manejo de los {@link Intent}
 */

public class BaseIntentUtil {

    /**
     * Inicia un {@link Activity} a partir de su clase
     *
     * @param activity Activity desde la que se llama
     * @param activityClass Clase característica del {@link Activity} que se desea iniciar
     */
    public static void startActivity(final Activity activity, final Class activityClass) {
        // The Intent carries no extras or flags; the calling activity also serves as the Context.
        activity.startActivity(new Intent(activity, activityClass));
    }

    /**
     * Inicia un {@link Activity} a partir de una clase y el valor de FLAGs de la {@link Activity} que
     * se desea llamar.
     *
     * @param activity Activity desde la que se llama
     * @param activityClass Clase de la activity que se va a llamar
     * @param parameterFlags Activity flag (FLAGS)
     */
    public static void startActivity(final Activity activity, final Class activityClass, final int parameterFlags) {
        Intent intent = new Intent(activity, activityClass);
        // addFlags ORs into existing flags, so combined values such as FLAG_ACTIVITY_NEW_TASK |
        // FLAG_ACTIVITY_CLEAR_TASK can be passed together.
        intent.addFlags(parameterFlags);
        activity.startActivity(intent);
    }

}
