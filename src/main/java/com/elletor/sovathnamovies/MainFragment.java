/*
 * Shows a grid of movies loaded page by page from ServiceHelper, which calls back into
 * onGetMoviesCompleted. The fragmentType argument picks the query: none for all movies, or
 * released, genre or search, and the last two also read genre or searchTerm from the arguments. An
 * endless-scroll listener asks for the next page, with isMore acting as a guard so only one
 * request is out at a time. The list, page and isMore are saved with the instance state and
 * restored in onActivityCreated so the list is not fetched again.
 */
package com.elletor.sovathnamovies;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class MainFragment extends Fragment implements ServiceHelper.ServiceCallback {

    /**
     * 1-based number of the last page requested; onLoadMore raises it before asking for the next
     * one.
     */
    private int page = 1;
    /**
     * False while a request is out and after an empty page has come back; set to true again once a
     * non-empty page arrives.
     */
    private boolean isMore = true;
    private RecyclerView mRecyclerView;
    private GridLayoutManager layoutManager;
    private MoviesAdapter mAdapter;
    private ArrayList<Movie> movies;
    private ProgressBar progressBar;
    /**
     * Null means all movies. Any value other than released, genre or search makes both request
     * chains ask for nothing.
     */
    private String fragmentType;
    private TextView textViewEmpty;
    ServiceHelper helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        textViewEmpty = view.findViewById(R.id.textViewEmpty);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null){
            fragmentType = getArguments().getString("fragmentType");
        }

        helper = new ServiceHelper(this);
        // Uses 3 columns in portrait and 5 in landscape, the same split MoviesViewHolder uses to
        // size its thumbnails.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        }else{
            layoutManager = new GridLayoutManager(getActivity(), 5);
        }

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The current_page argument is not used; the fragment's own page counter decides
                // which page is fetched.
                if (isMore) {
                    progressBar.setVisibility(View.VISIBLE);
                    isMore = false;
                    page++;
                    if (fragmentType == null) {
                        helper.getMovies(page);
                    } else if (fragmentType.equals("released")) {
                        helper.getMoviesByReleased(page);
                    } else if (fragmentType.equals("genre")) {
                        helper.getMoviesByGenre(getArguments().getString("genre"), page);
                    }else if (fragmentType.equals("search")){
                        helper.getMoviesBySearch(getArguments().getString("searchTerm"),page);
                    }
                }
            }
        });


        // Fetches page 1 only when there is neither a list in memory nor a saved one.
        if (movies == null && (savedInstanceState == null || !savedInstanceState.containsKey("movies"))) {
            if (fragmentType == null){
                helper.getMovies(page);
            }else if (fragmentType.equals("released")){
                helper.getMoviesByReleased(page);
            }else if (fragmentType.equals("genre")){
                helper.getMoviesByGenre(getArguments().getString("genre"),page);
            }else if (fragmentType.equals("search")){
                helper.getMoviesBySearch(getArguments().getString("searchTerm"),page);
            }

        }else{
            // Restores the list, page and paging state instead of fetching page 1 again; back from
            // the back stack the fragment still holds them.
            if (savedInstanceState != null) {
                movies = savedInstanceState.getParcelableArrayList("movies");
            }
            // A new adapter is bound because onCreateView inflated a fresh RecyclerView, even when
            // the list itself survived.
            mAdapter = new MoviesAdapter(movies,getActivity());
            if (savedInstanceState != null) {
                isMore = savedInstanceState.getBoolean("isMore");
                page = savedInstanceState.getInt("page", page);
            }
            mRecyclerView.setAdapter(mAdapter);
            if (movies.size() > 0){
                textViewEmpty.setVisibility(View.GONE);
            }else {
                textViewEmpty.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }


    }

    @Override
    public void onGetMoviesCompleted(ArrayList<Movie> movies){

        if (this.movies == null){
            this.movies = movies;
            mAdapter = new MoviesAdapter(this.movies, getActivity());
            mRecyclerView.setAdapter(mAdapter);
            isMore = true;
            if (this.movies.size() == 0){
                isMore = false;
                textViewEmpty.setVisibility(View.VISIBLE);
            }

        }else{
            if (movies.size() > 0) {
                this.movies.addAll(movies);
                mAdapter.notifyDataSetChanged();
                isMore = true;
            }else{
                isMore = false;
            }
        }

        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isMore and page are saved only once a result has arrived. Otherwise the restore asks for
        // page 1. A page still loading is saved as not asked for: its answer reaches only this
        // instance and its own list.
        if (mAdapter != null){
            boolean isLoading = progressBar.getVisibility() == View.VISIBLE;
            // Example: while page 3 is loading, page is already 3 and isMore is false. This saves
            // page 2 with isMore true, so after a restore the next scroll raises page to 3 and
            // asks for it again.
            outState.putBoolean("isMore",isMore || isLoading);
            outState.putInt("page",isLoading ? page - 1 : page);
        }
        if (movies != null){
            // Saved as a fresh ArrayList holding the current items.
            outState.putParcelableArrayList("movies",new ArrayList<>(movies));
        }

    }



}
