package net.avman.RRSupport;

/**
 * One point of a report graph: the values gathered for one x value (a key of
 * graphinf.GraphResults). value[0] is the sum of the y values of the rows with that x, value[1]
 * the number of those rows.
 */
public class GraphValue {

	public double[] value = new double[2];
}
