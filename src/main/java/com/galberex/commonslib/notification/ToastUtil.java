package com.galberex.commonslib.notification;

import android.widget.Toast;

import com.galberex.commonslib.CommonsCore;

public class ToastUtil {

    /**
     * Muestra en un {@link Toast} una String, indicada por parámetro
     * @param text String a mostrar
     */
    public static void showToast(String text) {
        // Relies on CommonsCore.context, which must be set before any toast is shown.
        Toast.makeText(CommonsCore.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Muestra en un {@link Toast} una String, indicada por una int id
     * @param stringId int id de la String a mostrar
     */
    public static void showToast(int stringId) {
        // stringId must name an existing string resource, or makeText throws
        // Resources.NotFoundException.
        Toast.makeText(CommonsCore.context, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Muestra en un {@link Toast} una String largo, indicada por parámetro
     * @param text String a mostrar
     */
    public static void shotLongToast(String text) {
        // Same as the short variant except for LENGTH_LONG, which stays visible longer.
        Toast.makeText(CommonsCore.context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Muestra en un {@link Toast} una String largo, indicada por una int id
     * @param stringId id de la String a mostrar
     */
    public static void showLongToast(int stringId) {
        Toast.makeText(CommonsCore.context, stringId, Toast.LENGTH_LONG).show();
    }
}
