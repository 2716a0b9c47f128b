package com.beltera.gbattery;

/**
 * Level widget drawn by AppWidgetProvider7: level image and "N%" text.
 */
public class AppWidgetProvider6 extends AppWidgetProvider7 {
}
