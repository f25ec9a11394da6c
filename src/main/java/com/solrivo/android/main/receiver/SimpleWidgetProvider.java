package com.solrivo.android.main.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.solrivo.android.main.utility.Util;

/**
 * The home-screen widget: the word of the day and buttons into the app, built by
 * Util.buildWidgetViews.
 */
public class SimpleWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids are not passed on; every refresh goes through Util.updateWidgetsAsync.
        Util.updateWidgetsAsync(context);
    }
}
