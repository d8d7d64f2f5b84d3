/*
 * Loads the news list for the stored city into a RecyclerView. onCreateView shows a blocking
 * progress dialog and reads the city id from the local Operation store. It then sends the request
 * asynchronously. When a reply arrives, each news item is mapped into a NewsJson row and the rows
 * go to NewsRecycleAdapter. The request and the dialog are kept in fields so onDestroyView can
 * cancel one and close the other. For that reason both callbacks check getView() before they touch
 * the screen. A failed request or a non-success reply shows a toast instead of a list.
 */
package worldclass.ru.worldclass.NavigationBlock.News;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.NewsRecycleAdapter;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.NewsJson;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.news.ApiNewsJson;
import worldclass.ru.worldclass.R;

/**
 * Fragment that loads the news of the stored city into a vertical list.
 */
public class News extends Fragment {

    /**
     * The layout manager is attached only when data arrives, so until then the list shows nothing.
     */
    private RecyclerView rv;
    private List<NewsJson> content;
    /**
     * Holds the raw model items from the last reply, while content holds the rows built from them
     * for the adapter.
     */
    List<worldclass.ru.worldclass.Model.news.News> news;
    // the request and its dialog, cancelled and closed in onDestroyView
    private Call<ApiNewsJson> call;
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        ((MainActivity)getActivity()).toolbar.setClickable(false);
        ((MainActivity)getActivity()).GetDownArrow().setVisibility(View.GONE);

        rv = (RecyclerView) rootView.findViewById(R.id.recycler_view_news);

        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rootView.getContext())
                .color(getResources().getColor(R.color.very_ligth_gray_text)).build());

        // The dialog is shown before the request goes out so it covers the whole wait. Both
        // callbacks and onDestroyView dismiss it.
        dialog = ProgressDialog.show(getActivity(), "", "Загрузка...");

        RestClient.WorldClassApiInterface service = RestClient.getClient();

        // The city id is read once, when the view is created. Changing the city later has no
        // effect until the view is created again.
        call = service.getPostNews(new Operation(getContext()).GetCityId());

        call.enqueue(new Callback<ApiNewsJson>() {

            @Override
            public void onResponse(Response<ApiNewsJson> response) {
                dialog.dismiss();
                // The screen is gone when the reply comes after onDestroyView: nothing to show.
                if (getView() == null) return;

                Log.d("MainActivity", "Status Code = " + response.code());
                // Only a success status reaches the list. Any other status code shows the "service
                // unavailable" toast.
                if (response.isSuccess()) {

                    ApiNewsJson result = response.body();

                    // A successful reply with no body shows neither a list nor a message.
                    if (result != null) {

                        content = new ArrayList<>();

                        news = result.getBody().getNews();

                        for (int i = 0, len = news.size(); i < len; i++) {
                            content.add(new NewsJson(
                                    news.get(i).getTitle(),
                                    news.get(i).getDatetime(),
                                    news.get(i).getDetails(),
                                    "http://" + news.get(i).getImageURL()
                            ));
                        }

                        // A vertical linear layout is set here, on the first data, before the
                        // adapter is attached.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv.setLayoutManager(linearLayoutManager);
                        rv.setHasFixedSize(true);
                        initializeAdapter();
                    }
                } else {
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

                Toast toast = Toast.makeText(getContext(),
                        "Для корректного отображения данных настройте Интернет-соединение.",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        return rootView;
    }

    /**
     * Cancelling keeps a late reply away from rv, and dismissing closes the dialog if no reply
     * came in time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        call.cancel();
        dialog.dismiss();
    }

    /**
     * Each call builds a new adapter over the current content list and replaces the old one.
     */
    private void initializeAdapter() {
        NewsRecycleAdapter adapter = new NewsRecycleAdapter(content, getContext());
        rv.setAdapter(adapter);
    }
}
