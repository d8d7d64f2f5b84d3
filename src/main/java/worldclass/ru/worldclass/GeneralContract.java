package worldclass.ru.worldclass;

import android.app.Application;

/**
 * Application subclass whose onCreate only calls the superclass; holds a static greeting string.
 */
public class GeneralContract extends Application {

    public static String test = "Hello World";



    @Override
    public void onCreate() {
        super.onCreate();
    }
}
