// Stand-in for achartengine's point styles: only the one GBattery uses.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
