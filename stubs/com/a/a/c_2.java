/*
 * Stand-in for an image loader that no registry serves under this name: c(context) gives a
 * request, a(resource) names a drawable resource and a(view) puts that drawable on the view.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

public class c_2 {
    private final Context context;
    private Integer resource;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 c(Context context) {
        return new c_2(context);
    }

    public c_2 a(Integer resource) {
        this.resource = resource;
        return this;
    }

    public void a(ImageView view) {
        view.setImageDrawable(context.getResources().getDrawable(resource));
    }
}
