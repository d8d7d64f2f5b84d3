/*
 * Sends a customer appeal to a hotline endpoint off the UI thread and reports the outcome in a
 * snackbar. execute() takes five strings. doInBackground builds the JSON body with appealJson and
 * posts it through post. onPostExecute then runs on the UI thread: it picks a message from the
 * reply, dismisses the progress dialog and starts the timer thread that closes the activity.
 */
package worldclass.ru.worldclass.API;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;

import worldclass.ru.worldclass.R;

public class AppealRequest extends AsyncTask<String, Void, String> {
    private View view;
    public ProgressDialog dialog;
    public Activity activity;
    public static final MediaType JSON
            = MediaType.parse("application/json");
    OkHttpClient client = new OkHttpClient();


    /**
     * onPostExecute uses all three values, so a task that is executed needs this constructor.
     */
    public AppealRequest( View v, ProgressDialog dial, Activity act)
    {
        view =      v;
        dialog    = dial;
        activity    = act;
    }

    public AppealRequest()
    {

    }

    /**
     * Blocks until the whole reply body is read, so it must run off the UI thread. The body is
     * returned whatever the HTTP status, and network failures surface as IOException.
     */
    String post(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * quote adds the surrounding quotes and escapes each value, so content with quotes or line
     * breaks still yields valid JSON; datetime is always sent as 0.
     */
    String appealJson (String gymId, String customerName,String customerEmail, String customerPhone, String content) {
        return "{\"datetime\": 0,\"body\": {\n" +
                "\"gymId\":" + JSONObject.quote(gymId) + "," +
                "\"customerName\":" + JSONObject.quote(customerName) + "," +
                "\"customerEmail\":" + JSONObject.quote(customerEmail) + "," +
                "\"customerPhone\":" + JSONObject.quote(customerPhone) + "," +
                "\"content\":" + JSONObject.quote(content) +
                "}}";
    }

    /**
     * A Thread can be started only once; an AsyncTask runs once and each branch of onPostExecute
     * starts this thread once.
     */
    Thread thread = new Thread(){
        @Override
        public void run() {
            try {
                Thread.sleep(3500); // Close the activity once the snackbar has been shown
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected String doInBackground(String... params) {
        String json = null;
        AppealRequest example = new AppealRequest();
        // params must hold at least five values in this order: gym id, customer name, email,
        // phone, content.
        json = example.appealJson(params[0],params[1],params[2],params[3],params[4]);
        String response = null;
        try {
            // An IOException leaves response null, which onPostExecute reports as a connection
            // problem.
            response = example.post(Contract.serverUrl("https://personal.fitnet.example/services/mobile/v1.0/hotline"), json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {

        System.out.println(result);
        if (result != null){
            // The server gives a requestToken only for an appeal it accepted; any other answer,
            // such as an error page, gets GetElement's fallback text, which is shown instead.
            String token = new JsonRequestParse().GetElement(result, "requestToken");
            String unavailable = "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";

            Snackbar.make(view, token.equals(unavailable) ? unavailable : view.getResources().getString(R.string.appeal_messenge), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            thread.start();
            // Any exception from dismiss is swallowed, so it cannot crash the UI thread after the
            // snackbar and timer have started.
            try {dialog.dismiss();} catch (Exception e) {}
        } else {
            Snackbar.make(view, "Для корректного отображения данных настройте Интернет-соединение.", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            thread.start();
            try {dialog.dismiss();} catch (Exception e) {}
        }
    }
}
