/*
 * Holds the date, title, image and clickable parent layout of one news-style row, and sets a font
 * from the app assets on the date and title. NewsRecycleAdapter and OffersRecycleAdapter both
 * create it and fill its views, reading the protected fields from within the same package.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.R;

public class NewsListViewHolder extends RecyclerView.ViewHolder{
    protected TextView date;
    protected TextView title;
    protected ImageView image;
    protected RelativeLayout parent;




    public NewsListViewHolder(View itemView) {
        super(itemView);

        date = (TextView)  itemView.findViewById(R.id.recycle_news_date);
        title = (TextView)  itemView.findViewById(R.id.recycle_news_title);
        image = (ImageView)  itemView.findViewById(R.id.recycle_news_image);
        parent = (RelativeLayout)  itemView.findViewById(R.id.recycle_news_parentlayout);

        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");

        date.setTypeface(typeface);
        title.setTypeface(typeface);


    }
}
