/*
 * Builds and caches two Retrofit proxies of one endpoint interface, each aimed at a different
 * server: getClient uses baseUrl and getClient2 uses baseUrl2, and both URLs are passed through
 * Contract.serverUrl first. Each getter creates its OkHttpClient, its Retrofit instance and its
 * proxy on the first call, then returns the same static proxy on every later call. Gson turns
 * response bodies into model objects. Both proxies expose every method of the interface, so the
 * server a call reaches depends only on which getter the caller used.
 */
package worldclass.ru.worldclass.API;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import worldclass.ru.worldclass.Fake.GetNewsItemJson;
import worldclass.ru.worldclass.Fake.GetNewsJson;
import worldclass.ru.worldclass.Model.Appeal.ApiAppealJson;
import worldclass.ru.worldclass.Model.Cities.ApiCitiesJson;
import worldclass.ru.worldclass.Model.ClubsInformation.ApiClubsContactJson;
import worldclass.ru.worldclass.Model.Page.ApiPageJson;
import worldclass.ru.worldclass.Model.PushDelete.ApiPushDeleteJson;
import worldclass.ru.worldclass.Model.PushRegister.ApiPushJson;
import worldclass.ru.worldclass.Model.Registration.ApiRegisterJson;
import worldclass.ru.worldclass.Model.Requests.ApiClubRequest;
import worldclass.ru.worldclass.Model.Requests.ClubContactRequest;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.club.ApiClubsJson;
import worldclass.ru.worldclass.Model.event.ApiEventJson;
import worldclass.ru.worldclass.Model.news.ApiNewsJson;
import worldclass.ru.worldclass.Model.off.ApiOffersJson;
import worldclass.ru.worldclass.Model.shedul.ApiSheduleJson;
import worldclass.ru.worldclass.Model.trainer.ApiTrainerJson;

public class RestClient {


    /**
     * Has no path, so every endpoint path resolves directly under this host.
     */
    private static String baseUrl = "https://www.sportclub.example";
    /**
     * Ends in a path with a trailing slash, so relative endpoint paths such as hotline are
     * appended after v1.0/. Paths that begin with a slash replace the whole path and keep only the
     * host.
     */
    private static String baseUrl2 = "https://personal.gymnet.example/services/mobile/v1.0/";
    /**
     * Lazily created proxy for baseUrl; it stays null until getClient runs once.
     */
    private static WorldClassApiInterface WordClassApiInterface;
    // separate instance for the second base URL
    private static WorldClassApiInterface WordClassApiInterface2;

