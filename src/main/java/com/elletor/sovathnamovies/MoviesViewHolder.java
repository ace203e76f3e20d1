/*
 * Holds the views of one grid cell and forwards taps on its card content to a RecyclerViewListener
 * as adapter positions. It sizes the thumbnail from the screen width, split by 3 columns in
 * portrait or 5 in landscape to match MainFragment's grid, with the height kept at a 300 by 445
 * ratio.
 */
package com.elletor.sovathnamovies;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoviesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView thumbnail;
    private TextView title,genre;
    RecyclerViewListener listener;

    public MoviesViewHolder(View itemView, Context context) {
        super(itemView);

        thumbnail = itemView.findViewById(R.id.thumbnail);
        title = itemView.findViewById(R.id.title);
        genre = itemView.findViewById(R.id.genre);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){

            // Example: a 1080-pixel-wide portrait screen gives a thumbnail 360 wide and (360 /
            // 300) * 445 = 534 tall. The column width uses integer division, so a 1000-pixel
            // screen gives 333.
            thumbnail.getLayoutParams().width = width / 3;
            thumbnail.getLayoutParams().height = (int) (((width / 3)/ 300f) * 445f);
        }else{
            thumbnail.getLayoutParams().width = width / 5;
            thumbnail.getLayoutParams().height = (int) (((width / 5)/ 300f) * 445f);
        }



        LinearLayout cardContent = itemView.findViewById(R.id.cardContent);
        // Only the cardContent layout receives taps through this holder, not the whole item view.
        cardContent.setOnClickListener(this);

    }

    public ImageView getThumbnail(){
        return thumbnail;
    }

    public TextView getTitle(){
        return title;
    }

    public TextView getGenre(){
        return genre;
    }

    @Override
    public void onClick(View v) {
        // setListener must have been called before any tap, because the listener is used without a
        // null check.
        listener.OnClick(getAdapterPosition());
    }

    public void setListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

    interface RecyclerViewListener {
        void OnClick(int position);
    }
}
