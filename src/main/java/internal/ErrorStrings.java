package internal;

import android.content.Context;

/**
 * What a connection error code means, for the user.
 */
public final class ErrorStrings {
    public static String getMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return "Esta aplicación necesita los servicios de Google Play, que no están en tu dispositivo.";
            case 4:
                return "Inicia sesión con una cuenta de Google.";
            case 13:
                return "Se canceló el inicio de sesión con Google.";
            case 18:
                return "Se están actualizando los servicios de Google Play.";
            default:
                return "Error de los servicios de Google Play (" + errorCode + ").";
        }
    }
}
