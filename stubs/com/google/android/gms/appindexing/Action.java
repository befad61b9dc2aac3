// Stand-in for Google Play services' app indexing Action: the action's fields, as text.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    private final String description;

    private Action(String description) {
        this.description = description;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type + " \"" + title + "\" " + webUrl + " " + appUri);
    }

    @Override
    public String toString() {
        return description;
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * Keeps only a text of type, object and status, unlike the real Action, which holds them
         * as structured data.
         */
        public Action build() {
            return new Action(type + " " + object + " " + status);
        }
    }
}
