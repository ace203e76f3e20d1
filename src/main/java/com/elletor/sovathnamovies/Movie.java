/*
 * A Parcelable record that carries one movie from the grid to the detail screen inside an Intent.
 * Gson creates it without running a constructor, as none takes no arguments, and sets the private
 * fields by reflection. The Parcel constructor and writeToParcel move the same nineteen strings in
 * one fixed order, and the getters only hand them back.
 */
package com.elletor.sovathnamovies;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the Backendless "Movie" table; the fields are named as its columns, so Gson fills
 * them straight from the JSON. A column that is null or absent stays null.
 */
public class Movie implements Parcelable {

    /**
     * All values are kept as strings, year and runtime too, and nothing but Gson and the Parcel
     * constructor assigns them.
     */
    private String title, actors, genre, released, runtime, rated, year, plot, poster,
            directLink, fmovie, moviehdmax, xmovies8, hdmovie14, openloadmovies, m1, m2, m3, m4;

    /**
     * Must read in exactly the order writeToParcel writes; adding a field to one list and not the
     * other shifts every later value by one. A null written by writeString reads back as null, so
     * absent columns survive the trip.
     */
    protected Movie(Parcel in) {
        title = in.readString();
        actors = in.readString();
        genre = in.readString();
        released = in.readString();
        runtime = in.readString();
        rated = in.readString();
        year = in.readString();
        plot = in.readString();
        poster = in.readString();
        directLink = in.readString();
        fmovie = in.readString();
        moviehdmax = in.readString();
        xmovies8 = in.readString();
        hdmovie14 = in.readString();
        openloadmovies = in.readString();
        m1 = in.readString();
        m2 = in.readString();
        m3 = in.readString();
        m4 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(actors);
        dest.writeString(genre);
        dest.writeString(released);
        dest.writeString(runtime);
        dest.writeString(rated);
        dest.writeString(year);
        dest.writeString(plot);
        dest.writeString(poster);
        dest.writeString(directLink);
        dest.writeString(fmovie);
        dest.writeString(moviehdmax);
        dest.writeString(xmovies8);
        dest.writeString(hdmovie14);
        dest.writeString(openloadmovies);
        dest.writeString(m1);
        dest.writeString(m2);
        dest.writeString(m3);
        dest.writeString(m4);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels a Movie from an Intent extra,
     * so it must stay public, static and so named.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public String getTitle() { return title; }
    public String getActors() { return actors; }
    public String getGenre() { return genre; }
    public String getReleased() { return released; }
    public String getRuntime() { return runtime; }
    public String getRated() { return rated; }
    public String getYear() { return year; }
    public String getPlot() { return plot; }
    public String getPoster() { return poster; }
    public String getDirectLink() { return directLink; }
    public String getFmovie() { return fmovie; }
    public String getMoviehdmax() { return moviehdmax; }
    public String getXmovies8() { return xmovies8; }
    public String getHdmovie14() { return hdmovie14; }
    public String getOpenloadmovies() { return openloadmovies; }
    public String getM1() { return m1; }
    public String getM2() { return m2; }
    public String getM3() { return m3; }
    public String getM4() { return m4; }
}
