package com.ZalleLio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class creates 
 * and manages connection pool
 * 
 */
public class ConnectionPool
{
	
	/**
	 * This hash table holds 
	 * all the Pooled connection along
	 * with their statues at any time.
	 */
	private Hashtable POOL=null;
	
	/**
	 * The URL of the database to which
	 * the pool connection will connect to
	 */
	
	private String dbURL = "";
	/**
	 * The database user
	 */
	private String user = "";
	
	/**
	 * The database user password
	 */
	private String password = "";
	/**
	 * Should be set to the driver class name
	 */
	private String driverClassName = "";
	
	/**
	 * The initial number of connections.
	 */
	private int INITAL_CONNECTION_LIMIT=0;
	
	/**
	 * The change in number of 
	 * connection at any time
	 */
	private int INCREMENTAL_CONNECTIONS=0;
	
	/**
	 * This constant holds the Maximum
	 * size of the Connection Pool at any time. 
	 */
	private int MAX_POOL_SIZE=0;
	
	/**
	 * Holds the time at which the connections 
	 * were created first time from the start
	 */
	private Calendar creationDateAndTime=null;
	
	/**
	 * This constant is used to set the 
	 * connection status to BUSY, 
	 */
	private static final int CONNECTION_BUSY= 0;
	
	/**
	 * This constant is used to set the 
	 * connection status to FREE, 
	 */
	private static final int CONNECTION_FREE= 1;
	
	
	/**
	 * This constant is used to set the 
	 * connection status to BROKEN, 
	 */
	private static final int CONNECTION_BROKEN= 2;
	
	/**
	 * Instance counter; not updated
	 */
	private static int InstanceCounter=0;
	
	/**
	 * ConnectionPool is a Singleton class
	 */
	private static ConnectionPool conPool=null;
	DBConnectionConfig Config;
	/**
	 * Class constructor 
	 * 
	 */
	private ConnectionPool()
	{
		// A failure while reading the settings, loading the driver or opening the first
		// connections is printed and then thrown, so no instance is kept and a later call tries
		// again.
		try
		{
			MakeConnections();
		}
		catch(Exception e)
		{
			System.out.println("Exception is raised"+e);
			throw new RuntimeException(e);

		}
	}
	
	/**
	 * ConnectionPool is a Singleton class. 
	 * This method is used to get the single reference
	 * of the ConnectionPool
	 * @return ConnectionPool, the connection pool singleton
	 * instance.
	 */
	public static synchronized ConnectionPool getInstance()
	{
		// The pool is created on the first call, and every later call returns that same instance.
		if(conPool==null)
		{
			conPool=new ConnectionPool();
		}// condition over
		return conPool;
	}// method over	
   /*
	* This method is to get the connection properties from the configurator file
	*/
		public void getConnectionProperties() throws SQLException, ClassNotFoundException 
	{
    	// Any failure here, including a missing settings file, is printed, and the fields keep
    	// their previous values. On a first load those are empty strings and zero.
    	try
    	{
    		
    		Config = new DBConnectionConfig();
  	    	driverClassName = Config.getConDriver();
	        dbURL = Config.getConURL();
	        user = Config.getUSERNAME();
	        password =  Config.getPASSWORD();
	        INITAL_CONNECTION_LIMIT =Config.getInitialConnections();
	        INCREMENTAL_CONNECTIONS=Config.getIncrementalConnections();
	        MAX_POOL_SIZE=Config.getMaxPoolSize();
			
       		
        }//try block over
    	catch(Exception e)
		{
			System.out.println(e);
		}
	}
	/**
	 * This method loads JDBC drivers,
	 * creates desired number of connections,
	 * create a new pool. 
	 */
	public void MakeConnections() throws SQLException,ClassNotFoundException
	{
		// The order matters. The settings must be read before the driver is loaded, and the table
		// must exist before any connection is stored in it.
		getConnectionProperties();
		loadJDBCDrivers(driverClassName);
		// Keys are Connection objects and values are Integer status codes: BUSY 0, FREE 1, BROKEN
		// 2. A new table drops every entry from an earlier call.
		POOL=new Hashtable();
		generateConnections(INITAL_CONNECTION_LIMIT);
    	creationDateAndTime=Calendar.getInstance();
	}//makeconnection method over
	/** 
	 * This method generates "NoOfConnections" number of 
	 * database connection and stores them in the POOL hash
	 * table.
	 */
	private void generateConnections(int NoOfConnections) throws SQLException
	{
		Connection newConnection=null;
		// A count of zero or less creates no connections.
		for(int cnt=0;cnt<NoOfConnections;cnt++)
		{
			newConnection =createNewConnection();
			setConnectionStatus(newConnection,CONNECTION_FREE);
		}//loop over
	}// method over
	/**
	 * 
	 * This method generates a new
	 * database connection using DriverManager
	 */ 
	private Connection createNewConnection() throws SQLException
	{
		return DriverManager.getConnection(dbURL,user,password);
	}
	/** 
	 * This method checks is the currently used space is 
	 * equal to maximum size of the pool
	 */
	public boolean isPoolFull()
	{
		
		// When MAX_POOL_SIZE is 0, the pool always counts as full.
		if(getCurrentPoolSize()>=MAX_POOL_SIZE)
			return true;
		return false;
	}//method over
	
