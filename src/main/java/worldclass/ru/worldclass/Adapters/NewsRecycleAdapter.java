/*
 * Lists news items: each row shows the title, the date formatted by TimeMachine, and an image
 * loaded asynchronously by Universal Image Loader. Tapping a row starts the NewsItem activity,
 * passing the formatted date, title, body and image URL as intent extras.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import worldclass.ru.worldclass.Fake.NewsJson;
import worldclass.ru.worldclass.NavigationBlock.News.NewsItem;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class NewsRecycleAdapter extends RecyclerView.Adapter<NewsListViewHolder> {
    private DisplayImageOptions options;
    List<NewsJson> content;
    Context context;
    TimeMachine time;

    public NewsRecycleAdapter(List<NewsJson> content, Context context) {
        this.content = content;
        this.context = context;
    }


    @Override
    public NewsListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_element, parent, false);
        NewsListViewHolder holder = new NewsListViewHolder(v);

        // The image options (memory and disk cache, EXIF orientation, 2-byte RGB_565 pixels) are
        // rebuilt for each new holder. onBindViewHolder passes them to the loader, and a holder is
        // always created before it is bound.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        return holder;
    }

    @Override
    public void onBindViewHolder(final NewsListViewHolder holder, final int position) {
        time = new TimeMachine(context);
        // Resetting to the placeholder keeps a recycled row from showing the previous item's image
        // while the new one loads.
        holder.image.setImageResource(R.drawable.no_image);

        holder.title.setText(content.get(position).title);
        holder.date.setText(time.UnixTimeConvertToString(content.get(position).date));
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context context = v.getContext();
                Intent intent = new Intent(context, NewsItem.class);
                // The "id" extra carries the formatted date string, not a numeric id.
                intent.putExtra("id", time.UnixTimeConvertToString(content.get(position).date));
                intent.putExtra("title", content.get(position).title);
                intent.putExtra("body" , content.get(position).body);
                intent.putExtra("image" , content.get(position).url_image);
                context.startActivity(intent);
            }
        });


        String url = content.get(position).url_image;
        // ImageLoader.getInstance() must have been initialised with a configuration before
        // displayImage is called.
        ImageLoader.getInstance().displayImage(url, holder.image, options);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

}
