/*
 * JSON project root read by AtlasPacker, listing every page source.
 */
package com.dorsavo.atlas;

import java.util.ArrayList;

public class PackProject
{
	public ArrayList<PackSource> files;
}
