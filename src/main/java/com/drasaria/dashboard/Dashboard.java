/*
 * Exposes the dashboard's remote calls: log in, load and save a user's layout model, log out, and
 * fetch data for a data provider. The login name lives in the HTTP session under "sLoginNames".
 * login stores it, and getModel, saveModel and getData read it through getCurrentUser and stop
 * when it is null. logout discards the whole session. getModel builds the user's settings plus
 * report, data-provider and chart lists as maps of plain values, and login and saveModel both end
 * by returning it. In getModel, saveModel and getData, caught failures are printed and rethrown as
 * a RemoteServiceException with no message.
 */
package com.drasaria.dashboard;

import com.ZalleLio.LoginProc;
import com.drasaria.dashboard.model.Chart;
import com.drasaria.dashboard.model.DataProvider;
import com.drasaria.dashboard.model.Report;
import com.drasaria.dashboard.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import net.sf.qooxdoo.rpc.Environment;
import net.sf.qooxdoo.rpc.RemoteService;
import net.sf.qooxdoo.rpc.RemoteServiceException;

public class Dashboard implements RemoteService {
	
	// --------------------------------------------------------------------------------
	// Private Methods
	// --------------------------------------------------------------------------------
	
    private String getCurrentUser() {
        Environment env = new Environment();
        HttpServletRequest request = env.getRequest();
        HttpSession session = request.getSession();

        // Null means this session has not logged in.
        return (String)session.getAttribute("sLoginNames");
    }
    
    
    // --------------------------------------------------------------------------------
	// RPC Interface Methods
	// --------------------------------------------------------------------------------
    
    public HashMap getModel() throws RemoteServiceException {
    	// Result shape: {"userdata": {settings..., "reports": [...], "dataproviders": [...],
    	// "charts": [...]}}, where each list entry is that object's toHashMap().
    	HashMap model = new HashMap();

    	User user = new User();
        user.username = this.getCurrentUser();
    	if (user.username == null) {
        	throw new RemoteServiceException();
    	}
        
    	try {
	    	// select() leaves User's defaults in place when no dashboardUser row exists, so a
	    	// first-time user still gets a full settings map.
	    	user.select();
	    	HashMap userdata = user.toHashMap();
	    	
	    	
	    	// *** Reports ***
	    	ArrayList reports = Report.getUserReports(user.username);
	    	Object[] reportsArr = new Object[reports.size()];
	    	Iterator iter = reports.iterator();
	    	int i = 0;
	    	while(iter.hasNext())
	    		reportsArr[i++] = ((Report)iter.next()).toHashMap();
	    	userdata.put("reports", reportsArr);
	
	    	
	    	
	    	// *** Data Providers ***
	    	ArrayList dataproviders = DataProvider.getUserDataProviders(user.username);
	    	// These maps carry only id, name, type and refresh; source, propfile and query stay on
	    	// the server for getData.
	    	Object[] dataprovidersArr = new Object[dataproviders.size()];
	    	iter = dataproviders.iterator();
	    	i = 0;
	    	while(iter.hasNext())
	    		dataprovidersArr[i++] = ((DataProvider)iter.next()).toHashMap();
	    	userdata.put("dataproviders", dataprovidersArr);
	    	
	    	
	    	// *** Charts ***
	    	ArrayList charts = Chart.getUserCharts(user.username);
	    	Object[] chartsArr = new Object[charts.size()];
	    	iter = charts.iterator();
	    	i = 0;
	    	while(iter.hasNext())
	    		chartsArr[i++] = ((Chart)iter.next()).toHashMap();
	    	userdata.put("charts", chartsArr);
	    	
	    	
	    	model.put("userdata", userdata);

    	} catch(JspException e) {
    		e.printStackTrace();
        	throw new RemoteServiceException();
    	}
    	
    	return model;
    }
    

