/*
 * Posts a fixed group-training request body to the group-training endpoint in the background and
 * discards the reply. groupTrainingJson takes no parameters and returns a constant JSON string.
 * doInBackground sends that string through post on a fresh instance, prints any IOException and
 * returns null.
 */
package worldclass.ru.worldclass.API;

import android.os.AsyncTask;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GroupTrainingTrainingRequest extends AsyncTask<Void, Void, Void> {
    public static final MediaType JSON
            = MediaType.parse("application/json");

    OkHttpClient client = new OkHttpClient();

    public GroupTrainingTrainingRequest() {


    }

    /**
     * Blocks until the whole reply body is read. It is called only from doInBackground, off the
     * main thread.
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
     * Unlike the builder in GroupTrainingRequest, this body carries a trainer field, and no value
     * is escaped or substituted.
     */
    String groupTrainingJson() {
        return "{\n" +
                "\"datetime\": 0,\n" +
                "\"uuid\": \"test\",\n" +
                "\"body\": {\n" +
                "\"gymId\": \"17C1B14C-C21F-41EE-BF75-F0E7843DB638\",\n" +
                "\"customerName\": \"test\",\n" +
                "\"customerEmail\": \"test.user@fitclub.example\",\n" +
                "\"customerPhone\": \"123456\",\n" +
                "\"trainer\": \"тренер\",\n" +
                "\"training\": \"тренировка\",\n" +
                "\"date\": \"20.11.2015\",\n" +
                "\"time\": \"17:00\",\n" +
                "\"comment\": \"тестовый комментарий\"\n" +
                "}\n" +
                "}";
    }

    @Override
    protected Void doInBackground(Void... params) {
        GroupTrainingTrainingRequest example = new GroupTrainingTrainingRequest();
        String json = example.groupTrainingJson();
        try {
            // The reply string is dropped, so the caller gets no sign of whether the server
            // accepted the request.
            example.post(Contract.serverUrl("https://personal.fitclub.example/services/mobile/v1.0/request/groupTraining"), json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
