// Stand-in for Google Play services' app indexing Thing: the thing's fields, as text.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    private final String description;

    private Thing(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static final class Builder {
        private String name;
        private String description;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        /**
         * Keeps only a text of the fields, unlike the real Thing, which holds them as structured
         * data.
         */
        public Thing build() {
            return new Thing("\"" + name + "\" \"" + description + "\" " + url);
        }
    }
}