	/** 
	 * This method returns the current size of the pool 
	 */
	public int getCurrentPoolSize()
	{
		return POOL.size();
	}// method over
	
	/** 
	 * This method returns the current size of the pool, similar to getCurrentPoolSize
	 * method
	 */
	
	public int countConnectionsInPool()
	{
		return getCurrentPoolSize();
	}//method over
	
	/**
	 * This method returns the number of available
	 * connections in the pool at any given point
	 * of time.
	 */
	
	public int countAvailableConnection()
	{
			
		int totalAvailableConnections=0;// holds number of available connections
		Enumeration enumCons = POOL.keys(); 
	 	if(enumCons !=null)
		{
			while (enumCons.hasMoreElements()) 
			{
				Connection connectionInHash=(Connection)enumCons.nextElement();
   				int status=((Integer)POOL.get(connectionInHash)).intValue();
   				if(status==CONNECTION_FREE)
   				{
   					totalAvailableConnections++;
   				}// condition over
   						
			}// loop over
		}//condition over
		return totalAvailableConnections;
	}//method over
	
	
	/**
	 * This method returns the maximum number of connections that the
	 * pool  can hold.
	 */
	public int getMaxPoolSize()
	{
		return MAX_POOL_SIZE;
	}// method over
	
	/**
	 * 
	 *  This method returns the number of connections which are incremented
	 *  as and when pool used goes low
	 */
	public int getIncrementalConnectionsLimit()
	{
		return INCREMENTAL_CONNECTIONS;
	}// method over end
	
	/**
	 * This method returns the initial number of connections generated when 
	 * the pool was first created.
	 */
	public int getInitialConnections()
	{
		return INITAL_CONNECTION_LIMIT;
	}//method over
	
	/**
	 * This method returns when the connection pool 
	 * instance was created firstly
	 */
	public Calendar getCreationDateAndTime()
	{
		return creationDateAndTime;
	}// method over
	
	/**
	 * This method returns new free connection from the pool.
	 * If no free connection is available then it increases the
	 * size of the pool and returns the new connection.
	 */
	public synchronized Connection getConnection() throws SQLException
	{
		// Because this method is synchronized, two callers of it cannot take the same FREE entry
		// at once.
		Connection connection =getAvailableConnection(); // looking for a free connection.
		
		if (connection==null)
		{
			
			if(!isPoolFull() )
			{
				
				// Growth is capped by the room left. With MAX_POOL_SIZE 10, 8 pooled and
				// INCREMENTAL_CONNECTIONS 5, only 2 new connections are made.
				int   emptySpaceinPool=MAX_POOL_SIZE-getCurrentPoolSize();
				
				int   newNoOfCon=0; //meant to supply to the genrateConnections method
				if(emptySpaceinPool > INCREMENTAL_CONNECTIONS)
				{
					newNoOfCon=INCREMENTAL_CONNECTIONS;
				}
				else
				{
					newNoOfCon=emptySpaceinPool;
				}
				generateConnections(newNoOfCon);
				// One of the new FREE connections, if any were made, is taken and marked
				// BUSY.
				connection=getAvailableConnection();
			}//condition over
			else
			{
				// When the pool is full, closed BUSY entries are dropped and replaced before a
				// free entry is looked for again.
				removeStaleConnections();
				connection=getAvailableConnection();
			}//else over
		}//condition over
		
		else 
		{ 	
			// A connection about to be handed out is probed first. If it cannot create a
			// statement, it is swapped for a new one that is already marked BUSY.
			if (!isConnectionAlive(connection))
			{
				connection = replaceStaleConnection(connection);
			}
		}// else over
		if (connection==null)
		{
			throw new SQLException("No connection is available from the pool");
		}
		return connection;
	}//method over
	
	/** 
	 * This method accepts the Connection which is no longer in use
	 * and resets the status of that connection to FREE also
	 * sets the auto commit on.
	 */
	protected void returnConnection(Connection returnedCon)
	{
		if(returnedCon !=null)
		{
			Enumeration cons = POOL.keys();
			while (cons.hasMoreElements()) 
			{
				Connection con = (Connection) cons.nextElement();
				// Entries are matched by identity, so only a connection object taken from this
				// pool gets freed; any other object is ignored.
				if (con == returnedCon)
				{//condition over
					try
					{
						// Auto-commit is switched back on so the next borrower starts in that
						// mode. If this fails, the entry is still marked FREE.
						con.setAutoCommit(true);
					}//try
			  		catch(Exception e){}
				  
					setConnectionStatus(returnedCon, CONNECTION_FREE);
					break;
				}//condition over
			}// loop over
		} // condition over
	}//method over end



