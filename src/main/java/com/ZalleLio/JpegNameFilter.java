/*
 * Accepts files whose name contains the given text, ignoring case, and ends with ".jpeg". For
 * example "logo" matches "Report_LOGO.jpeg" but not "logo.jpg".
 */
package com.ZalleLio;

import java.io.File;
import java.io.FilenameFilter;

class JpegNameFilter implements FilenameFilter
{
	String	sCompare	=	"";
	public JpegNameFilter( String sName )
	{
		sCompare	=	sName.toUpperCase();
	}
public boolean accept( File dir, String name )
{
	name	=	name.toUpperCase();
	
	return		( ( name.indexOf(sCompare) != -1) && name.endsWith( ".JPEG" ) );	
}
}
