/*
 * Lists offers using the news row layout and NewsListViewHolder. Each row shows the title, a "До "
 * label with the formatted end date, and an image loaded through Universal Image Loader. Tapping a
 * row opens OffersItem with the end date, title, body, image URL and phone number as extras.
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

import worldclass.ru.worldclass.Fake.OffersJson;
import worldclass.ru.worldclass.NavigationBlock.Offers.OffersItem;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class OffersRecycleAdapter extends RecyclerView.Adapter<NewsListViewHolder> {
    /**
     * Built in onCreateViewHolder and read in onBindViewHolder.
     */
    private DisplayImageOptions options;
    List<OffersJson> content;
    Context context;
    TimeMachine time;

    public OffersRecycleAdapter(List<OffersJson> content, Context context) {
        this.content = content;
        this.context = context;
    }


    @Override
    public NewsListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_element, parent, false);
        NewsListViewHolder holder = new NewsListViewHolder(v);

        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        return holder;
    }

    @Override
    public void onBindViewHolder(final NewsListViewHolder holder, final int position) {


        // A new TimeMachine is made on each bind and stored in the field. The click handler reads
        // the field when tapped, so it uses the most recently created one.
        time = new TimeMachine(context);
        // The placeholder goes in first, so a recycled row doesn't show the previous offer's
        // picture while the new one loads.
        holder.image.setImageResource(R.drawable.no_image);
        holder.title.setText(content.get(position).title);
        // The offer is valid until its start date plus its duration
        holder.date.setText("До " + time.UnixTimeConvertToString(String.valueOf(content.get(position).duration + content.get(position).date)));
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context context = v.getContext();
                Intent intent = new Intent(context, OffersItem.class);
                // The "id" extra holds the formatted end date, the same text shown in the row,
                // rather than an identifier.
                intent.putExtra("id", time.UnixTimeConvertToString(String.valueOf(content.get(position).duration + content.get(position).date)));
                intent.putExtra("title", content.get(position).title);
                intent.putExtra("body", content.get(position).body);
                intent.putExtra("image", content.get(position).url_image);
                intent.putExtra("image", content.get(position).url_image);
                // The phone number is passed on top of the fields the news screen receives.
                intent.putExtra("phone", content.get(position).phone);
                context.startActivity(intent);
            }
        });


        // Loaded with the cache and RGB_565 options from onCreateViewHolder; ImageLoader must be
        // initialised before this call.
        String url = content.get(position).url_image;
        ImageLoader.getInstance().displayImage(url, holder.image, options);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

}
