package com.brivelio;

/** AxisCharts is the base of the axis chart classes (area, bar, combo, line and point charts);
 *  they draw through UserGuideBase's run and exportImage.
 */
public abstract class AxisCharts extends UserGuideBase
{
}
