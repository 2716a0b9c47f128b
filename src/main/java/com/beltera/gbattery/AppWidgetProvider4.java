package com.beltera.gbattery;

/**
 * Level widget drawn by AppWidgetProvider7: level image and "N%" text.
 */
public class AppWidgetProvider4 extends AppWidgetProvider7 {
}