    public static WorldClassApiInterface getClient() {

        // Only the first call builds the client stack; every later call returns the cached proxy
        // unchanged.
        if (WordClassApiInterface == null) {


            OkHttpClient client = new OkHttpClient();

            // Passes each request on unchanged: proceed receives the same request object, so this
            // interceptor adds no headers and does no logging.
            client.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request);
                }
            });


            // The Gson converter factory lets methods declare model return types such as
            // Call<ApiClubsJson>; without a converter those methods could not be created.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Contract.serverUrl(baseUrl))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WordClassApiInterface = retrofit.create(WorldClassApiInterface.class);
        }
        return WordClassApiInterface;
    }

    /**
     * Built the same way as getClient, but against baseUrl2 and cached in its own field, so the
     * two proxies never share an OkHttpClient.
     */
    public static WorldClassApiInterface getClient2() {

        if (WordClassApiInterface2 == null) {


            OkHttpClient client = new OkHttpClient();

            client.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request);
                }
            });


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Contract.serverUrl(baseUrl2))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WordClassApiInterface2 = retrofit.create(WorldClassApiInterface.class);
        }
        return WordClassApiInterface2;
    }


    /**
     * The GET methods send query parameters to mobile_api.php. Most POST methods send form-encoded
     * fields whose names use the body[...] bracket form. clubContact sends a JSON body.
     */
    public interface WorldClassApiInterface {


        /**
         * The three GET calls share one script and differ only in their query parameters: action
         * with city_id, list alone, or list with id.
         */
        @GET("/mobile_api.php")
        @Headers("User-Agent: Retrofit2.0Tutorial-App")
        Call<List<ClubItems>> getclubs(@Query("action") String action, @Query("city_id") String cityid);

        @GET("/mobile_api.php")
        @Headers("User-Agent: Retrofit2.0Tutorial-App")
        Call<List<GetNewsJson>> getnews(@Query("list") String list);

        @GET("/mobile_api.php")
        @Headers("User-Agent: Retrofit2.0Tutorial-App")
        Call<GetNewsItemJson> getnewsitem(@Query("list") String list, @Query("id") String id);


        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/cities")
        Call<ApiCitiesJson> getPostCity(@Field("") String listvar);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/clubs")
        Call<ApiClubsJson> getPostClub(@Field("body[guid]") String guid);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/clubInfo")
        Call<ApiClubsContactJson> getPostClubContakt(@Field("body[guid]") String guid);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/clubSchedule")
        Call<ApiSheduleJson> getPostSheduler(@Field("body[guid]") String guid);

        /**
         * eventsList, offersList and newsList each have two methods on the same path. One filters
         * by body[city]; the Push variant sends body[start] and body[amount] as strings instead.
         */
        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/eventsList")
        Call<ApiEventJson> getPostClubEvent(@Field("body[city]") String city);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/eventsList")
        Call<ApiEventJson> getPostClubEventPush(@Field("body[start]") String start,
                                                @Field("body[amount]") String amount);


        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/offersList")
        Call<ApiOffersJson> getPostClubOffersList(@Field("body[city]") String city);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/offersList")
        Call<ApiOffersJson> getPostClubOffersListPush(@Field("body[start]") String start,
                                                @Field("body[amount]") String amount);


        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/newsList")
        Call<ApiNewsJson> getPostNews(@Field("body[city]") String city);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/newsList")
        Call<ApiNewsJson> getPostNewsPush(@Field("body[start]") String start,
                                                @Field("body[amount]") String amount);

        /**
         * Only guid is wrapped in body[...]; name, email and appealText are sent as top-level form
         * fields, and getPostRegister below splits its fields the same way.
         */
        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/appeal")
        Call<ApiAppealJson> getPostAppeal(@Field("body[guid]") String guid, @Field("name") String name, @Field("email") String email, @Field("appealText") String appealText);


        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/getPage")
        Call<ApiPageJson> getPage(@Field("body[id]") String iduser, @Field("body[pit]") String pit);


        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/trainersList")
        Call<ApiTrainerlistJson> getPostClubTrainerlist(@Field("body[guid]") String guid);

        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/trainerInfo")
        Call<ApiTrainerJson> getPostTrainer(@Field("body[guid]") String guid, @Field("body[trainer]") String trainer);


        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/register")
        Call<ApiRegisterJson> getPostRegister(@Field("body[guid]") String guid, @Field("name") String name, @Field("email") String email, @Field("tel") String tel, @Field("trainingID") String trainingID, @Field("datetime") String datetime);


        /**
         * All five values travel inside body[...]; RushOPeration.Registration supplies them.
         */
        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/pushRegister")
        Call<ApiPushJson> PushRegister(@Field("body[udid]") String udid, @Field("body[token]") String token, @Field("body[OSType]") String osType, @Field("body[city]") String city, @Field("body[NTType]") String ntType);


        /**
         * Identifies the registration to remove by udid alone.
         */
        @FormUrlEncoded
        @Headers("User-Agent: Android")
        @POST("/mapi/100/pushRemove")
        Call<ApiPushDeleteJson> PushDelete(@Field("body[udid]") String udid);

        /**
         * The only call with a JSON body: the request object is serialized by Gson, not
         * form-encoded. Its path is relative, so through getClient2 it keeps baseUrl2's path.
         */
        @Headers("Content-Type: application/json")
        @POST("hotline")
        Call<ApiClubRequest> clubContact(@Body ClubContactRequest search);
    }
}