	/** 
	 * 
	 * This method close all the connections stored 
	 * in pool
	 */
	public void closeAllConnections() throws SQLException
	{
		Enumeration cons = POOL.keys();
		if(cons !=null)
		{
			while (cons.hasMoreElements()) 
			{
				Connection con = (Connection) cons.nextElement();
				con.close();
			} // loop over	
		}// condition over
		// After this the pool cannot be used until MakeConnections builds a new table.
		POOL=null;	
	}// method over end
	
	/**
	 * This method pre loads the JDBC drivers.
	 */
	private void loadJDBCDrivers(String driverClassName)throws ClassNotFoundException
	{	
			Class.forName(driverClassName);
	}// method over end
	
	public void setConnectionStatus(Connection connection,int connectionStatus)
	{
		// put replaces the status of an existing key, so this one method both adds new entries and
		// changes their status. The message is printed for every status, not only FREE.
		POOL.put(connection,new Integer(connectionStatus));
		System.out.println("Freed Successfilly " +connection);	
	}//method over
	
	/**
	 * This method checks is connection stored in
	 * POOL is broken or failed.
	 * param  Connection, which is to be checked.
	 */
	private boolean isConnectionAlive(Connection connection)
	{
		boolean isConnectionAlive = false;
		try 
		{
			// Creating and closing a statement serves as the liveness check, and no query is sent.
			Statement statement = connection.createStatement();
			statement.close();
			statement = null;
			isConnectionAlive = true;
	  	}//try
	  	catch(SQLException exp) 
		{
			isConnectionAlive = false;
	  	} //catch over
	  	return isConnectionAlive;
	}// Method over
	
	/** 
	 * This method replace the stale connection
	 * with a new connection stores in Connection pool
	 * the pool find a stale connection it removes that 
	 * connection automatically
	 * @param staleConnection - the stale connection required to replace
	 */
	
	private Connection replaceStaleConnection(Connection staleConnection) 
	{
		Connection connection=null;
		try
		{
			// The stale entry is removed even when the replacement cannot be opened; in that case
			// null is returned.
			POOL.remove(staleConnection);
			try
			{
				staleConnection.close();
			}
			catch(SQLException e){}
			connection=createNewConnection();
			setConnectionStatus(connection,CONNECTION_BUSY);
		}
		catch(SQLException exp) 
		{
	  		System.err.println("ConnectionPool.replaceStaleConnection : " +
	  			"Failed to replace stale connection in the connection pool " + exp);
		}// catch over
		return connection;
	}
	/** 
	 * This method removes the connections which are closed.
	 */
	private void removeStaleConnections()
	{
		Enumeration enumCons = POOL.keys(); 
		int   newCon=0; //meant to supply to the genrateConnections method
	 	if(enumCons !=null)
		{
			while (enumCons.hasMoreElements()) 
			{
				Connection connectionInHash=(Connection)enumCons.nextElement();
   				int status=((Integer)POOL.get(connectionInHash)).intValue();
   				// Only BUSY entries are examined here.
   				if(status==CONNECTION_BUSY)
   				{
   					try
   					{
   						if(connectionInHash.isClosed())
   						{
   							POOL.remove(connectionInHash);
   							newCon++;
   						}// condition over
   					}//try over
   					catch(SQLException exp)
   					{
   						POOL.remove(connectionInHash);
   					}// catch over
   				}// condition over
			}// loop over
			if (newCon>0)
			{
				try
				{
					// Failures while opening the replacements are ignored.
					generateConnections(newCon);
				}// try over
				catch(Exception e)
				{
				}//catch over
			}// condition over
		}//condition over
	}//method over
	
	/**
	 * This method returns a free connection from POOL and marks it busy.
	 */
	public Connection getAvailableConnection()
	{
		Connection connection=null;
		Enumeration enumCons = POOL.keys(); 
	 	if(enumCons ==null)
	 	{
	 		return null;
	 	}// condition over
		while (enumCons.hasMoreElements())
		{
			Connection connectionInHash=(Connection)enumCons.nextElement();
   			int status=((Integer)POOL.get(connectionInHash)).intValue();
   			// The first FREE entry in hash order is taken, so which connection is handed out
   			// cannot be predicted.
   			if(status==CONNECTION_FREE)
   			{
   				connection=connectionInHash;
   				setConnectionStatus(connectionInHash,CONNECTION_BUSY);
   			break;
   			}// condition over			
		}// loop over
		System.out.println("The Available connection is " +connection);
		return connection;
	}

	public static void main(String args[])
	{
		ConnectionPool conPool=ConnectionPool.getInstance();
		try
		{
			conPool.getConnection();
		}
		catch(Exception e){}
		int x=conPool.getCurrentPoolSize();
		System.out.println("The size of the pool is"+x);
	}
		
}// class over
