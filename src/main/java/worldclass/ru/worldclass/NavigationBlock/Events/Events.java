/*
 * Lists club events for the current city. onCreateView inflates the screen, shows a progress
 * dialog and sends an asynchronous Retrofit request keyed by the city id from Operation. The
 * callback closes the dialog and, if the fragment still has a view, either turns the returned
 * events into rows for EventRecycleAdapter or shows a toast on an error status or a failure. The
 * call and dialog fields are shared with onDestroyView, which cancels the request and closes the
 * dialog. The header also has five social icons that open fixed web pages.
 */
package worldclass.ru.worldclass.NavigationBlock.Events;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.EventRecycleAdapter;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.EventsJson;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.event.ApiEventJson;
import worldclass.ru.worldclass.Model.event.Event;
import worldclass.ru.worldclass.R;

// Fragment для отображения событий клуба
public class Events extends Fragment {

    // контекст корневого view
    public Context cotext;

    // данные для адаптера
    private List<EventsJson> content;

    // выводимые данные
    List<Event> events;

    // иконки в заголовке
    ImageView mTwitter;
    ImageView mFacebook;
    ImageView mYouTube;
    ImageView mInstagramm;
    ImageView mVk;

    // проектные компинеты для работы с кэшем
    ImageLoader imageLoader ;
    File cacheDir;

    // Recycle
    private RecyclerView rv;

    // запрос и диалог загрузки: onDestroyView отменяет одно и закрывает другое
    private Call<ApiEventJson> call;
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle("Мероприятия");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);

        AppBarLayout layout = (AppBarLayout)rootView.findViewById(R.id.appBar);
        View fake_shadow = rootView.findViewById(R.id.fake_shadow);

        // скрываем стрелку
        ((MainActivity)getActivity()).toolbar.setClickable(false);
        ((MainActivity)getActivity()).GetDownArrow().setVisibility(View.GONE);

        cotext = rootView.getContext();

        // поиск рисайклера
        rv=(RecyclerView) rootView.findViewById(R.id.recycler_view_events);

        // разделитель рисайкра
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rootView.getContext())
                .color(getResources().getColor(R.color.very_ligth_gray_text)).build());

        // диалог загрузки
        dialog = ProgressDialog.show(getActivity(), "", "Загрузка...");

        // клиент екземпляр
        RestClient.WorldClassApiInterface service = RestClient.getClient();

        // запрос
        call = service.getPostClubEvent(
                // получение ID города
                new Operation(getContext()).GetCityId()
        );

        // запрос
        call.enqueue(new Callback<ApiEventJson>() {

            @Override
            public void onResponse(Response<ApiEventJson> response) {
                // закрываем диалог
                dialog.dismiss();
                // The screen is gone when the reply comes after onDestroyView: nothing to show.
                if (getView() == null) return;

                Log.d("MainActivity", "Status Code = " + response.code());
                // если запрос успешен
                if (response.isSuccess()) {

                    // Got successfully
                    ApiEventJson result = response.body();

                    // A successful reply with a null body changes nothing and shows no toast.
                    if (result != null){

                        // создаём список
                        content = new ArrayList<>();

                        // события
                        events = result.getBody().getEvents();

                        // цикл нагрузки RecycleView объектами
                        for (int i = 0, len = events.size(); i < len; i++) {
                            content.add(new EventsJson(
                                    events.get(i).getId(),
                                    events.get(i).getDatetime(),
                                    events.get(i).getDuration(),
                                    events.get(i).getTitle(),
                                    "http://" + events.get(i).getImageURL(),
                                    events.get(i).getDetails(),
                                    events.get(i).getEmails(),
                                    events.get(i).getPhones()
                            ));
                        }

                        // получаем схему вывода
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        // карта RecycleView
                        rv.setLayoutManager(linearLayoutManager);

                        // This tells RecyclerView that its own size does not depend on the
                        // adapter's contents, so item changes need not trigger a full relayout.
                        rv.setHasFixedSize(true);
                        // заполняем адаптер данными
                        initializeAdapter();
                    }
                }
                else{
                    dialog.dismiss();

                    // This is reached only while the view still exists, because the getView()
                    // check above returns first.
                    Toast toast = Toast.makeText(getContext(),
                            "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.",
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                // A cancelled request ends here too, once the screen is gone.
                if (getView() == null) return;

                // Any failure reached while the view exists, such as no connection, shows a toast
                // asking the user to set up the Internet connection.
                Toast toast = Toast.makeText(getContext(),
                        "Для корректного отображения данных настройте Интернет-соединение.",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // соц сети
        mTwitter = (ImageView) rootView.findViewById(R.id.twitter);
        mFacebook = (ImageView) rootView.findViewById(R.id.facebook);
        mYouTube = (ImageView) rootView.findViewById(R.id.youtube);
        mInstagramm = (ImageView) rootView.findViewById(R.id.instagramm);
        mVk = (ImageView) rootView.findViewById(R.id.vk);

        // Each icon fires an ACTION_VIEW intent for a fixed address and lets the system pick the
        // app that opens it.
        mTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://twitter.com/exampleclub"));
                startActivity(i);
            }
        });
        mFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.facebook.com/exampleclub/"));
                startActivity(i);
            }
        });
        mYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.youtube.com/user/ExampleClub"));
                startActivity(i);
            }
        });
        mInstagramm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://instagram.com/exampleclub/"));
                startActivity(i);
            }
        });
        mVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://vk.com/exampleclub"));
                startActivity(i);
            }
        });

        // возвращаем
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling sends the pending callback to onFailure, where the null getView() check stops
        // it before the toast. Both fields are assigned in onCreateView before the request starts.
        call.cancel();
        dialog.dismiss();
    }

    // инициализация адаптера
    private void initializeAdapter(){
        // A new adapter is built over the content list from the latest reply and replaces any
        // adapter rv had before.
        EventRecycleAdapter adapter = new EventRecycleAdapter(content);
        rv.setAdapter(adapter);
    }
}
