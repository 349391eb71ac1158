/*
 * Runs a configured query through tagResults and turns its first row's value, min and max columns
 * into three Integers for the dashboard. If the query returns no row, all three slots stay null.
 * SQL errors come back as JspException.
 */
package com.drasaria.dashboard.provider;

import com.ZalleLio.Config;
import com.drasaria.dashboard.IDataProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

@SuppressWarnings("unchecked")
public class PointDataProvider implements IDataProvider {

		 
		public Object[] getData(String propfile,String query) throws JspException{			
			// The array's runtime type is Integer[], so putting anything other than an Integer
			// into it would throw ArrayStoreException.
			Object[] ret = new Integer[3];
			tagResults tr=null;
			ResultSet rs=null;
			try{
					tr = new tagResults(Config.Derby_Prop_Location, propfile, query, 0);
					rs = tr.getResultSet();
					if (rs.next())
					{
						ret[0] = new Integer(rs.getInt("value"));
						ret[1] = new Integer(rs.getInt("min"));
						ret[2] = new Integer(rs.getInt("max"));
					}
		
			}catch (SQLException e) {
				throw new JspException("Error-"+e);
			}finally{
				// The result set is closed before the tagResults that produced it, and an error
				// while closing it is ignored so that tr still gets closed.
				if (rs!=null) try{rs.close();}catch(SQLException e){}
		    	if (tr!=null) tr.close();
			}
			return ret;
		}
		

}
