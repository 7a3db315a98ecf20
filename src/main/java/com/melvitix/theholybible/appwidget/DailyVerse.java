/*
 * Shows a verse from the Bible database in a home-screen widget. Both the system update and the
 * reload button's custom broadcast lead to updateWidget, which decides whether to query a new
 * verse through loadVerse, draws it with fillViews, and wires the open and reload buttons. The
 * current verse lives in static fields shared by all calls, so later updates can redraw it without
 * querying again.
 */
package com.melvitix.theholybible.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.helpers.BibleDatabase;
import com.melvitix.theholybible.helpers.BibleUtils;
import com.melvitix.theholybible.helpers.Preferences;

import java.util.Calendar;

public class DailyVerse extends AppWidgetProvider {
	
	/**
	 * These static fields last only as long as the process; after a restart they are empty again,
	 * which forces a load on the next update.
	 */
	private static int bookId = 0;
	private static String verseText = "";
	private static String verseReference = "";
	private static int verseId = 0;
	
	private static PendingIntent createBroadcastIntent(Context context, String action) {
		Intent intentUpdate = new Intent(context, DailyVerse.class);
		intentUpdate.setAction(action);
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
		// this action.
		return PendingIntent.getBroadcast(context, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private void updateWidget(Context context, AppWidgetManager manager, boolean refresh) {
		ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget__random_verse);
		Calendar calendar = Calendar.getInstance();
		// Any hour modulo 1 is 0, so with the default interval every update loads a new verse.
		int refreshInterval = 1;
		
		// Map the refresh setting to the interval in hours used below... Default one hour
		switch (Preferences.getWidgetRefresh(context)) {
		case 1:
			refreshInterval = 4;
			break;
		case 2:
			refreshInterval = 8;
			break;
		case 3:
			refreshInterval = 12;
			break;
		case 4:
			refreshInterval = 24;
			break;
		}
		
		// Display widget icons/buttons
		views.setImageViewResource(R.id.widget_reload, R.drawable.ic_action_reload_holo_dark);
		views.setImageViewResource(R.id.widget_open, R.drawable.ic_action_open_holo_dark);
		
		// Load a new verse if none is shown yet, if a refresh was requested or if the
		// current hour is a multiple of the interval...
		if (verseId == 0 || verseReference.length() == 0 || verseText.length() == 0) {
			fillViews(context, views, loadVerse(context));
		} else if (calendar.getTime().getHours() % refreshInterval == 0 || refresh) {
			fillViews(context, views, loadVerse(context));
		} else {
			// Keep showing the current verse
			fillViews(context, views, true);
		}
		
		// Open the app on the shown verse
		Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, Activity_Splash.class));
		
		Bundle extras = new Bundle();
		// Read after the load, so it carries the verse just drawn, or 0 when the database is
		// missing.
		extras.putInt("verseId", verseId);
		intent.putExtras(extras);
		// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the earlier intent, so
		// the button opens the latest verse.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_open, pending);
		
		views.setOnClickPendingIntent(R.id.widget_reload,
				createBroadcastIntent(context, "com.melvitix.theholybible.UPDATEWIDGET"));
		manager.updateAppWidget(thisWidget, views);
	}
	
	private void fillViews(Context context, RemoteViews views, boolean fillContent) {
		if (fillContent) {
			// Show the loaded verse...
			views.setTextViewText(R.id.widget_subtitle, verseReference);
			views.setTextViewText(R.id.widget_text, "\"" + verseText + "\"");
			views.setImageViewResource(R.id.widget_color, BibleUtils.getBookColor(bookId));
			// The drawable is looked up by the name "book" plus bookId; getIdentifier returns 0
			// when no such drawable exists.
			views.setImageViewResource(R.id.image, context.getResources().
					getIdentifier("drawable/book" + bookId, null, context.getPackageName()));
			
		} else {
			// Something went wrong. Display error
			views.setTextViewText(R.id.widget_subtitle,
					context.getString(R.string.Widget_Subtitle_Error));
			views.setTextViewText(R.id.widget_text,
					context.getString(R.string.Widget_Content_Error));
			views.setImageViewResource(R.id.widget_color, R.color.material_grey);
			views.setImageViewResource(R.id.image, R.drawable.ic_alert_error);
			// Resource 0 clears the open button's icon while the error is shown.
			views.setImageViewResource(R.id.widget_open, 0);
		}
	}
	
	/**
	 * Returns false only when the database is missing; if the query yields no row, the previous
	 * verse stays and true is returned.
	 */
	private boolean loadVerse(Context context) {
		boolean dbExists = true;
		BibleDatabase db = new BibleDatabase(context);
		
		if (db.exists()) {
			db.open();
			
			Cursor cursor = db.getDailyVerse(BibleUtils.getVerseSelection(context));
			
			if (cursor.moveToFirst()) {
				verseId = cursor.getInt(0);
				bookId = cursor.getInt(2);
				verseText = cursor.getString(5);
				// For example, column 1 "John" with columns 3 and 4 holding 3 and 16 gives
				// "John:3:16".
				verseReference = cursor.getString(1) + ":" + cursor.getInt(3) + ":" + cursor.getInt(4);
			}
			cursor.close();
			
			db.close();
		} else {
			bookId = 0;
			verseText = "";
			verseReference = "";
			verseId = 0;
			dbExists = false;
		}
		
		return dbExists;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.melvitix.theholybible.UPDATEWIDGET".equals(intent.getAction())) {
			updateWidget(context, AppWidgetManager.getInstance(context), true);
		} else {
			// Other broadcasts go to the base class, which dispatches them to onUpdate and the
			// other callbacks.
			super.onReceive(context, intent);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		// The given ids are not used; updateWidget updates every instance of this provider through
		// its ComponentName.
		updateWidget(context, manager, false);
	}
}
