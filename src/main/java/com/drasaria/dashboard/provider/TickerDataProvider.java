/*
 * Runs a configured query through tagResults and joins every column of its first row into one
 * space-separated string, returned as the only element of the array. If there is no row, the
 * string is empty. SQL errors come back as JspException.
 */
package com.drasaria.dashboard.provider;

import com.ZalleLio.Config;
import com.drasaria.dashboard.IDataProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

@SuppressWarnings("unchecked")
public class TickerDataProvider implements IDataProvider {
		 
		public Object[] getData(String propfile,String query) throws JspException{			
			// The array's runtime type is String[], so only Strings can be stored in it.
			Object[] ret = new String[1];
			tagResults tr=null;
			ResultSet rs=null;
			try{
					tr = new tagResults(Config.Derby_Prop_Location, propfile, query, 0);
					rs = tr.getResultSet();
					int count = rs.getMetaData().getColumnCount();
					
					StringBuilder str = new StringBuilder();
					if (rs.next())
					{
						for(int i=1;i<=count;i++){
							// Columns are appended in order, each followed by a space, so a
							// trailing space always remains. A row ("ABC", 12.5) yields "ABC 12.5
							// ". StringBuilder.append(Object) writes a SQL NULL as "null".
							str.append(rs.getObject(i));
							str.append(" ");
						}
					}
					ret[0] = str.toString();
			}catch (SQLException e) {
				throw new JspException("Error-"+e);
			}finally{
				if (rs!=null) try{rs.close();}catch(SQLException e){}
		    	if (tr!=null) tr.close();
			}
			return ret;
		}
		

}
