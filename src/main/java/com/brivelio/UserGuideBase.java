package com.brivelio;

import java.io.FileOutputStream;

import org.jCharts.Chart;
import org.jCharts.chartData.ChartDataException;
import org.jCharts.encoders.PNGEncoder;

/**
 * Base of the chart classes: run draws the chart, exportImage writes it as a PNG file.
 */
public abstract class UserGuideBase
{
	public abstract void run() throws Throwable;

	/**
	 * Writes the chart to sChartFileName + ".png". A failure to render or write it is passed on as
	 * ChartDataException, the one exception the chart methods declare.
	 */
	public void exportImage(Chart chart, String sChartFileName) throws ChartDataException
	{
		FileOutputStream fileOutputStream = null;
		try
		{
			fileOutputStream = new FileOutputStream(sChartFileName + ".png");
			PNGEncoder.encode(chart, fileOutputStream);
		}
		catch (ChartDataException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ChartDataException(e.getClass() + " ! " + e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (fileOutputStream != null)
					fileOutputStream.close();
			}
			catch (Exception e)
			{
			}
		}
	}
}
