/*
 * Builds the options menu and turns each choice into a new MainFragment whose arguments say what
 * to list. onCreate adds the first fragment, with no arguments, into the activity's content view.
 * Every later choice goes through showMovies, which replaces whatever fragment is there and
 * records the swap on the back stack. The menu order is released, genres, search, and the tests
 * reach the items by that index.
 */
package com.elletor.sovathnamovies;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * The start: shows the movie grid; the menu swaps in a grid of released movies, of one genre or
 * of a search, each on the back stack.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the grid itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.released)
                .setOnMenuItemClickListener(item -> showMovies("released", null, null));

        SubMenu genres = menu.addSubMenu(R.string.genres);
        // One submenu entry per string in R.array.genres, in array order; the shown text itself is
        // passed on as the genre value.
        for (final String genre : getResources().getStringArray(R.array.genres)) {
            genres.add(genre).setOnMenuItemClickListener(item -> showMovies("genre", "genre", genre));
        }

        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true tells SearchView the query is handled, so it does not fire its
                // own search intent.
                return showMovies("search", "searchTerm", query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        menu.add(R.string.search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    private boolean showMovies(String fragmentType, String key, String value) {
        Bundle arguments = new Bundle();
        arguments.putString("fragmentType", fragmentType);
        if (key != null) {
            arguments.putString(key, value);
        }
        MainFragment fragment = new MainFragment();
        fragment.setArguments(arguments);
        // Each choice adds one back-stack entry, so Back returns to the grid shown before it.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        return true;
    }
}
