/*
 * Loads the list of offers for the user's city and shows it as a vertical list, with a row of
 * social network icons below. In onCreateView, a Retrofit request is started for the city id that
 * Operation returns, and a progress dialog shows until the reply comes. On success, each returned
 * Offer becomes an OffersJson row that initializeAdapter hands to an OffersRecycleAdapter. The
 * request and dialog fields are shared with onDestroyView, which cancels the one and dismisses the
 * other, and both callbacks check getView() so a reply that comes late changes nothing on screen.
 */
package worldclass.ru.worldclass.NavigationBlock.Offers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.OffersRecycleAdapter;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.OffersJson;
import worldclass.ru.worldclass.Model.off.ApiOffersJson;
import worldclass.ru.worldclass.Model.off.Offer;
import worldclass.ru.worldclass.R;

public class Offers extends Fragment {

    private RecyclerView rv;
    /**
     * Rows built from the latest successful reply; a new list is made on each reply rather than
     * appended to, and initializeAdapter reads it.
     */
    private List<OffersJson> content;
    /**
     * The raw offers from the reply body, kept after the rows are built from them.
     */
    List<Offer> offers;
    /**
     * Footer icons; each one opens one fixed social network page.
     */
    ImageView mTwitter, mFacebook, mYouTube, mInstagramm, mVk;
    // the request and its dialog, cancelled and closed in onDestroyView
    private Call<ApiOffersJson> call;
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_spetial, container, false);
        rv = (RecyclerView)v.findViewById(R.id.recycler_view_offers);

        // Draws a thin light gray line between rows.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(v.getContext())
                .color(getResources().getColor(R.color.very_ligth_gray_text))
                .build());

        // The dialog is dismissed on every path, success, error status or network failure, so the
        // screen never stays blocked; leaving the screen first dismisses it in onDestroyView.
        dialog = ProgressDialog.show(getActivity(), "", "Загрузка...");

        RestClient.WorldClassApiInterface apiService = RestClient.getClient();
        // The request carries the stored city id, so the list holds that city's offers.
        call = apiService.getPostClubOffersList
                (new Operation(v.getContext()).GetCityId());
        // enqueue returns at once; the reply arrives later through one of the two callbacks below,
        // which is why the dialog and the view checks are handled there.
        call.enqueue(new Callback<ApiOffersJson>() {
            @Override
            public void onResponse(Response<ApiOffersJson> response ) {
                // Dismissed before the view check, so the dialog closes even if the screen is
                // already gone.
                dialog.dismiss();
                // The screen is gone when the reply comes after onDestroyView: nothing to show.
                if (getView() == null) return;
                Log.d("MainActivity", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    // request successful (2xx)
                    ApiOffersJson result = response.body();
                    // A successful status with an empty body shows nothing: no rows and no toast.
                    if (result != null) {
                        content = new ArrayList<>();
                        offers = result.getBody().getOffers();
                        // Offers are mapped in server order, so the list shows them in that order.
                        for(int i = 0, len = offers.size(); i < len; i++){
                            content.add(new OffersJson(
                                    offers.get(i).getId(),
                                    offers.get(i).getDatetime().intValue(),
                                    offers.get(i).getDuration().intValue(),
                                    offers.get(i).getTitle(),
                                    "http://" + offers.get(i).getImageURL(),
                                    offers.get(i).getDetails(),
                                    offers.get(i).getPhone()
                            ));
                        }
                        // The layout manager is attached only once data has arrived, so until then
                        // the RecyclerView has none and draws nothing.
                        LinearLayoutManager llm = new LinearLayoutManager(Offers.this.getContext());
                        //Вертикальное отображение
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        rv.setLayoutManager(llm);
                        // Tells RecyclerView that changes to its items won't change its own size,
                        // so it can skip a full relayout.
                        rv.setHasFixedSize(true);
                        initializeAdapter();
                    }
                } else {
                    // response received but request not successful (like 400,401,403 etc)
                    //Handle errors
                    dialog.dismiss();
                    // Any non-2xx status ends here; the list stays unset and only this short
                    // message shows.
                    Toast toast = Toast.makeText(Offers.this.getContext(), "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                // A cancelled request ends here too, once the screen is gone.
                if (getView() == null) return;
                // Network or parsing failures show a short message about the connection; the list
                // stays empty.
                Toast toast = Toast.makeText(Offers.this.getContext(),
                        "Для корректного отображения данных настройте Интернет-соединение.", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // Social networks
        mTwitter = (ImageView) v.findViewById(R.id.twitter);
        mFacebook = (ImageView) v.findViewById(R.id.facebook);
        mYouTube = (ImageView) v.findViewById(R.id.youtube);
        mInstagramm = (ImageView) v.findViewById(R.id.instagramm);
        mVk = (ImageView) v.findViewById(R.id.vk);
        // Each icon builds an ACTION_VIEW intent for a web address, and the system picks a browser
        // or the matching app to open it.
        mTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://twitter.com/examplefitness"));
                startActivity(i);
            }
        });

        mFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.facebook.com/examplefitness/"));
                startActivity(i);
            }
        });

        mYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.youtube.com/user/ExampleFitnessChannel"));
                startActivity(i);
            }
        });

        mInstagramm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://instagram.com/examplefitness/"));
                startActivity(i);
            }
        });

        mVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://vk.com/examplefitness"));
                startActivity(i);
            }
        });

        return v;
    }

    /**
     * Cancelling makes Retrofit report the request through onFailure, which returns early because
     * the view is gone by then.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // call and dialog are set in onCreateView, which runs before this method.
        call.cancel();
        dialog.dismiss();
    }

    /**
     * A new adapter is built over content each time; it is called only after content has been
     * filled.
     */
    private void initializeAdapter(){
        OffersRecycleAdapter adapter = new OffersRecycleAdapter(content, getContext());
        rv.setAdapter(adapter);
    }

}
