package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for the app-indexing Action of Google Play services, which no registry reached here
 * serves: only the member that MainActivity.onStop calls. It keeps the values it is given.
 */
public final class Action {

    public final String type;
    public final String name;
    public final Uri url;
    public final Uri appUri;

    private Action(String type, String name, Uri url, Uri appUri) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String name, Uri url, Uri appUri) {
        return new Action(type, name, url, appUri);
    }
}
