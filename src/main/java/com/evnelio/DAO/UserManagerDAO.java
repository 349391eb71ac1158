package com.evnelio.DAO;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.gen.ReportFieldInfo;
import com.evnelio.adminmanager.Folder;
import com.evnelio.adminmanager.Role;
import com.evnelio.adminmanager.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.avman.RRSupport.tagResults;

public class UserManagerDAO {
	private String insertMessage = "Not saved";	
	private Connection connection = null;
	
	/**Creates the connection to the database and returns the connection object
	 * 
	 */
	public Connection makeConnection() {
		cConnection connectionObject = new cConnection();
		connection = connectionObject.getReportToolConnection();
		return connection;
	}
	
	/**Closes the connection to the database
	 * 
	 */
	public void releaseConnection() {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			System.out.println("Exception while closing connection " + e);
		}
	}
	
	/**Sets the message which is shown to the user after saving the User to the
	 * database
	 * 
	 * @param message
	 *  Message to be displayed to the user on the User Manager popup
	 */
	public void setInsertMessage(String message) {
		insertMessage = message;
	}

	/**Gets the message which is shown to the user after saving the User to the
	 * database
	 * 
	 * @return Message to be displayed to the user on the User Manager popup
	 */
	public String getInsertMessage() {
		return insertMessage;
	}

	
	/**
	 * Gets all the users present in the database
	 * @return A map containing all the users present in the database
	 */
	public Map getUsers() {
		Map users = new TreeMap();
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT UserId, LoginId,DESCRIPTION,Password, Email,FOLDERNAME FROM RT_USERS_M ORDER BY LoginId";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
					User user = new User();
					user.setUserId(rs.getString("UserId"));
					user.setName(rs.getString("LoginId"));
					user.setDescription(rs.getString("DESCRIPTION"));
					user.setPassword(rs.getString("Password"));
					user.setEmail(rs.getString("Email"));
					Folder folder = new Folder();
					folder.setName(rs.getString("FOLDERNAME"));
					user.setHomeFolder(folder);
					
					users.put(user.getName(), user);
			}
		} catch (Exception e) {
			System.out
					.println("Exception thrown in UserManagerDAO while getting users "
							+ e);
		}
		return users;
	}
	
	/**
	 * Gets the user object from the user id 
	 * @param userId User id of the user whose details need to be returned
	 * @return The user whose details need to be returned
	 */
	public User getUser(String userId) {
		User user = null;
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT UserId, LoginId,DESCRIPTION,Password,Email,FOLDERNAME,FirstNameEng"
					+" FROM RT_USERS_M WHERE UserId=?";
			
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, userId);
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
					user = new User();
					user.setUserId(rs.getString("UserId"));
					user.setName(rs.getString("LoginId"));
					user.setUserName(rs.getString("FirstNameEng"));
					user.setPassword(rs.getString("Password"));
					user.setDescription(rs.getString("DESCRIPTION"));
					user.setEmail(rs.getString("Email"));
					Folder folder = new Folder();
					folder.setName(rs.getString("FOLDERNAME"));
					user.setHomeFolder(folder);
			}
		} catch (Exception e) {
			System.out
					.println("Exception thrown in UserManagerDAO while getting user "
							+ e);
		}
		return user;
	}
	

	/**
	 * Gets the roles assigned to a user present in the database
	 * @param user
	 *  Users to whom the roles should be retrieved
	 * @return A map containing the Roles assigned to the specified User
	 */
	public Map getRoles(User user) {
		Map roles = new TreeMap();
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT RT_ROLE_M.ROLE_ID, RT_ROLE_M.ROLENAME_0, RT_ROLE_M.ROLECODE, RT_ROLE_M.DESCRIPTION_0 FROM RT_ROLE_M,"
					+ " RT_USERS_M, USER_ROLE_DETAIL WHERE RT_USERS_M.USERID=?"
					+ " AND RT_USERS_M.USERID=USER_ROLE_DETAIL.USERID AND USER_ROLE_DETAIL.ROLEID=RT_ROLE_M.ROLE_ID";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, user.getUserId());
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
					Role role = new Role();
					role.setRoleId(rs.getString("ROLE_ID"));
					role.setName(rs.getString("ROLECODE"));
					
					role.setDescription(rs.getString("DESCRIPTION_0"));
					roles.put(role.getName(), role);
			}
		} catch (Exception e) {
			System.out
					.println("Exception thrown in UserManagerDAO while getting roles "
							+ e);
		}
		return roles;
	}
	
	/**
	 * Gets the role codes assigned to a user, read through the local database properties
	 * @param userId
	 *  Id of the user
	 * @return A list of the role codes of the user
	 */
	public ArrayList getRoles1(int userId)	{
		ArrayList roles = new ArrayList();
		tagResults rs = null;
		try {
			String query = "SELECT ROLE.ROLE_ID, ROLE.RoleCode, ROLE.DESCRIPTION_0 FROM RT_ROLE_M as ROLE,"
					+ " RT_USERS_M, USER_ROLE_DETAIL WHERE RT_USERS_M.UserId="
					+ userId
					+ " AND RT_USERS_M.UserId=USER_ROLE_DETAIL.USERID AND USER_ROLE_DETAIL.ROLEID=ROLE.ROLE_ID";
			
			rs = new tagResults(Config.Derby_Prop_Location, 
					Config.LocalDbProp, query, 0);
			while (rs.next()) {
			roles.add(rs.Field("RoleCode"));
			}
		} catch (Exception e) {
		System.out.println("Exception in UserManagerDAO.getRoles1 "+ e);
		}
		finally {
			try {
				rs.close();
					} catch (Exception e) {
				 System.out.println("problem in closing the connection");
				 e.printStackTrace();
			}
		}
		return roles;
	}
	
	/**
	 * Builds the role based filter condition from the child roles of each role of the user
	 * @param user
	 *  User whose roles are used
	 * @param rfi
	 *  Report field information
	 * @return The filter condition
	 */
	public String getRolesFilter(User user,ReportFieldInfo rfi){
		
		rfi.getRolePrefixes();
		rfi.getRolePrefixesMappedToDerbyFeildName();
		StringBuffer finalString=new StringBuffer();
		ArrayList userRoles=this.getRoleIds(user);
		RoleManagerDAO rm=new RoleManagerDAO();
		finalString.append("1=1 ");
		for(int i=0;i<userRoles.size();i++){
			Role r=(Role)userRoles.get(i);
			String childRolesString=rm.getChildRoles(r,rfi,i);
		
			finalString.append(childRolesString);
			String roleStr=r.getRoleCode();
			roleStr.split(":");
			System.out.println("ChildRolesString-->"+childRolesString);
		}
		rm.releaseConnection();
		System.out.println("finalString-->"+finalString);
		return finalString.toString();
	}
	/**
	 * Gets the roles assigned to a user
	 * @param user
	 *  User whose roles need to be returned
	 * @return A list of the roles of the user
	 */
	public ArrayList getRoleIds(User user) {
		ArrayList roles = new ArrayList();
		RoleManagerDAO rm=new RoleManagerDAO();
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT RT_ROLE_M.ROLE_ID, RT_ROLE_M.ROLECODE, RT_ROLE_M.DESCRIPTION_0 FROM RT_ROLE_M,"
				+ " RT_USERS_M, USER_ROLE_DETAIL WHERE RT_USERS_M.USERID=?"
				+ " "
				+"AND RT_USERS_M.USERID=USER_ROLE_DETAIL.USERID AND USER_ROLE_DETAIL.ROLEID=RT_ROLE_M.ROLE_ID";
			System.out.println("UserManagerDao---->getRoleIds="+query);
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, user.getUserId());
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
			
				roles.add(rm.getRole(rs));
				System.out.println("got data="+rs.getString("ROLE_ID"));
			}
		} catch (Exception e) {
			System.out
					.println("Exception in UserManagerDAO.getRoleIds "
							+ e);
		}
		
		return roles;
	}
	/**
	 * Gets the ids of the roles assigned to a user
	 * @param userId
	 *  Id of the user
	 * @return A list of the role ids as integers
	 */
	public ArrayList getRoleIds_new(int userId) {
		ArrayList roles = new ArrayList();
		new RoleManagerDAO();
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT RT_ROLE_M.ROLE_ID, RT_ROLE_M.ROLECODE, RT_ROLE_M.DESCRIPTION_0 FROM RT_ROLE_M,"
				+ " RT_USERS_M, USER_ROLE_DETAIL WHERE RT_USERS_M.USERID="
				+ userId
				+ " "
				+"AND RT_USERS_M.USERID=USER_ROLE_DETAIL.USERID AND USER_ROLE_DETAIL.ROLEID=RT_ROLE_M.ROLE_ID";
			System.out.println("UserManagerDao---->getRoleIds="+query);
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
			
				roles.add(rs.getInt("Role_Id"));
				System.out.println("got data="+rs.getString("ROLE_ID"));
			}
		} catch (Exception e) {
			System.out
					.println("Exception in UserManagerDAO.getRoleIds_new "
							+ e);
		}
		
		return roles;
	}
	
	
	/**
	 * Gets the user id from the users name
	 * @param user
	 *  User whose id needs to be returned
	 * @return The user id of the specified user
	 */
	public String getUserId(User user) {
		String userId = "";
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT UserId FROM RT_USERS_M WHERE UPPER(LoginId)=?";
			PreparedStatement preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, user.getName().toUpperCase());
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
					userId = rs.getString(1);
			}
		} catch (Exception e) {
			System.out
					.println("Exception thrown in UserManagerDAO while getting user id "
							+ e);
		}
		return userId;
	}

	/**
	 * Inserts a user in to the database.This user object contains the user's details and its list of roles
	 * @param user
	 *  User object containing the details of the user and also its roles
	 */
	public void insertUser(User user) {
		Folder folder = user.getHomeFolder();

		try {
			if (connection == null)
				makeConnection();
			String query = "INSERT INTO RT_USERS_M(LoginId,FirstNameEng,LastNameEng,FirstNameBil,LastNameBil,Password, Email,DESCRIPTION,FOLDERNAME,RoleCode) VALUES(?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement preparedStatement = connection.prepareStatement(query);
			if (!this.checkDuplicateUser(user.getName())) {
				
				preparedStatement.setString(1, user.getName());
				preparedStatement.setString(2, user.getUserName());
				preparedStatement.setString(3, user.getName());
				preparedStatement.setString(4, user.getName());
				preparedStatement.setString(5, user.getName());
				preparedStatement.setString(6, user.getPassword());
				preparedStatement.setString(7, user.getEmail());
				preparedStatement.setString(8, user.getDescription());
				preparedStatement.setString(9, folder.getName());
				preparedStatement.setString(10, "Default");
				
				int count = preparedStatement.executeUpdate();
				if (count > 0)
					setInsertMessage("User Saved");
				tagResults tr = null;
				try {
					String uName ="select max(userid) from rt_users_m";
					tr = new tagResults( Config.Derby_Prop_Location , Config.LocalDbProp,uName, 0, false);
					ResultSet rs = tr.getResultSet();
					int userId=0;
					if(rs.next())
						userId = rs.getInt(1);
					
				} catch (Exception e) {e.printStackTrace() ;}
				finally {
					try {
						if (tr != null)
							tr.close();
					} catch (Exception e) {e.printStackTrace() ;}
				}
				if(user.getSelectedRoles().size() > 0) {
					insertRole(user);
				}
			}
		} catch (SQLException e) {
			setInsertMessage("User could not be inserted");
			System.out
					.println("Exception thrown in UserManagerDAO while inserting user "
							+ e);
		}

	}
	/**
	 * Updates the details of the user passed in the database.This user object contains the user's details and its list of roles
	 * @param user
	 *  User whose details need to be updated
	 */
	public void updateUser(User user) {
		Folder folder = user.getHomeFolder();
		Map roles = user.getRoles();
		
		try {
			if (connection == null)
				makeConnection();

			PreparedStatement preparedStatement = null;
			String query = null;
			
			if (user.getSaved()) {
				query = "Select UserId from RT_USERS_M where UPPER(LoginId)=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, user.getName().toUpperCase());
				ResultSet rs=preparedStatement.executeQuery();
				if(rs.next())
					user.setUserId(rs.getString(1));
			} else {
				query = "UPDATE RT_USERS_M SET LoginId=?,FirstNameEng=? ,DESCRIPTION=?, Password=?, Email=?,FOLDERNAME=? WHERE UserId=?" ;
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, user.getName());
				preparedStatement.setString(2, user.getUserName());
				preparedStatement.setString(3, user.getDescription());
				preparedStatement.setString(4, user.getPassword());
				preparedStatement.setString(5, user.getEmail());
				preparedStatement.setString(6, folder.getName());
				preparedStatement.setString(7, user.getUserId());
				int count = preparedStatement.executeUpdate();
				if (count != 0)
					setInsertMessage("User updated");
			}
			String query1 ="DELETE FROM USER_ROLE_DETAIL WHERE USERID=? AND ROLEID=?";
			preparedStatement  = connection.prepareStatement(query1);
			Map deletedRoles =  user.getDeletedRoles();
			Iterator itr1 = deletedRoles.keySet().iterator();
			while (itr1.hasNext()) {
				Role role = (Role) deletedRoles.get(itr1.next());
				roles.remove(role.getName());
				preparedStatement.setString(1, user.getUserId());
				preparedStatement.setString(2, role.getRoleId());
				int count = preparedStatement.executeUpdate();
				
				if (count != 0)
					setInsertMessage("roles updated");
			}
			String rolecode ="Default";
			
			Iterator itr2 = roles.keySet().iterator();
			while (itr2.hasNext()) {
				Role role = (Role) roles.get(itr2.next());
				rolecode = "Default";
				String rQuery = "SELECT ROLECODE FROM RT_ROLE_M WHERE ROLE_ID=(SELECT PARENTID FROM ROLE_PARENT_DETAIL WHERE  ROLEID=?)";
				PreparedStatement st = connection.prepareStatement(rQuery);
				st.setString(1, role.getRoleId());
				ResultSet rs2=st.executeQuery();
				if(rs2.next())
					rolecode = rs2.getString("ROLECODE");
				st.close();
				query="SELECT RoleId FROM USER_ROLE_DETAIL WHERE UserID=? AND roleId=?";
				preparedStatement.close();
				preparedStatement=connection.prepareStatement(query);
				preparedStatement.setString(1, user.getUserId());
				preparedStatement.setString(2, role.getRoleId());
				ResultSet rs=preparedStatement.executeQuery();
				if(!rs.next()){	
					query = "INSERT INTO USER_ROLE_DETAIL(USERID,ROLEID) VALUES(?,?)";
					preparedStatement.close();
					preparedStatement = connection
							.prepareStatement(query);
					preparedStatement.setString(1, user.getUserId());
					preparedStatement.setString(2, role.getRoleId());
					System.out.println(user.getUserId()+" "+role.getRoleId()+" "+role.getName());
					tagResults tr = null;
					try {
						String sQuery ="update rt_users_m set RoleCode='"+String.valueOf(rolecode).replace("'", "''")+"' where userid="+Long.parseLong(user.getUserId());
						tr = new tagResults( Config.Derby_Prop_Location , Config.LocalDbProp, sQuery, 0);
					} catch (Exception e) {e.printStackTrace() ; throw new SQLException("Role code could not be updated: " + e); }
					finally {
						try {
							if (tr != null)
								tr.close();
						} catch (Exception e) {e.printStackTrace() ; }
					}
					int count = preparedStatement.executeUpdate();
					if (count != 0)
						setInsertMessage("User Updated");
				}
			}
			preparedStatement.close();
		} catch (SQLException e) {
			setInsertMessage("User could not be updated");
			System.out
					.println("Exception thrown in UserManagerDAO while updating user "
							+ e.getMessage());
		}
	}

	/**
	 * Inserts the roles assigned to a user in the database
	 * @param user
	 *  Roles assigned to the user to be inserted
	 */
	public void insertRole(User user) {
		try {
			if (connection == null)
				makeConnection();
			String query = "";
			query = "INSERT INTO USER_ROLE_DETAIL(USERID,ROLEID) VALUES(?,?)";
			String query1 = "SELECT UserId FROM RT_USERS_M WHERE UPPER(LoginId)=?";
			PreparedStatement preparedStatement = connection.prepareStatement(query1);
			preparedStatement.setString(1, user.getName().toUpperCase());
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next()) 
				user.setUserId(rs.getString("UserId"));

			Map roles = user.getRoles();
			preparedStatement = connection.prepareStatement(query);
			Iterator itr = roles.keySet().iterator();
			while (itr.hasNext()) {
				Role role = (Role) roles.get(itr.next());
				preparedStatement.setString(1, user.getUserId());
				preparedStatement.setString(2, role.getRoleId());
				int count = preparedStatement.executeUpdate();
				if (count != 0)
					setInsertMessage("Role Saved");
			}
		} catch (SQLException e) {
			setInsertMessage("Role could not be inserted");
			System.out.println("Exception thrown in UserManagerDAO while inserting role " + e);
		}
	}

	/**
	 * Checks if the user already exists in the database
	 * @param userName
	 *  User name
	 * @return Status of the check
	 */
	public boolean checkDuplicateUser(String userName) {
		boolean duplicate = false;
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT LoginId FROM RT_USERS_M WHERE UPPER(LoginId)=?";
			PreparedStatement preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, userName.toUpperCase());
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next())
				duplicate = true;
		} catch (SQLException e) {
			System.out.println("Exception thrown in UserManagerDAO while checking duplicate user "+ e);
		}
		return duplicate; 
	}
	/**
	 * Checks if the user already exists in the database
	 * @param user
	 *  User object
	 * @return Status of the check
	 */
	public boolean checkDuplicateUser(User user) {
		boolean duplicate = false;
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT LoginId FROM RT_USERS_M WHERE UPPER(LoginId)=?"
			+ " AND UserId=?";
			PreparedStatement preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, user.getName().toUpperCase());
			preparedStatement.setString(2, user.getUserId());
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next())
				duplicate = true;
		} catch (SQLException e) {
			System.out
					.println("Exception thrown in UserManagerDAO while checking duplicate user "
							+ e);
			
		}
		return duplicate;
	}

	/**
	 * Deletes the specified users from the database
	 * @param userIds
	 *  User ids of the users to be deleted
	 * @return The status of the delete
	 */
	public boolean deleteUsers(String[] userIds) {
		boolean delMessage = false;
		try {
			if (connection == null)
				makeConnection();
			for (int i = 0; i < userIds.length; i++) {
				String query = "DELETE FROM RT_USERS_M WHERE UserId=?";
				PreparedStatement preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, userIds[i]);
				int j = preparedStatement.executeUpdate();
				if (j != 0)
					delMessage = true;
			}
		} catch (SQLException e) {
			System.out.println("Exception thrown in UserManagerDAO while deleting users "+ e);
		}
		return delMessage;
	}
	
	/**
	 * Deletes the specified user from the database
	 * @param userId
	 *  User id of the user to be deleted
	 * @return The status of the delete
	 */
	public boolean deleteUser(String userId) {
		boolean delMessage = false;
		try {

			if (connection == null)
				makeConnection();
			String query = "DELETE FROM RT_USERS_M WHERE UserId=?";
			PreparedStatement preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, userId);
			int j = preparedStatement.executeUpdate();
			if (j != 0)
				delMessage = true;
		} catch (SQLException e) {
			System.out.println("Exception thrown in UserManagerDAO while deleting user "+ e);
		}
		return delMessage;
	}
	/**
	 * Checks the login credentials of the user
	 * @param user
	 *  User whose login details to be checked
	 * @return The status of the check 
	 * @throws Exception
	 *  Database related exceptions
	 */
	public boolean checkLogin(User user) throws Exception {
		boolean status = false;
		try {
			if (connection == null)
				makeConnection();
			String query = "SELECT UserId, LoginId FROM RT_USERS_M WHERE UPPER(LoginId)=? AND Password=?";
			PreparedStatement preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, user.getName().toUpperCase());
			preparedStatement.setString(2, user.getPassword());
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next()) {
				user.setUserId(rs.getString(1));
				status = true;
			}
		} catch (SQLException e) {
			System.out.println("Exception thrown in UserManagerDAO while checking duplicate user "+ e);
			throw e;
		}
		return status;
	}
	
	public static void main(String[] arg) throws Exception{
		ReportFieldInfo rfi = new ReportFieldInfo(68);
		UserManagerDAO obj = new UserManagerDAO();
		User user = new User();
		user.setUserId("43");
		String s = obj.getRolesFilter(user,rfi);
		System.out.println("filter String----------------"+s);
	}

}