	/**
	 * userdata must hold every key that the User(HashMap) constructor unboxes, plus "reports" and
	 * "charts" arrays. A missing key throws a runtime exception, which the JspException catch
	 * below does not handle.
	 */
	public HashMap saveModel(HashMap userdata) throws RemoteServiceException {
        // Save to Database
        User user = new User(userdata);
        user.username = this.getCurrentUser();
    	if (user.username == null) {
        	throw new RemoteServiceException();
    	}
        
    	try {
    		// After insert() creates a row holding the default settings, the second update()
    		// writes the submitted settings into it.
    		if (user.update() == 0) {	// no dashboardUser row yet
    			user.insert();
    			user.update();
    		}
    		
    		
    		// *** Reports ***
	    	Object[] reports = (Object[])userdata.get("reports");
	    	for(int i = 0; i < reports.length; i++) {
	    		Report report = new Report((HashMap)reports[i]);
	    		report.username = user.username;
	    		report.updateUser();
	    	}
			
	    	
	    	// *** Charts ***
	    	Object[] charts = (Object[])userdata.get("charts");
	    	for(int i = 0; i < charts.length; i++) {
	    		Chart chart = new Chart((HashMap)charts[i]);
	    		chart.username = user.username;
	    		// id 0 with any state other than "closed" inserts a new row, and state "closed"
	    		// deletes by id. Anything else updates the row with that id. Example: {id:0,
	    		// state:"closed"} deletes WHERE id = 0.
	    		if (chart.id == 0 && !chart.state.equals("closed"))
	    			chart.insert();
	    		else if (chart.state.equals("closed"))
	    			chart.delete();
	    		else
	    			chart.update();
	    	}
	    	

	    	return this.getModel();
    		
    	} catch(JspException e) {
    		e.printStackTrace();
        	throw new RemoteServiceException();
    	}
	}


	public HashMap login(String username, String password) throws RemoteServiceException {
        // An existing session login skips the credential check and returns that user's model.
        if (this.getCurrentUser() != null)
        	return this.getModel();

        LoginProc obj = new LoginProc();
        
        String strText = obj.UserCheck(username, password);
        if(strText.equalsIgnoreCase("Valid")) {
            Environment env = new Environment();
            HttpServletRequest request = env.getRequest();
            HttpSession session = request.getSession();
            String sRole = obj.getRole(username);		// Role, user number and login name, separated by ':'
        	String sUserNo = "", sLoginNames= "" ;
        	// Missing tokens keep their defaults. For "admin:42" the role is "admin", the user
        	// number is "42" and the login name stays "". StringTokenizer skips empty tokens, so
        	// "a::b" gives only two tokens.
        	StringTokenizer stkRoleAndId = new StringTokenizer(sRole,":");
        	if(stkRoleAndId.hasMoreElements())
        		sRole = stkRoleAndId.nextToken();
        	if(stkRoleAndId.hasMoreElements())
        		sUserNo = stkRoleAndId.nextToken();
        	if(stkRoleAndId.hasMoreElements())
        		sLoginNames = stkRoleAndId.nextToken();
        	System.out.println(sLoginNames);
        	if(sRole !=null) {
        		session.putValue("Role", sRole);
        	}
        	if(sUserNo !=null) {
        		session.putValue("username", sUserNo);
        	}
        	String sLangauge = "English";
        	if (sLangauge !=null || sLangauge.equals("English")){
        		sLangauge = "01"; //English;
        		session.putValue("lan", sLangauge);
        	}
        	session.putValue("lan", sLangauge);
          	if(sLoginNames !=null) {
        		// This is the attribute getCurrentUser reads, so from here on the session counts
        		// as logged in.
        		session.setAttribute("sLoginNames", sLoginNames);
        		session.putValue("sLoginNames", sLoginNames);
        	}
	  	}
        else {
        	
        	throw new RemoteServiceException();
        }

        return this.getModel();	
    }


	public void logout() throws RemoteServiceException {
    	Environment env = new Environment();
        HttpServletRequest request = env.getRequest();
        HttpSession session = request.getSession();
        session.invalidate();
     }


    // --------------------------------------------------------------------------------
  	// Data Providers
  	// --------------------------------------------------------------------------------

	public Object[] getData(Integer id) throws RemoteServiceException {
		Object[] data = null;
		
		String username = this.getCurrentUser();
    	if (username == null)
    		return data;
		
    	try {
	    	// An unknown id gives an empty list, so get(0) throws; the catch below turns this into
	    	// a RemoteServiceException.
	    	DataProvider obj = DataProvider.getDataProvider(id.intValue());
	    	boolean owned = false;
	    	// Ownership is checked by id against the user's own providers. The exception thrown
	    	// when the id is not among them is itself caught below and replaced.
	    	Iterator iter = DataProvider.getUserDataProviders(username).iterator();
	    	while(iter.hasNext())
	    		if (((DataProvider)iter.next()).id == obj.id)
	    			owned = true;
	    	if (!owned)
	    		throw new RemoteServiceException();
	    	// The row's source column names the class to load. It must implement IDataProvider and
	    	// have an accessible no-argument constructor.
	    	IDataProvider provider = (IDataProvider)Class.forName(obj.source).newInstance();
	    	data = provider.getData(obj.propfile, obj.query);
	
    	} catch(Exception e) {
    		e.printStackTrace();
        	throw new RemoteServiceException();
    	}

    	return data;
	}

}
