/*
 * Gson model of filter options: countries and genres under the filters key, plus a list of sorting
 * choices. Country and Genre add an isChecked flag with no SerializedName, so Gson fills it only
 * from a key literally named isChecked and leaves it false otherwise. Their constructors also let
 * such entries be built by hand.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FiltresZona {
    @SerializedName("filters")
    public Filtres filtres;
    @SerializedName("sorting")
    public List<Sorting> sorting;

    public static class Filtres {
        @SerializedName("country")
        public List<Country> countrys;
        @SerializedName("genre")
        public List<Genre> genres;

        public static class Country {
            @SerializedName("id")
            public String idCountry;
            @SerializedName("name")
            public String nameCountry;
            public boolean isChecked;

            /**
             * The parameters come as name then id, the reverse of the field order, so check
             * argument order when calling.
             */
            public Country(String nameCountry, String idCountry, boolean isChecked) {
                this.nameCountry = nameCountry;
                this.idCountry = idCountry;
                this.isChecked = isChecked;
            }

            /**
             * This form leaves isChecked at its default of false.
             */
            public Country(String nameCountry, String idCountry) {
                this.nameCountry = nameCountry;
                this.idCountry = idCountry;
            }
        }

        public static class Genre {
            @SerializedName("id")
            public String idGenre;
            @SerializedName("name")
            public String nameGenre;
            public boolean isChecked;

            /**
             * The parameters come as name then id, the reverse of the field order, so check
             * argument order when calling.
             */
            public Genre(String nameGenre, String idGenre, boolean isChecked) {
                this.nameGenre = nameGenre;
                this.idGenre = idGenre;
                this.isChecked = isChecked;
            }

            /**
             * This form leaves isChecked at its default of false.
             */
            public Genre(String nameGenre, String idGenre) {
                this.nameGenre = nameGenre;
                this.idGenre = idGenre;
            }
        }
    }

    /**
     * One sorting choice: an id string and a display name.
     */
    public static class Sorting {
        @SerializedName("id")
        public String idSorting;
        @SerializedName("name")
        public String nameSorting;
    }

}
