package com.beltera.gbattery;

/**
 * Level widget drawn by AppWidgetProvider7: level image and "N%" text.
 */
public class AppWidgetProvider3 extends AppWidgetProvider7 {
}
