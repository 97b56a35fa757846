/*
 * Maps a services error code to a Spanish message shown to the user.
 */
package internal;

import android.content.Context;

public final class ErrorStrings {
    public static String getMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return "Instala los servicios de Google Play.";
            case 4:
                return "Añade una cuenta de Google.";
            case 13:
                return "Se canceló el inicio de sesión con Google.";
            case 18:
                return "Actualizando los servicios de Google Play…";
            default:
                // Unlisted codes keep their number: for example, code 7 gives the generic message
                // ending in (7).
                return "Error de los servicios de Google Play (" + errorCode + ").";
        }
    }
}
