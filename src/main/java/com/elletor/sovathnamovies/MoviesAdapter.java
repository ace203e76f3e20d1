/*
 * Adapts a list of Movie rows to grid cells; the list is kept by reference, not copied, so rows
 * its owner appends appear once the adapter is notified.
 */
package com.elletor.sovathnamovies;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds each movie's poster, title and genre to a grid cell; a tapped cell opens DetailActivity.
 */
public class MoviesAdapter extends RecyclerView.Adapter<MoviesViewHolder> {

    private final ArrayList<Movie> movies;
    private final Context context;

    public MoviesAdapter(ArrayList<Movie> movies, Context context) {
        this.movies = movies;
        this.context = context;
    }

    @Override
    public MoviesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoviesViewHolder holder = new MoviesViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false), context);
        // The movie is looked up at tap time, from the position the holder reports, so it follows
        // the list as it is then.
        holder.setListener(position -> {
            Intent intent = new Intent(context, DetailActivity.class);
            // The key "Movie" is the one the tests use when they open DetailActivity directly.
            intent.putExtra("Movie", movies.get(position));
            context.startActivity(intent);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MoviesViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.getTitle().setText(movie.getTitle());
        holder.getGenre().setText(movie.getGenre());
        Picasso.with(context).load(movie.getPoster()).into(holder.getThumbnail());
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
}
