package com.galberex.commonslib;

import android.content.Context;

/**
 * Punto de entrada de la librería: guarda el {@link Context} que usan sus utilidades
 */
public class CommonsCore {

    /**
     * The application context, set by init. Toasts, fonts and preferences read it, so init must run
     * before any of them is used.
     */
    public static Context context;

    /**
     * Inicializa la librería
     *
     * @param context any context; its application context is kept, so a service or activity passed
     *                here is not held on to
     */
    public static void init(Context context) {
        CommonsCore.context = context.getApplicationContext();
    }
}
