/*
 * Registers and unregisters the device for push notifications through the first RestClient proxy,
 * and records the outcome as a yes or no string in the app's shared preferences. Both methods only
 * enqueue the request and return null at once. The preference is written later, in the callback,
 * and only when the response is successful and has a non-null body. Failures reach onFailure,
 * which does nothing, so the stored flag keeps its previous value.
 */
package worldclass.ru.worldclass.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.PushDelete.ApiPushDeleteJson;
import worldclass.ru.worldclass.Model.PushRegister.ApiPushJson;

public class RushOPeration {
    public Context context;
    public Contract contract;

    public RushOPeration(Context context) {
        this.context = context;
    }

    public Void Registration(String UDID, String cityid) {
        RestClient.WorldClassApiInterface service = RestClient.getClient();

        // The city is read from the local store through Operation at call time, not taken from the
        // arguments.
        String city = new Operation(context).GetCityId();
        // The literal "1" is sent as OSType, the user's city as body[city] and the cityid argument
        // as body[NTType].
        Call<ApiPushJson> call = service.PushRegister(UDID, contract.token, "1", city, cityid);

        System.out.println(UDID);
        System.out.println(contract.token);
        System.out.println(cityid);

        call.enqueue(new Callback<ApiPushJson>() {
            @Override
            public void onResponse(Response<ApiPushJson> response) {
                // The callback reassigns contract from the application object and reloads its
                // settings from the private preferences file before writing, so the editor below
                // works on that named file.
                contract = (Contract) context.getApplicationContext();
                contract.setmSettings(context.getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
                Log.d("MainActivity", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    ApiPushJson pushResponse = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(pushResponse));
                    if (pushResponse != null) {
                        Log.d("Push registration", "is successful");
                        // apply writes asynchronously; the flag becomes "yes" only on a 2xx
                        // response whose body was parsed.
                        SharedPreferences.Editor editor = contract.getmSettings().edit();
                        editor.putString(contract.getAPP_PREFERENCES_IS_PUSH(), "yes");
                        editor.apply();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        return null;
    }

    public Void DeleteRegistration(String UDID) {
        RestClient.WorldClassApiInterface service = RestClient.getClient();

        Call<ApiPushDeleteJson> call = service.PushDelete(UDID);

        call.enqueue(new Callback<ApiPushDeleteJson>() {
            @Override
            public void onResponse(Response<ApiPushDeleteJson> response) {
                // Unlike Registration, this callback does not call setmSettings, so it writes
                // through whatever SharedPreferences Contract already holds.
                contract = (Contract) context.getApplicationContext();
                Log.d("MainActivity", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    ApiPushDeleteJson pushResponse = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(pushResponse));
                    if (pushResponse != null) {
                        Log.d("Push delete", "is successful");
                        SharedPreferences.Editor editor = contract.getmSettings().edit();
                        editor.putString(contract.getAPP_PREFERENCES_IS_PUSH(), "no");
                        editor.apply();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        return null;
    }
}
